/*
 * Shows one shop's goods as two linked lists: a category list on the left and a goods list on the
 * right, split into sections with sticky headers. Requests go out over OkHttp and are parsed with
 * fastjson on the callback thread. Results are posted to a Handler that holds the fragment weakly,
 * and on the main thread it fills both adapters or opens a detail or spec dialog. Counts on goods
 * and categories mirror the ShopCar singleton: taps here change counts locally and then call
 * ShopCar, while EventBus events from the cart list or a clear make setCount re-read ShopCar. A
 * recommended goods item shown both in its own category and in the hot-sale category is linked two
 * ways, so both copies keep the same count.
 */
package com.norsalia.users.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.adapters.ShopLeftRecyclerAdapter;
import com.norsalia.users.adapters.ShopRightRecyclerAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.base.ShopCarUtils;
import com.norsalia.users.beans.QueryGoodsDetailResult;
import com.norsalia.users.beans.QueryGoodsListResult;
import com.norsalia.users.beans.SimpleTypeBean;
import com.norsalia.users.event.DetailDialogToSpecDialogEvent;
import com.norsalia.users.event.OnGetShopInfoEvent;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.ui.MyStickyHeaderLayoutManager;
import com.norsalia.users.ui.SpecDialog;
import com.norsalia.users.ui.WGoodsDetailDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * Acts as the click listener for both adapters, so every tap comes back here and is resolved
 * against typesAndGoods.
 */
public class ShopGoodsFragment extends BaseFragment implements ShopLeftRecyclerAdapter.OnTypeClickListener, ShopRightRecyclerAdapter.OnGoodsClickListener {

    /**
     * Bundle keys getGoodsInfo uses to carry the goods id and index wrapper to handleMessage.
     */
    private static final String KEY_INDEX_WRAPPER = "indexWrapper";
    private static final String KEY_SHOP_ID = "shopId";
    private static final String KEY_GOODS_ID = "goodsId";
    /**
     * Message.what codes that handleMessage switches on, together with ContactUtils.ON_FAIL.
     */
    private static final int GET_GOODS_LIST = 1;
    private static final int GET_GOODS_INFO = 2;
    /**
     * Carried in msg.arg1 to choose which dialog opens once details arrive; any other value opens
     * nothing.
     */
    private static final int ARG_GOODS_DETAIL = 241;
    private static final int ARG_GOODS_SPEC = 242;
    @BindView(R.id.left_rv)
    RecyclerView leftRv;
    @BindView(R.id.right_rv)
    RecyclerView rightRv;
    private MyStickyHeaderLayoutManager.HeaderPositionChangedCallback headerCallback;
    /**
     * Set by the right list's scroll listener and true only while it is dragging or settling; the
     * header callback re-selects a left category only while this is true.
     */
    private boolean isScrolling = false;
    private String shopId;
    /**
     * Sent with every list request; nothing in this class reassigns it.
     */
    private String shopType = ContactUtils.SHOP_TYPE_WAIMAI;

    /**
     * Updated from OnGetShopInfoEvent; when true, setTypesAndGoods skips setCount, and the right
     * adapter and detail dialog receive the flag.
     */
    private boolean isShopClosed = false;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Marshals network results onto the Handler's thread and holds the fragment only weakly.
     */
    private GoodsFragmentHandler mHandler = new GoodsFragmentHandler(this);
    /**
     * Categories with their goods, in server order; left list entries, right list sections and the
     * types list share this order, so IndexWrapper.sectionIndex and a left position index all of
     * them alike.
     */
    List<QueryGoodsListResult.TypeBean> typesAndGoods;
    List<SimpleTypeBean> types;
    /**
     * Set to the category whose id matches the hot-sale constant; setCount skips it and links its
     * goods to their copies in their original categories.
     */
    QueryGoodsListResult.TypeBean hotSale;
    QueryGoodsListResult.TypeBean discount;

    /**
     * Stores the shop id under "shopId", which onCreate reads back.
     */
    public static ShopGoodsFragment newInstance(String shopId) {
        ShopGoodsFragment goodsFragment = new ShopGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        goodsFragment.setArguments(bundle);
        return goodsFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_goods;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Falls back to an empty id when the argument is absent.
            shopId = arguments.getString("shopId", "");
        }
        // Registration lasts from onCreate to onDestroy; @Subscribe methods here use EventBus's
        // default posting-thread mode.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        MyStickyHeaderLayoutManager shlm = new MyStickyHeaderLayoutManager();
        headerCallback = new MyStickyHeaderLayoutManager.HeaderPositionChangedCallback() {
            @Override
            public void onHeaderPositionChanged(int sectionIndex, View header, MyStickyHeaderLayoutManager.HeaderPosition oldPosition, MyStickyHeaderLayoutManager.HeaderPosition newPosition) {
                // A header turning sticky during a scroll marks the category now on top, and its
                // section index is also its left list position.
                if (isScrolling && newPosition == MyStickyHeaderLayoutManager.HeaderPosition.STICKY) {
                    ShopLeftRecyclerAdapter adapter = (ShopLeftRecyclerAdapter) leftRv.getAdapter();
                    if (adapter != null) {
                        adapter.chooseType(sectionIndex);
                        leftRv.smoothScrollToPosition(sectionIndex);
                    }
                }
            }
        };
        shlm.setHeaderPositionChangedCallback(headerCallback);
        rightRv.setLayoutManager(shlm);
        rightRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                isScrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING;
            }
        });
        rightRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(getResources().getColor(R.color.color_ededed))
                .size(1)
                .build());
        // The left list uses a plain vertical layout; the right list uses the sticky-header
        // manager set above.
        leftRv.setLayoutManager(new LinearLayoutManager(getContext()));
        leftRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(getResources().getColor(R.color.color_e0e0e0))
                .size(1)
                .build());
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void widgetClick(View v) {
    }


    /**
     * Loads the category and goods list for shopId and shopType. Both callbacks run on an OkHttp
     * thread, so every outcome goes through mHandler: a parsed result as GET_GOODS_LIST, and a
     * network error or non-2xx reply as ON_FAIL.
     */
    private void getGoodsListData() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("shopType", shopType);
        OkHttpUtils.getInstance().doPost("http://api.example/read_interface/cmd/", "goods", "us_queryGoodsList", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(ContactUtils.ON_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Message msg = mHandler.obtainMessage();
                    // Reading the body with string() consumes and closes it; the error branch
                    // closes the response itself.
                    String result = response.body().string();
                    QueryGoodsListResult queryGoodsListResult = JSON.parseObject(result, QueryGoodsListResult.class);
                    msg.what = GET_GOODS_LIST;
                    msg.obj = queryGoodsListResult;
                    msg.sendToTarget();
                } else {
                    response.close();
                    mHandler.sendEmptyMessage(ContactUtils.ON_FAIL);
                }
            }
        });
    }

    /**
     * Builds one SimpleTypeBean per category, in the same order, stamped with this shop's id. Each
     * TypeBean keeps a reference to its bean so setCount can update the left list count through
     * it. With three categories, indexes 0 to 2 match on both sides.
     */
    List<SimpleTypeBean> getSimpleTypeList(List<QueryGoodsListResult.TypeBean> typesAndGoods) {
        List<SimpleTypeBean> types = new ArrayList<>();
        for (QueryGoodsListResult.TypeBean typeBean : typesAndGoods) {
            SimpleTypeBean simpleTypeBean = new SimpleTypeBean();
            simpleTypeBean.setShopId(shopId);
            simpleTypeBean.setTypeId(typeBean.getTypeId());
            simpleTypeBean.setTypeName(typeBean.getName());
            typeBean.setSimpleTypeBean(simpleTypeBean);
            types.add(simpleTypeBean);
        }
        return types;
    }

    /**
     * Stores a freshly loaded list, finds the special categories, copies cart counts in, then
     * hands the data to both adapters.
     */
    private void setTypesAndGoods(List<QueryGoodsListResult.TypeBean> typesAndGoods) {
        this.typesAndGoods = typesAndGoods;

        this.types = getSimpleTypeList(typesAndGoods);

        // If several categories share a special id, the last one wins.
        for (QueryGoodsListResult.TypeBean tb : typesAndGoods) {
            if (ShopCarUtils.TYPE_HOT_SALE.equals(tb.getTypeId())) {    //是热销的type
                this.hotSale = tb;
            }
            if (ShopCarUtils.TYPE_DISCOUNT.equals(tb.getTypeId())) {    //是特价的type
                this.discount = tb;
            }
        }

        // With isInit true, setCount leaves the parsed counts as they are when ShopCar has no
        // entry for this shop.
        if (!isShopClosed) {
            setCount(true);
        }

        List<SimpleTypeBean> typeList = types;

        // The first load creates each adapter and wires it to this fragment; later loads reuse it
        // and only refresh it.
        ShopLeftRecyclerAdapter leftAdapter = (ShopLeftRecyclerAdapter) leftRv.getAdapter();
        if (leftAdapter == null) {
            leftAdapter = new ShopLeftRecyclerAdapter(mContext);
            leftAdapter.setTypes(typeList);
            leftAdapter.setOnTypeClickListener(this);
            leftRv.setAdapter(leftAdapter);
        } else {
            leftAdapter.setTypes(typeList);
            leftAdapter.notifyDataSetChanged();
        }

        ShopRightRecyclerAdapter rightAdapter = (ShopRightRecyclerAdapter) rightRv.getAdapter();
        if (rightAdapter == null) {
            rightAdapter = new ShopRightRecyclerAdapter(this);
            rightAdapter.setTypesAndGoods(typesAndGoods);
            rightAdapter.setIsShopClosed(isShopClosed);
            rightAdapter.setOnGoodsClickListener(this);
            rightRv.setAdapter(rightAdapter);
        } else {
            rightAdapter.setTypesAndGoods(typesAndGoods);
            rightAdapter.setIsShopClosed(isShopClosed);
            rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies counts from ShopCar into the beans. With no cart entry for the shop, a non-initial
     * call zeroes every category, left entry and goods count, for example after a clear. Otherwise
     * it walks each category except hot sale and sets the category and its left entry to the
     * cart's type count. It then sets each goods count by goods id. Categories and goods with no
     * cart entry keep whatever count they already had.
     */
    private void setCount(boolean isInit) {
        List<QueryGoodsListResult.TypeBean> typesAndGoods = this.typesAndGoods;
        ShopCar.ShopStat shopStat = ShopCar.getInstance().shops.get(shopId);
        if (shopStat == null) {
            if (!isInit) {
                for (QueryGoodsListResult.TypeBean typeBeen : typesAndGoods) {
                    typeBeen.setCount(0);
                    typeBeen.getSimpleTypeBean().setCount(0);
                    for (QueryGoodsListResult.GoodsBean goodsBean : typeBeen.getGoodsList()) {
                        goodsBean.setCount(0);
                    }
                }
            }
            return;
        }
        Map<String, ShopCar.TypeStat> typeStats = shopStat.types;
        if (typeStats == null) return;
        for (int i = 0; i < typesAndGoods.size(); i++) {
            QueryGoodsListResult.TypeBean typeWithGoodsList = typesAndGoods.get(i);
            // Hot-sale goods are stored in ShopCar under their original category (see
            // generateDefaultSkuItem), so they get their counts through their linked copies below.
            if (typeWithGoodsList == hotSale) continue;
            String typeId = typeWithGoodsList.getTypeId();
            ShopCar.TypeStat typeStat = typeStats.get(typeId);
            if (typeStat == null) continue;
            typeWithGoodsList.setCount(typeStat.count);
            typeWithGoodsList.getSimpleTypeBean().setCount(typeStat.count);
            Map<String, ShopCar.GoodsStat> goods = typeStat.goods;
            if (goods == null) continue;
            List<QueryGoodsListResult.GoodsBean> goodsList = typeWithGoodsList.getGoodsList();
            if (goodsList == null) continue;
            for (int j = 0; j < goodsList.size(); j++) {
                QueryGoodsListResult.GoodsBean goodsBean = goodsList.get(j);
                ShopCar.GoodsStat goodsStat = goods.get(goodsBean.getGoodsId());
                if (goodsStat == null) continue;
                goodsBean.setCount(goodsStat.count);
                // On first sight of an unlinked recommended item, finds the same goods id in hot
                // sale and links the two copies both ways. It also gives the hot-sale copy its
                // original category bean, which superLink later returns for it.
                if (goodsBean.getIsRecommend() == ShopCarUtils.RECOMMEND && goodsBean.getLinkedGoodsBean() == null) {
                    if (hotSale != null) {
                        for (QueryGoodsListResult.GoodsBean gbInHotSale : hotSale.getGoodsList()) {
                            if (gbInHotSale.getGoodsId().equals(goodsBean.getGoodsId())) {
                                gbInHotSale.setCount(goodsStat.count);
                                gbInHotSale.setLinkedGoodsBean(goodsBean);
                                goodsBean.setLinkedGoodsBean(gbInHotSale);
                                gbInHotSale.setLinkedSimpleTypeBeanWhenInHotSale(typeWithGoodsList.getSimpleTypeBean());
                                break;
                            }
                        }
                    }
                } else if (goodsBean.getIsRecommend() == ShopCarUtils.RECOMMEND && goodsBean.getLinkedGoodsBean() != null) {
                    goodsBean.getLinkedGoodsBean().setCount(goodsStat.count);
                }
            }
        }
    }

    /**
     * Fetches one goods item's details. goodsId, indexWrapper and arg ride in the Message, so
     * handleMessage knows which row was tapped and which dialog to open; indexWrapper must be
     * Parcelable to go into the Bundle.
     */
    private void getGoodsInfo(final String goodsId, final ShopCar.IndexWrapper indexWrapper, final int arg) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("goodsId", goodsId);
        OkHttpUtils.getInstance().doPost("http://api.example/read_interface/cmd/", "goods", "queryGoodsDetail", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(ContactUtils.ON_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Message msg = mHandler.obtainMessage();
                    String result = response.body().string();
                    QueryGoodsDetailResult queryGoodsDetailResult = JSON.parseObject(result, QueryGoodsDetailResult.class);
                    msg.what = GET_GOODS_INFO;
                    msg.obj = queryGoodsDetailResult;
                    msg.arg1 = arg;
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_GOODS_ID, goodsId);
                    bundle.putParcelable(KEY_INDEX_WRAPPER, indexWrapper);
                    msg.setData(bundle);
                    msg.sendToTarget();
                } else {
                    response.close();
                    mHandler.sendEmptyMessage(ContactUtils.ON_FAIL);
                }
            }
        });
    }

    /**
     * The spec dialog is built from the fetched details and the index wrapper of the tapped row.
     */
    private void showSpecDialog(QueryGoodsDetailResult.GoodsDetailBean detail, ShopCar.IndexWrapper indexWrapper) {
        SpecDialog dialog = new SpecDialog.Builder(mActivity)
                .setGoods(detail)
                .setIndexWrapper(indexWrapper)
                .build();
        dialog.show();
    }

    /**
     * The detail dialog asks, through this event, for the spec dialog to open for the same goods
     * item.
     */
    @Subscribe
    public void onDetailDialogToSpecDialogEvent(DetailDialogToSpecDialogEvent event) {
        showSpecDialog(event.getDetail(), event.getIndexWrapper());
    }

    private void showDetailDialog(QueryGoodsDetailResult.GoodsDetailBean detail, ShopCar.IndexWrapper indexWrapper) {
        WGoodsDetailDialog dialog = new WGoodsDetailDialog.Builder(mActivity)
                .setIsShopClosed(isShopClosed)
                .setGoods(detail)
                .setIndexWrapper(indexWrapper)
                .build();
        dialog.show();
    }

    /**********************************左边分类列表部分*********************************/
    @Override
    public void onTypeClick(View v, int position) {
        if (rightRv.getAdapter() != null) {
            SectioningAdapter adapter = (SectioningAdapter) rightRv.getAdapter();
            int pos = adapter.getAdapterPositionForSectionHeader(position);
            rightRv.scrollToPosition(pos);
        }
    }

    /***************************右边商品列表部分******************************/
    @Override
    public void onGoodsClick(ShopCar.IndexWrapper indexWrapper) {
        // sectionIndex and itemIndex index typesAndGoods directly, so they must come from the
        // current data; the details are fetched and then shown in the detail dialog.
        QueryGoodsListResult.GoodsBean goodsBean = typesAndGoods.get(indexWrapper.sectionIndex).getGoodsList().get(indexWrapper.itemIndex);
        getGoodsInfo(goodsBean.getGoodsId(), indexWrapper, ARG_GOODS_DETAIL);
    }

    @Override
    public void onChooseSpecClick(ShopCar.IndexWrapper indexWrapper) {
        // Same lookup, but the fetched details open the spec dialog.
        QueryGoodsListResult.GoodsBean goodsBean = typesAndGoods.get(indexWrapper.sectionIndex).getGoodsList().get(indexWrapper.itemIndex);
        getGoodsInfo(goodsBean.getGoodsId(), indexWrapper, ARG_GOODS_SPEC);
    }

    @Override
    public void onAddClick(ShopCar.IndexWrapper indexWrapper) {
        // A plain plus tap has no chosen spec, so onAdd builds a default SKU from the list bean.
        onAdd(indexWrapper, null);
    }

    @Subscribe
    public void onAddWithIndex(ShopCar.AddGoodsEventWithIndex event) {
        // Adds sent from the dialogs carry the SKU the user picked.
        onAdd(event.indexWrapper, event.skuItem);
    }

    /**
     * Adds one item. superLink runs first, to find the category bean whose left count must change
     * and to link copies. Then the item, its linked copy and that category go up by one, and last
     * ShopCar is told. Example: + on hot-sale g1 of type A at count 2 sets g1 and its copy in A to
     * 3 and raises A's left entry by one. The cart then gets a SKU with typeId A.
     */
    public void onAdd(ShopCar.IndexWrapper indexWrapper, @Nullable ShopCar.SkuItem skuItem) {
        QueryGoodsListResult.GoodsBean clickGoodsBean = typesAndGoods.get(indexWrapper.sectionIndex).getGoodsList().get(indexWrapper.itemIndex);

        SimpleTypeBean stbShouldChangeCount = superLink(indexWrapper, clickGoodsBean);

        // For goods outside hot sale, superLink always returns that section's bean, so this early
        // return only happens for hot-sale goods whose original category was not found.
        if (ShopCarUtils.RECOMMEND == clickGoodsBean.getIsRecommend() && stbShouldChangeCount == null) {
            //当该商品有recommend标签且没有需要更改count的type时，return
            return;
        }

        clickGoodsBean.setCount(clickGoodsBean.getCount() + 1);

        if (clickGoodsBean.getLinkedGoodsBean() != null) {
            clickGoodsBean.getLinkedGoodsBean().setCount(clickGoodsBean.getLinkedGoodsBean().getCount() + 1);
        }

        if (stbShouldChangeCount != null) {
            stbShouldChangeCount.setCount(stbShouldChangeCount.getCount() + 1);
        }

        ShopCar.SkuItem item;
        if (skuItem == null) {
            item = generateDefaultSkuItem(clickGoodsBean);
        } else {
            item = skuItem;
        }
        // FROM_GOODS_LIST makes onAddFinish ignore the resulting event, so this change is not
        // applied a second time from ShopCar.
        ShopCar.getInstance().addGoods(item, ShopCarUtils.FROM_GOODS_LIST);
        notifyDataSetChanged();
    }

    @Override
    public void onMinusClick(ShopCar.IndexWrapper indexWrapper) {
        onMinus(indexWrapper, null);
    }

    @Subscribe
    public void onMinusWithIndex(ShopCar.MinusGoodsEventWithIndex event) {
        onMinus(event.indexWrapper, event.skuItem);
    }

    /**
     * Mirror of onAdd. Each count goes through ShopCarUtils.minusOne, and ShopCar.minusGoods is
     * called with the same source tag.
     */
    public void onMinus(ShopCar.IndexWrapper indexWrapper, @Nullable ShopCar.SkuItem skuItem) {
        QueryGoodsListResult.GoodsBean clickGoodsBean = typesAndGoods.get(indexWrapper.sectionIndex).getGoodsList().get(indexWrapper.itemIndex);

        SimpleTypeBean stbShouldChangeCount = superLink(indexWrapper, clickGoodsBean);

        if (ShopCarUtils.RECOMMEND == clickGoodsBean.getIsRecommend() && stbShouldChangeCount == null) {
            //当该商品有recommend标签且没有需要更改count的type时，return
            return;
        }

        clickGoodsBean.setCount(ShopCarUtils.minusOne(clickGoodsBean.getCount()));

        if (clickGoodsBean.getLinkedGoodsBean() != null) {
            clickGoodsBean.getLinkedGoodsBean().setCount((ShopCarUtils.minusOne(clickGoodsBean.getLinkedGoodsBean().getCount())));
        }

        if (stbShouldChangeCount != null) {
            stbShouldChangeCount.setCount(ShopCarUtils.minusOne(stbShouldChangeCount.getCount()));
        }

        ShopCar.SkuItem item;
        if (skuItem == null) {
            item = generateDefaultSkuItem(clickGoodsBean);
        } else {
            item = skuItem;
        }
        ShopCar.getInstance().minusGoods(item, ShopCarUtils.FROM_GOODS_LIST);
        notifyDataSetChanged();
    }

    /**
     * Builds a cart SKU from the list bean's fields when no spec was chosen.
     */
    private ShopCar.SkuItem generateDefaultSkuItem(QueryGoodsListResult.GoodsBean clickGoodsBean) {
        ShopCar.SkuItem skuItem = new ShopCar.SkuItem();
        skuItem.key = new ShopCar.SkuKey();
        skuItem.key.shopId = clickGoodsBean.getShopId();
        // Hot-sale goods are filed under their originalTypeId, so the cart groups them with the
        // real category that setCount reads.
        if (ShopCarUtils.TYPE_HOT_SALE.equals(clickGoodsBean.getTypeId())) {   //如果是热销的type,那么添加购物车时使用goodsBean里面的originalTypeId
            skuItem.key.typeId = clickGoodsBean.getOriginalTypeId();
        } else {
            skuItem.key.typeId = clickGoodsBean.getTypeId();
        }
        skuItem.key.goodsId = clickGoodsBean.getGoodsId();
        skuItem.key.goodsName = clickGoodsBean.getName();
        skuItem.key.price = clickGoodsBean.getPrice();
        skuItem.key.discountPrice = clickGoodsBean.getDiscountPrice();
        skuItem.key.discountLimit = clickGoodsBean.getLimitedNumber();
        skuItem.key.boxPrice = clickGoodsBean.getBoxPrice();
        return skuItem;
    }

    /**
     * Returns the left list bean whose count a tap on clickGoodsBean should change, and links
     * hot-sale and category copies both ways when this is first possible. For a hot-sale item it
     * uses the cached original category bean or searches types for originalTypeId and caches it.
     * For any other item it returns the bean at the tapped section.
     */
    private SimpleTypeBean superLink(ShopCar.IndexWrapper indexWrapper, QueryGoodsListResult.GoodsBean clickGoodsBean) {
        //此方法用来建立goodsBean的linkedGoodsBean，并返回需要更改count的实体类
        SimpleTypeBean stbShouldChangeCount = null;
        if (ShopCarUtils.TYPE_HOT_SALE.equals(clickGoodsBean.getTypeId())) {   //点击的是热销中的商品
            if (clickGoodsBean.getLinkedSimpleTypeBeanWhenInHotSale() == null) {  //如果热销中该商品没有linkedSimpleTypeBean
                // The labelled break leaves the outer search once the category copy is found and
                // linked; if the goods id is not in that category, the search goes on through the
                // remaining types.
                typeLoop:
                for (SimpleTypeBean stb : types) {
                    if (stb.getTypeId().equals(clickGoodsBean.getOriginalTypeId())) {   //match成功
                        stbShouldChangeCount = stb;     //确定了需要添加点击进入的count的实体类
                        clickGoodsBean.setLinkedSimpleTypeBeanWhenInHotSale(stb);
                        if (clickGoodsBean.getLinkedGoodsBean() == null) {   //这里用来建立原本tab中商品和热销中的商品的双向关联
                            // types and typesAndGoods share indexes, so the bean's index finds its
                            // category with its goods.
                            int i = types.indexOf(stb); //该type在tab中的index
                            QueryGoodsListResult.TypeBean typeWithGoodsList = typesAndGoods.get(i); //从大集合中取出stb对应的Item
                            for (QueryGoodsListResult.GoodsBean gb : typeWithGoodsList.getGoodsList()) { //遍历大集合中该项Item的元素
                                if (gb.getGoodsId().equals(clickGoodsBean.getGoodsId())) {  //match
                                    clickGoodsBean.setLinkedGoodsBean(gb);
                                    gb.setLinkedGoodsBean(clickGoodsBean);
                                    break typeLoop;
                                }
                            }
                        }
                    }
                }
            } else {
                stbShouldChangeCount = clickGoodsBean.getLinkedSimpleTypeBeanWhenInHotSale();
            }
        } else {        //如果点击的不是热销中的商品
            stbShouldChangeCount = types.get(indexWrapper.sectionIndex);
        }


        // A recommended item tapped in its own category is linked to its hot-sale copy here; each
        // return gives the same section bean.
        if (!ShopCarUtils.TYPE_HOT_SALE.equals(clickGoodsBean.getTypeId()) && clickGoodsBean.getIsRecommend() == ShopCarUtils.RECOMMEND && clickGoodsBean.getLinkedGoodsBean() == null) {   //满足过类型，recommended，linked==null的条件
            for (QueryGoodsListResult.TypeBean tb : typesAndGoods) {
                if (ShopCarUtils.TYPE_HOT_SALE.equals(tb.getTypeId())) {    //是热销的type
                    List<QueryGoodsListResult.GoodsBean> goodsList = tb.getGoodsList();
                    for (QueryGoodsListResult.GoodsBean gb : goodsList) {
                        if (gb.getGoodsId().equals(clickGoodsBean.getGoodsId())) {  //热销中match上该goodsBean，建立关联
                            gb.setLinkedGoodsBean(clickGoodsBean);
                            clickGoodsBean.setLinkedGoodsBean(gb);
                            return stbShouldChangeCount;
                        }
                    }
                }
            }
            return stbShouldChangeCount;
        }

        return stbShouldChangeCount;
    }


    /***********************************消息通知部分**************************************/
    @Subscribe
    public void onAddFinish(ShopCar.AddFinishEvent event) {
        if (event.from != ShopCarUtils.FROM_SHOP_CAR_LIST) {
            return;
        }
        setCount(false);
        notifyDataSetChanged();
    }

    @Subscribe
    public void onMinusFinish(ShopCar.MinusFinishEvent event) {
        if (event.from != ShopCarUtils.FROM_SHOP_CAR_LIST) {
            return;
        }
        setCount(false);
        notifyDataSetChanged();
    }

    /**
     * Any clear re-reads the cart; if ShopCar then has no entry for this shop, setCount zeroes
     * every count.
     */
    @Subscribe
    public void onClearFinish(ShopCar.ClearFinishEvent event) {
        setCount(false);
        notifyDataSetChanged();
    }

    @Subscribe
    public void onGetShopInfo(OnGetShopInfoEvent event) {
        // Stores the closed flag before loading, so setTypesAndGoods sees the current value.
        isShopClosed = event.isShopClosed();
        getGoodsListData();
    }

    @Subscribe
    public void onRemoveInvalidGoodsEvent(ShopCar.RemoveInvalidGoodsEvent event) {
        // Reloads only for events about this shop; a null shop id is ignored.
        String shopId = event.getShopId();
        if (shopId != null && shopId.equals(this.shopId)) {
            getGoodsListData();
        }
    }

    /**
     * Refreshes both lists; either adapter is null until the first list result arrives.
     */
    private void notifyDataSetChanged() {
        ShopLeftRecyclerAdapter leftAdapter = (ShopLeftRecyclerAdapter) leftRv.getAdapter();
        if (leftAdapter != null) {
            leftAdapter.notifyDataSetChanged();
        }
        ShopRightRecyclerAdapter rightAdapter = (ShopRightRecyclerAdapter) rightRv.getAdapter();
        if (rightAdapter != null) {
            rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep the fragment alive; once the
     * fragment is gone, messages are dropped.
     */
    private static class GoodsFragmentHandler extends Handler {
        private WeakReference<ShopGoodsFragment> mFragment;

        public GoodsFragmentHandler(ShopGoodsFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment.get() != null) {
                // Loading is hidden for every message, success or failure, before it is
                // dispatched.
                mFragment.get().hideLoading();
                switch (msg.what) {
                    case GET_GOODS_LIST:
                        QueryGoodsListResult listResult = (QueryGoodsListResult) msg.obj;
                        // A reply that parsed but whose result code is not INTERFACE_SUCCESS shows
                        // the server's description instead.
                        if (ContactUtils.INTERFACE_SUCCESS.equals(listResult.getResultcode())) {
                            mFragment.get().setTypesAndGoods(listResult.getResult().getList());
                        } else {
                            mFragment.get().toast(listResult.getResultdesc());
                        }
                        break;
                    case GET_GOODS_INFO:
                        QueryGoodsDetailResult detailResult = (QueryGoodsDetailResult) msg.obj;
                        if (ContactUtils.INTERFACE_SUCCESS.equals(detailResult.getResultcode())) {
                            QueryGoodsDetailResult.GoodsDetailBean goodsDetailBean = detailResult.getResult();
                            Bundle data = msg.getData();
                            String goodsId = (String) data.get(KEY_GOODS_ID);
                            ShopCar.IndexWrapper indexWrapper = data.getParcelable(KEY_INDEX_WRAPPER);
                            // Puts the requested id on the detail bean before it goes to the
                            // dialog.
                            goodsDetailBean.setGoodsId(goodsId);
                            if (msg.arg1 == ARG_GOODS_SPEC) {
                                mFragment.get().showSpecDialog(goodsDetailBean, indexWrapper);
                            } else if (msg.arg1 == ARG_GOODS_DETAIL) {
                                mFragment.get().showDetailDialog(goodsDetailBean, indexWrapper);
                            }
                        } else {
                            mFragment.get().toast(detailResult.getResultdesc());
                        }
                        break;
                    case ContactUtils.ON_FAIL:
                        // Both network errors and non-2xx replies end here as one generic message.
                        mFragment.get().toast(R.string.bad_network);
                        break;
                }
            }
        }
    }
}
