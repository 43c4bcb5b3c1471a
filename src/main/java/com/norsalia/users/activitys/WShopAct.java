/*
 * Shows one takeout shop: a collapsing header with name, logo, notice and discounts, three paged
 * tabs, and a bottom cart bar with a cart list that slides up. Shop data comes from a POST whose
 * OkHttp callback passes the parsed result to a main-thread Handler, which calls setShopInfo; that
 * fills the header, sends details to the info fragment and runs setJiesuanInfo. Cart contents live
 * in the ShopCar singleton, and EventBus events from it make setJiesuanInfo redraw the bar and the
 * list adapter. Checkout, collect and uncollect use RxJava requests on the io scheduler whose
 * disposables are cleared in onDestroy; checkout, collect and uncollect send a guest to LoginAct
 * first and resume in onActivityResult.
 */
package com.norsalia.users.activitys;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.adapters.ShopCarListRecyclerAdapter;
import com.norsalia.users.adapters.ShopFragmentViewPagerAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.beans.CheckOrderResult;
import com.norsalia.users.beans.CollectShopResult;
import com.norsalia.users.beans.CommitGoodsBean;
import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.beans.IsCollectResult;
import com.norsalia.users.beans.TabEntity;
import com.norsalia.users.beans.WaimaiShopInfoResult;
import com.norsalia.users.event.OnGetShopInfoEvent;
import com.norsalia.users.exception.InterfaceFailException;
import com.norsalia.users.fragments.ShopGoodsFragment;
import com.norsalia.users.fragments.ShopInfoFragment;
import com.norsalia.users.fragments.ShopPingjiaFragment;
import com.norsalia.users.net.GeneralOnSubscribe;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.JsonUtils;
import com.norsalia.users.tools.ShareUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ExpandDiscountLayout;
import com.norsalia.users.ui.NoticeDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//外卖店铺
public class WShopAct extends BaseActivity {

    /**
     * Shop shown on this page, taken from the "shopId" extra; it keys every ShopCar lookup and
     * request here, and while it is null doBusiness and onNewIntent fetch nothing.
     */
    private String shopId;
    /**
     * Last loaded shop record; it stays null until the first successful fetch, and the collect,
     * share, cart icon and checkout actions do nothing while it is null.
     */
    private WaimaiShopInfoResult.WaimaiShopInfoBean shopInfo;

    /**
     * Extra key for the address the user picked; onCreate and onNewIntent both read it into
     * address.
     */
    private final String KEY_CHOOSED_ADDRESS = "choosedAddress";
    //选择的地址,可能为空
    private AddressItemBean address;

    /**
     * Views filled in by Butter Knife from the ids below; they stay null until binding has run, so
     * methods that touch them must not be called earlier.
     */
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.shop_title_tv)
    TextView shopTitleTv;
    @BindView(R.id.share_iv)
    ImageView shareIv;
    @BindView(R.id.head_bg_iv)
    ImageView headBgIv;
    @BindView(R.id.shop_name_tv)
    TextView shopNameTv;
    @BindView(R.id.collect_tv)
    TextView collectTv;
    /**
     * Discount strip; setDiscountIcons fills it with one row per discount and loads each icon into
     * the ImageView it returns.
     */
    @BindView(R.id.expand_layout)
    ExpandDiscountLayout expandLayout;
    @BindView(R.id.shop_announce_tv)
    TextView shopAnnounceTv;
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.content_pager)
    ViewPager contentPager;
    @BindView(R.id.shopcar_jiesuan_closed_tv)
    TextView shopcarJiesuanClosedTv;
    @BindView(R.id.shopcar_jiesuan_dispatch_fee_tv)
    TextView shopcarJiesuanDispatchFeeTv;
    @BindView(R.id.shopcar_jiesuan_tv)
    TextView shopcarJiesuanTv;
    @BindView(R.id.shop_avatar_iv)
    RoundedImageView shopAvatarIv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.shopcar_list_rv)
    RecyclerView shopcarListRv;
    @BindView(R.id.shopcar_list_clear_tv)
    TextView shopcarListClearTv;
    @BindView(R.id.shopcar_list_layout)
    LinearLayout shopcarListLayout;
    /**
     * Dimmed overlay that holds the cart list; its visibility is the open or closed state that
     * clickShopCar toggles and that onNewIntent and setJiesuanInfo check.
     */
    @BindView(R.id.shopcar_list_background_layout)
    FrameLayout shopcarListBackgroundLayout;
    @BindView(R.id.shopcar_jiesuan_money_tv)
    TextView shopcarJiesuanMoneyTv;
    @BindView(R.id.shopcar_jiesuan_main_layout)
    LinearLayout shopcarJiesuanMainLayout;
    @BindView(R.id.shopcar_icon_iv)
    ImageView shopcarIconIv;
    /**
     * Badge on the cart icon; setJiesuanInfo writes the capped item count here, and the closed and
     * frozen states hide it with a text of "0".
     */
    @BindView(R.id.shopcar_icon_number_tv)
    TextView shopcarIconNumberTv;
    @BindView(R.id.shopcar_icon_layout)
    FrameLayout shopcarIconLayout;
    @BindView(R.id.shopcar_jiesuan_layout)
    FrameLayout shopcarJiesuanLayout;
    @BindView(R.id.shopcar_jiesuan_left_main_layout)
    LinearLayout shopcarJiesuanLeftMainLayout;

    /**
     * Pages of contentPager in tab order: goods at 0, pingjiaFragment at 1, shop info at 2. The
     * first two get shopId when created in initView, so showing a different shop needs a new
     * activity.
     */
    private ShopGoodsFragment goodsFragment;
    private ShopPingjiaFragment pingjiaFragment;
    private ShopInfoFragment infoFragment;

    /**
     * Value of getIsCollection meaning the shop is already collected; any other value is shown as
     * not collected.
     */
    private final int ALREADY_COLLECT = 1;
    private final int NOT_COLLECT = 0;

    /**
     * Applies a freshly fetched shop record to the whole screen and must run on the main thread
     * because it touches views; the handler calls it only when the result code equals
     * INTERFACE_SUCCESS. Order matters: the status branch below draws the closed or frozen bar
     * first, and setJiesuanInfo returns early for those states, so that bar stays as drawn.
     */
    private void setShopInfo(WaimaiShopInfoResult.WaimaiShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
        shopTitleTv.setText(shopInfo.getShopName());
        shopNameTv.setText(shopInfo.getShopName());

        // An empty notice leaves the label blank instead of showing the prefix alone.
        String notice = "";
        if (!TextUtils.isEmpty(shopInfo.getNotice())) {
            notice = String.format("公告：%s", shopInfo.getNotice());
        }
        shopAnnounceTv.setText(notice);

        // The logo is requested at the avatar view's layout width and height, so the loaded image
        // matches the view's size.
        ViewGroup.LayoutParams layoutParams = shopAvatarIv.getLayoutParams();
        Tools.loadRoundImgWithDimen(shopInfo.getLogo(), layoutParams.width, layoutParams.height, shopAvatarIv);
        boolean isCollect = ALREADY_COLLECT == shopInfo.getIsCollection();
        setIsCollect(isCollect);

        setDiscountIcons(shopInfo.getIcons());

        // Freight is parsed only so its sign can pick the label: "0" gives the free-delivery text,
        // "3.5" shows the dispatch_fee format filled with the raw string "3.5", and text that
        // fails to parse becomes -1 and only raises a toast. An empty freight leaves the label
        // unchanged.
        if (!TextUtils.isEmpty(shopInfo.getFreight())) {
            //配送费
            BigDecimal freightBD;
            try {
                freightBD = new BigDecimal(shopInfo.getFreight());
            } catch (NumberFormatException e) {
                freightBD = new BigDecimal("-1");
            }

            // Comparing doubleValue with 0 also treats "0.00" as free, which BigDecimal.equals
            // against a zero of another scale would not.
            if (freightBD.doubleValue() == 0) {
                shopcarJiesuanDispatchFeeTv.setText("免配送费");
            } else if (freightBD.doubleValue() > 0) {
                String feeFormat = this.getString(R.string.dispatch_fee);
                shopcarJiesuanDispatchFeeTv.setText(String.format(feeFormat, shopInfo.getFreight()));
            } else {
                toast("配送费获取失败");
            }
        }

        // Platform freeze is checked before business status, so a frozen shop shows the frozen
        // text even when it is also closed. Each branch posts OnGetShopInfoEvent: true for frozen
        // or closed, false for open.
        if (SHOP_FREEZEN.equals(shopInfo.getPlatformStatus())) {
            //商铺被冻结
            shopcarJiesuanMainLayout.setVisibility(View.INVISIBLE);

            // The cart icon stays visible but grey with a hidden zero badge, while the checkout
            // block is INVISIBLE rather than GONE so the bar keeps its layout.
            shopcarIconLayout.setVisibility(View.VISIBLE);
            shopcarIconIv.setImageResource(R.drawable.ic_shop_car_grey);
            shopcarIconNumberTv.setText("0");
            shopcarIconNumberTv.setVisibility(View.INVISIBLE);

            shopcarJiesuanClosedTv.setVisibility(View.VISIBLE);
            shopcarJiesuanClosedTv.setText("商家已冻结");
            EventBus.getDefault().post(new OnGetShopInfoEvent(true));
        } else if (!SHOP_CLOSED.equals(shopInfo.getBusinessStatus())) {
            EventBus.getDefault().post(new OnGetShopInfoEvent(false));
        } else {
            //商铺未营业
            shopcarJiesuanMainLayout.setVisibility(View.INVISIBLE);

            shopcarIconLayout.setVisibility(View.VISIBLE);
            shopcarIconIv.setImageResource(R.drawable.ic_shop_car_grey);
            shopcarIconNumberTv.setText("0");
            shopcarIconNumberTv.setVisibility(View.INVISIBLE);

            shopcarJiesuanClosedTv.setVisibility(View.VISIBLE);
            shopcarJiesuanClosedTv.setText(R.string.shop_closed);
            EventBus.getDefault().post(new OnGetShopInfoEvent(true));
        }
        // Runs for every status; for frozen or closed shops it returns before changing anything,
        // so only an open shop gets cart contents and a list adapter.
        setJiesuanInfo();

        // Shop details go to the info page on every fetch, including refetches started from
        // onNewIntent.
        setShopInfoFragment(shopInfo);

    }

    /**
     * Packs address, pictures, hours, delivery type, notice, phone and map point into a Bundle for
     * ShopInfoFragment.setShopInfo. The picture lists are cast to ArrayList because
     * putStringArrayList only accepts that type, so the bean must hold ArrayList instances or
     * null.
     */
    private void setShopInfoFragment(WaimaiShopInfoResult.WaimaiShopInfoBean shopInfo) {
        Bundle arguments = new Bundle();
        arguments.putString("shopAddress", shopInfo.getShopAddress());
        arguments.putStringArrayList("shopCertificates", (ArrayList<String>) shopInfo.getBussPics());
        arguments.putStringArrayList("shopEnvironment", (ArrayList<String>) shopInfo.getEnvironmentPics());
        arguments.putString("shopBusinessTime", shopInfo.getBusinessHours());
        arguments.putString("shopDispatch", shopInfo.getDeliveryType());
        arguments.putString("shopAnnounce", shopInfo.getNotice());
        arguments.putString("shopTel", shopInfo.getLinkmanTel());
        String longitude = shopInfo.getLongitude();
        String latitude = shopInfo.getLatitude();
        // shopPoint is added only when both coordinates are present, written longitude first, e.g.
        // "120.1,30.2".
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            String format = "%s,%s";
            arguments.putString("shopPoint", String.format(format, longitude, latitude));
        }

        // infoFragment is created in initView; the check only matters for a call made before that.
        if (infoFragment != null) {
            infoFragment.setShopInfo(arguments);
        }

    }

    /**
     * Shows the collect state as a top drawable plus text. The text is also the only record of
     * that state: widgetClick compares it with already_collect to choose between cancelCollect and
     * collect, so both must stay in step.
     */
    private void setIsCollect(boolean isCollect) {
        if (isCollect) {
            collectTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ysc, 0, 0);
            collectTv.setText(R.string.already_collect);
        } else {
            collectTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wsc, 0, 0);
            collectTv.setText(R.string.not_collect);
        }
    }

    /**
     * Passes each discount's text to expandLayout, which returns ImageViews in the same order;
     * icon i is then loaded into view i, so addDiscount must return at least icons.size() views.
     * An empty list adds nothing.
     */
    private void setDiscountIcons(List<WaimaiShopInfoResult.WaimaiShopInfoBean.DiscountIconBean> icons) {
        List<String> infos = new ArrayList<>();
        for (WaimaiShopInfoResult.WaimaiShopInfoBean.DiscountIconBean bean : icons) {
            infos.add(bean.getContent());
        }
        ImageView[] imageViews = expandLayout.addDiscount(infos);

        for (int i = 0; i < icons.size(); i++) {
            Tools.loadImg(this, icons.get(i).getIcon(), imageViews[i]);
        }
    }

    /**
     * Page list handed to the pager adapter in initView; its order must match the tab order.
     */
    private ArrayList<BaseFragment> fragments;
    /**
     * Extra key for the shop id, also reused as the request parameter name in prepareGetData.
     */
    private final String KEY_SHOP_ID = "shopId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shopId = extras.getString(KEY_SHOP_ID);
            address = (AddressItemBean) extras.getSerializable(KEY_CHOOSED_ADDRESS);
        }
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Holds the Disposable of every Rx request started here (order check, closing the earlier
     * order, collect, uncollect, collect query); onDestroy clears it so pending results are no
     * longer delivered to views being torn down.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        // Requests are disposed before unregistering and before the superclass teardown, so no
        // callback lands after the views go away.
        disposables.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles this activity being reused with a new intent. A different non-null shop id restarts
     * the screen, because the goods and pingjia fragments were built for the old id. The same
     * shop, or no id, keeps the page, takes a new address if one was sent, closes an open cart
     * list and refetches so freight and status match the address.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null && extras.getString(KEY_SHOP_ID) != null && !extras.getString(KEY_SHOP_ID).equals(shopId)) {
            //另一家店铺：商品页和评价页按店铺建立，重新打开本页
            finish();
            startActivity(intent);
            return;
        }
        // An intent without an address keeps the previous one, so the refetch below still uses it.
        if (extras != null && extras.getSerializable(KEY_CHOOSED_ADDRESS) != null) {
            address = (AddressItemBean) extras.getSerializable(KEY_CHOOSED_ADDRESS);
        }
        if (shopId != null) {
            //外卖店铺列表隐藏或者显示了购物车
            if (shopcarListBackgroundLayout.getVisibility() == View.VISIBLE) {
                // clickShopCar toggles, so calling it while the overlay is VISIBLE closes the
                // list.
                clickShopCar();
            }
            prepareGetData();
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayout() {
        return R.layout.act_waimai_shop;
    }

    /**
     * Builds the parts of the page that do not depend on shop data: tabs, the pager with three
     * fragments, the header scroll effect, the cart list layout and click wiring. The goods and
     * pingjia fragments are created with whatever shopId holds at this point.
     */
    @Override
    public void initView(View view) {
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.BLACK);
        }

        // Tab index equals page index, so these three entries must follow the order of the
        // fragments list below.
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity(getString(R.string.goods), 0, 0));
        tabEntities.add(new TabEntity(getString(R.string.commonts), 0, 0));
        tabEntities.add(new TabEntity(getString(R.string.shop), 0, 0));
        tabLayout.setTabData(tabEntities);

        ShopFragmentViewPagerAdapter adapter = new ShopFragmentViewPagerAdapter(getSupportFragmentManager());
        goodsFragment = ShopGoodsFragment.newInstance(shopId);
        pingjiaFragment = ShopPingjiaFragment.newInstance(shopId);
        infoFragment = new ShopInfoFragment();
        fragments = new ArrayList<>();
        fragments.add(goodsFragment);
        fragments.add(pingjiaFragment);
        fragments.add(infoFragment);
        adapter.setFragments(fragments);
        // With three pages, a limit of 2 keeps every page within reach of any other, so no page is
        // destroyed when another is shown; from page 0, page 2 is still within the limit.
        contentPager.setOffscreenPageLimit(2);
        contentPager.setAdapter(adapter);

        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                if (position == 0) {
                    shopcarJiesuanLayout.setVisibility(View.VISIBLE);
                } else {
                    shopcarJiesuanLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab scrolls the pager, and the resulting onPageSelected sets the
                // same tab again and updates the cart bar.
                contentPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Turns the header offset into a collapse ratio: verticalOffset runs from 0 when
                // expanded down to minus the total scroll range when collapsed, e.g. an offset of
                // -150 with a range of 300 gives 0.5.
                float percent = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                groupChange(percent);
            }
        });

        shopcarListRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Cart list rows are stacked vertically with a 1-pixel divider between them.
        shopcarListRv.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .color(getResources().getColor(R.color.color_ededed))
                        .size(1)
                        .build());

        // The activity is the click listener for each of these views; widgetClick tells them apart
        // by id.
        shopcarIconLayout.setOnClickListener(this);
        shopcarListClearTv.setOnClickListener(this);
        shopcarJiesuanTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        collectTv.setOnClickListener(this);
        shopcarListBackgroundLayout.setOnClickListener(this);
        shopcarJiesuanLeftMainLayout.setOnClickListener(this);

    }

    /**
     * Starts the first shop fetch; without a shop id the page stays without data.
     */
    @Override
    public void doBusiness(Context mContext) {
        if (shopId != null) {
            prepareGetData();
        }
    }

    /**
     * Dispatches clicks by view id; most actions need shopInfo to be loaded.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // The current text of collectTv decides whether this click uncollects or collects.
            case R.id.collect_tv:
                if (shopInfo != null) {
                    String collect = getString(R.string.already_collect);
                    if (collect.equals(collectTv.getText().toString())) {
                        cancelCollect();
                    } else {
                        collect();
                    }
                }
                break;
            case R.id.share_iv:
                // Shares the shop's web page, using the logo as the image and the shop name as
                // both title and description.
                if (shopInfo != null && shopId != null) {
                    ShareUtils.getInstance(this)
                            .shareWeb(shopInfo.getLogo(), ContactUtils.getWaimaiShopWapUrl(shopId),
                                    shopInfo.getShopName(), shopInfo.getShopName());
                }
                break;
            // Tapping the dimmed area around the list toggles it, which closes the list while it
            // is shown.
            case R.id.shopcar_list_background_layout:
                clickShopCar();
                break;
            // The cart is cleared only after confirmation; the bar is redrawn when a
            // ClearFinishEvent for this shop reaches onClearFinish.
            case R.id.shopcar_list_clear_tv:
                showNoticeDialog("确定清空购物车", new NoticeDialog.DialogBtnClickListener() {
                    @Override
                    public void cancelBtn() {

                    }

                    @Override
                    public void sureBtn() {
                        //确定清空购物车
                        ShopCar.getInstance().clearShop(shopId);
                    }
                });

                break;
            // Both the left part of the bar and the cart icon toggle the list, but only for a
            // loaded shop that is neither frozen nor closed and whose ShopCar entry has a non-zero
            // count; e.g. an open shop with an empty cart ignores the tap.
            case R.id.shopcar_jiesuan_left_main_layout:
            case R.id.shopcar_icon_layout:
                if (shopInfo != null
                        && !SHOP_FREEZEN.equals(shopInfo.getPlatformStatus())
                        && !SHOP_CLOSED.equals(shopInfo.getBusinessStatus())) {

                    ShopCar.ShopStat shopStat = ShopCar.getInstance().shops.get(shopId);
                    if (shopStat != null && shopStat.count != 0) {
                        //店铺营业中且店铺购物车有东西
                        clickShopCar();
                    }

                }
                break;
            case R.id.shopcar_jiesuan_tv:
                tryCommitOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Only a LOGIN_RESULT counts, and the request code says what the login was for: a blocked
     * checkout is retried, while a blocked collect or uncollect only re-reads the collect state so
     * the button matches the logged-in user, with no collect call sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ContactUtils.LOGIN_RESULT) {
            if (requestCode == REQUEST_LOGIN_BECAUSE_COMMIT_ORDER) {
                tryCommitOrder();
            } else if (requestCode == REQUEST_LOGIN_BECAUSE_COLLECT) {
                getIsCollect();
            }
        }
    }

    /**
     * Fades the toolbar title with the collapse ratio and swaps the back and share icons only at
     * the ends: white icons at exactly 0, dark icons at exactly 1. Ratios in between keep
     * whichever icons were set last.
     */
    private void groupChange(float percent) {
        shopTitleTv.setAlpha(percent);
        if (percent == 0) {
            backIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_white));
            shareIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_share_white));
        } else if (percent == 1) {
            backIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_back));
            shareIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_share_black));
        }
    }

    /**
     * Opens or closes the cart list depending on whether the overlay is INVISIBLE or VISIBLE; any
     * other visibility does nothing. Each direction runs two 300 ms animations together, one for
     * the overlay colour and one for the list's vertical slide, after measuring the list so the
     * slide distance is its full height.
     */
    private void clickShopCar() {
        // Integer.MAX_VALUE >> 1 is 1073741823, the largest size a MeasureSpec can hold, so with
        // AT_MOST the list may take any height it needs; the width is exactly the screen width so
        // the rows measure at their real width.
        int heightSpec = View.MeasureSpec.makeMeasureSpec((Integer.MAX_VALUE >> 1),
                View.MeasureSpec.AT_MOST);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Tools.getScreenWidth(mContext),
                View.MeasureSpec.EXACTLY);
        shopcarListLayout.measure(widthSpec, heightSpec);
        if (shopcarListBackgroundLayout.getVisibility() == View.INVISIBLE) {

            // Fades from fully transparent to 0x80000000, which is black at alpha 0x80;
            // ArgbEvaluator blends each channel separately, while plain int interpolation between
            // the two values would pass through unrelated colours.
            ObjectAnimator bgAnimator = ObjectAnimator.ofInt(shopcarListBackgroundLayout, "backgroundColor",
                    0, 0x80000000);
            bgAnimator.setDuration(300);
            bgAnimator.setEvaluator(new ArgbEvaluator());

            int measuredHeight = shopcarListLayout.getMeasuredHeight();
            // Slides the list from measuredHeight below its resting place up to 0, e.g. a 600 px
            // list starts 600 px lower.
            ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(shopcarListLayout, "translationY",
                    measuredHeight, 0);
            moveAnimator.setDuration(300);
            moveAnimator.setEvaluator(new FloatEvaluator());

            bgAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The overlay becomes visible as the fade starts, so it is shown for the whole
                    // opening animation.
                    shopcarListBackgroundLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            bgAnimator.start();
            moveAnimator.start();
        } else if (shopcarListBackgroundLayout.getVisibility() == View.VISIBLE) {
            // Closing runs the same two animations in reverse: the dim fades out and the list
            // slides down by its height.
            ObjectAnimator bgAnimator = ObjectAnimator.ofInt(shopcarListBackgroundLayout, "backgroundColor",
                    0x80000000, 0);
            bgAnimator.setDuration(300);
            bgAnimator.setEvaluator(new ArgbEvaluator());

            int measuredHeight = shopcarListLayout.getMeasuredHeight();
            ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(shopcarListLayout, "translationY",
                    0, measuredHeight);
            moveAnimator.setDuration(300);
            moveAnimator.setEvaluator(new FloatEvaluator());

            bgAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Hiding waits for the fade to end so the list can be seen sliding out; until
                    // then the overlay still counts as open for the check at the top.
                    shopcarListBackgroundLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            bgAnimator.start();
            moveAnimator.start();
        }

    }

    /**
     * Chooses how to tell the server where the user is, in this order: the chosen address's id,
     * else that address's latitude and longitude, else the app-wide ContactUtils.baseLocation,
     * else no location. Then it fetches; e.g. an address with an empty id but with coordinates
     * sends userLatitude and userLongitude.
     */
    private void prepareGetData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_SHOP_ID, shopId);
        //判断如果参数里面的address不为空，那么就使用他，否则用全局地址
        if (address != null) {
            if (!TextUtils.isEmpty(address.getAddressId())) {
                params.put("addressId", address.getAddressId());
            } else {
                params.put("userLatitude", address.getLatitude());
                params.put("userLongitude", address.getLongitude());
            }
        } else if (ContactUtils.baseLocation != null) {
            params.put("userLatitude", ContactUtils.baseLocation.getLatitude());
            params.put("userLongitude", ContactUtils.baseLocation.getLongitude());
        }

        getShopData(params);
    }

    /**
     * Parameter key used by cancelCollect; it is the same "shopType" key that collect writes as a
     * literal.
     */
    private final String KEY_SHOP_TYPE = "shopType";

    /**
     * Carries the shop fetch result from OkHttp's callback thread to the looper of the thread that
     * built it. It reaches the activity only through a WeakReference, so a message still queued
     * after the activity is gone is dropped instead of keeping the activity reachable. Every
     * handled message first hides the loading view.
     */
    private static class WaimaiShopHandler extends Handler {
        WeakReference<WShopAct> mActivity;

        private WaimaiShopHandler(WShopAct activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                WShopAct activity = mActivity.get();
                activity.hideLoading();
                switch (msg.what) {
                    case ContactUtils.ON_SUCCESS:
                        // msg.obj holds the parsed result; setShopInfo runs only for
                        // INTERFACE_SUCCESS, otherwise the server's description is shown as a
                        // toast.
                        WaimaiShopInfoResult shopInfoResult = (WaimaiShopInfoResult) msg.obj;

                        if (ContactUtils.INTERFACE_SUCCESS.equals(shopInfoResult.getResultcode())) {
                            activity.setShopInfo(shopInfoResult.getResult());
                        } else {
                            activity.toast(shopInfoResult.getResultdesc());
                        }

                        break;
                    // Sent for transport failures and for non-2xx responses alike.
                    case ContactUtils.ON_FAIL:
                        activity.toast(R.string.bad_network);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Created during the activity's construction on the main thread, so handleMessage runs where
     * views may be touched.
     */
    private WaimaiShopHandler mHandler = new WaimaiShopHandler(WShopAct.this);

    /**
     * Posts the shop query asynchronously; OkHttp calls back on a worker thread, so the body is
     * parsed there and the result is passed on only through mHandler.
     */
    private void getShopData(@NonNull HashMap<String, Object> params) {
        OkHttpUtils.getInstance().doPostWithObject(
                "http://read.takeout.example/read_interface/cmd/", "readShop", "queryShopInfo", params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mHandler.sendEmptyMessage(ContactUtils.ON_FAIL);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // obtainMessage binds the message to mHandler, so sendToTarget
                            // delivers it there.
                            Message msg = mHandler.obtainMessage();
                            WaimaiShopInfoResult waimaiShopInfoResult = JSON.parseObject(response.body().string(), WaimaiShopInfoResult.class);
                            msg.what = ContactUtils.ON_SUCCESS;
                            msg.obj = waimaiShopInfoResult;
                            msg.sendToTarget();
                        } else {
                            // The body is never read on this path, so the response is closed here;
                            // on the success path string() reads the body and closes it.
                            response.close();
                            mHandler.sendEmptyMessage(ContactUtils.ON_FAIL);
                        }
                    }
                }

        );
    }

    /**
     * Add and minus events are not filtered by shop, so any add or minus redraws this page's bar
     * from ShopCar's state for shopId.
     */
    @Subscribe
    public void onAddFinish(ShopCar.AddFinishEvent event) {
        //往购物车里面加了一个商品，更新界面
        setJiesuanInfo();
    }

    @Subscribe
    public void onMinusFinish(ShopCar.MinusFinishEvent event) {
        setJiesuanInfo();
    }

    @Subscribe
    public void onClearFinish(ShopCar.ClearFinishEvent event) {
        // Clear events carry a shop id; only a clear of this page's shop redraws the bar.
        String shopId = event.getShopId();
        if (shopId != null && shopId.equals(this.shopId)) {
            setJiesuanInfo();
        }
    }

    @Subscribe
    public void onRemoveInvalidEvent(ShopCar.RemoveInvalidGoodsEvent event) {
        // This event is also posted by commitOrder's change dialog after invalid goods are
        // removed; only this shop's event redraws the bar.
        String shopId = event.getShopId();
        if (shopId != null && shopId.equals(this.shopId)) {
            setJiesuanInfo();
        }
    }

    private ShopCar.ShopCarListWrapper getShopcarListWrapper() {
        return ShopCar.getInstance().getShopCarListWrapper(shopId);
    }

    /**
     * Redraws the bottom bar and cart list from ShopCar's ShopStat for this shop. It does nothing
     * before shop info arrives and returns at once for frozen or closed shops, leaving the bar
     * setShopInfo drew. Otherwise an empty cart shows the minimum-order text, and a non-empty one
     * shows count, total and either the amount still missing or the checkout prompt. It ends by
     * creating or refreshing the list adapter, which commitOrder later reads.
     */
    private void setJiesuanInfo() {
        if (shopInfo != null) {
            //首先判断是不是被冻结了，其次是有没有营业，最后才是看购物车是否有东西
            if (SHOP_FREEZEN.equals(shopInfo.getPlatformStatus())) {
                //商家被冻结了
                return;
            } else if (SHOP_CLOSED.equals(shopInfo.getBusinessStatus())) {
                //商家未营业
                return;
            }

            // A missing ShopStat is treated the same as an empty cart.
            ShopCar.ShopStat shopStat = ShopCar.getInstance().shops.get(shopId);
            if (shopStat == null || shopStat.count == 0) {
                //购物车为空
                String qisongFormat = getString(R.string.qisong);
                // The qisong format is filled with the shop's startPrice string.
                shopcarJiesuanTv.setText(String.format(qisongFormat, shopInfo.getStartPrice()));

                shopcarJiesuanTv.setTextColor(getResources().getColor(R.color.color_999999));
                shopcarJiesuanTv.setBackgroundColor(getResources().getColor(R.color.color_95_333333));

                shopcarIconIv.setImageResource(R.drawable.ic_shop_car_grey);
                shopcarIconNumberTv.setText("0");
                shopcarIconNumberTv.setVisibility(View.INVISIBLE);

                shopcarJiesuanMoneyTv.setText("0");
                shopcarJiesuanMoneyTv.setVisibility(View.GONE);

                // Emptying the cart while the list is open closes the list.
                if (shopcarListBackgroundLayout.getVisibility() == View.VISIBLE) {
                    clickShopCar();
                }

                // isInBusiness equal to IN_BUSINESS means inside business hours; any other value
                // hides the checkout block and shows the business hours text in the closed label.
                if (IN_BUSINESS.equals(shopInfo.getIsInBusiness())) {
                    shopcarJiesuanMainLayout.setVisibility(View.VISIBLE);
                    shopcarIconLayout.setVisibility(View.VISIBLE);
                    shopcarJiesuanClosedTv.setVisibility(View.INVISIBLE);
                } else {
                    //不在营业时间内
                    shopcarJiesuanMainLayout.setVisibility(View.INVISIBLE);

                    shopcarIconLayout.setVisibility(View.VISIBLE);

                    shopcarJiesuanClosedTv.setVisibility(View.VISIBLE);
                    String s = "营业时间：%s";
                    shopcarJiesuanClosedTv.setText(String.format(s,
                            shopInfo.getBusinessHours()));
                }

            } else if (shopStat.count > 0) {
                //购物车不为空，且店铺营业中
                shopcarJiesuanMainLayout.setVisibility(View.VISIBLE);

                shopcarIconLayout.setVisibility(View.VISIBLE);
                shopcarJiesuanClosedTv.setVisibility(View.INVISIBLE);

                shopcarIconIv.setImageResource(R.drawable.ic_shop_car);
                int count;
                // The badge is capped at 99: a count of 120 shows "99", a count of 7 shows "7".
                if (shopStat.count > 99) {
                    count = 99;
                } else {
                    count = shopStat.count;
                }
                shopcarIconNumberTv.setText(String.valueOf(count));
                shopcarIconNumberTv.setVisibility(View.VISIBLE);

                shopcarJiesuanMoneyTv.setVisibility(View.VISIBLE);
                shopcarJiesuanMoneyTv.setText(formatMoneyString(shopStat.totalPrice));

                // Missing amount is startPrice minus the cart total, computed with BigDecimal.
                // E.g. start "20" and total 15.5 leave 4.5, shown in the cha_qisong text on a dark
                // button; a total of 20 or more gives 0 or less and turns the button into the
                // yellow go_jiesuan prompt.
                String startPrice = shopInfo.getStartPrice();
                BigDecimal start = new BigDecimal(startPrice);
                BigDecimal result = start.subtract(BigDecimal.valueOf(shopStat.totalPrice));
                if (result.doubleValue() > 0) {
                    String s = formatMoneyString(result.doubleValue());
                    shopcarJiesuanTv.setBackgroundColor(getResources().getColor(R.color.color_333333));
                    shopcarJiesuanTv.setText(String.format(getString(R.string.cha_qisong), s));
                    shopcarJiesuanTv.setTextColor(getResources().getColor(R.color.color_999999));
                } else {
                    shopcarJiesuanTv.setBackgroundColor(getResources().getColor(R.color.color_ffda44));
                    shopcarJiesuanTv.setText(R.string.go_jiesuan);
                    shopcarJiesuanTv.setTextColor(getResources().getColor(R.color.color_333333));
                }
            }

            ShopCar.ShopCarListWrapper shopcarListWrapper = getShopcarListWrapper();

            // The adapter is created once, with the application context, and afterwards only
            // refreshed, so the same instance stays on the RecyclerView.
            if (shopcarListRv.getAdapter() == null) {
                shopcarListRv.setAdapter(
                        new ShopCarListRecyclerAdapter(getApplicationContext(), shopId, shopcarListWrapper));
            } else {
                ShopCarListRecyclerAdapter adapter = (ShopCarListRecyclerAdapter) shopcarListRv.getAdapter();
                adapter.refresh(shopcarListWrapper);
            }
        }
    }

    /**
     * Formats with the default locale's currency sign and at most two decimals, rounding half up
     * and dropping trailing zeros: 3.456 gives the sign then "3.46", 4.5 gives "4.5", 5.0 gives
     * "5".
     */
    private String formatMoneyString(double d) {
        DecimalFormat df = new DecimalFormat("¤#.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(d);
    }

    private static final int CHECK_ORDER = 1;
    /**
     * Request codes passed to startActivityForResult for LoginAct and matched in onActivityResult.
     */
    private final int REQUEST_LOGIN_BECAUSE_COMMIT_ORDER = 3;
    private final int REQUEST_LOGIN_BECAUSE_COLLECT = 2;

    /**
     * Checks the conditions for checkout: a cart entry and loaded shop info must exist, and the
     * cart total must reach startPrice, since compareTo returns -1 only when the total is smaller,
     * e.g. 19.9 against 20. A guest, meaning USERKEY is empty or "0", goes to LoginAct and
     * onActivityResult calls this again after login; a logged-in user goes on to commitOrder.
     */
    private void tryCommitOrder() {
        ShopCar.ShopStat shopStat = ShopCar.getInstance().shops.get(shopId);
        if (shopStat != null && shopInfo != null) {
            String startPrice = shopInfo.getStartPrice();
            BigDecimal start = new BigDecimal(startPrice);
            BigDecimal total = BigDecimal.valueOf(shopStat.totalPrice);
            if (total.compareTo(start) == -1) {

            } else {
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || "0".equals(ContactUtils.USERKEY)) {
                    startActivityForResult(LoginAct.class, null, REQUEST_LOGIN_BECAUSE_COMMIT_ORDER);
                } else {
                    commitOrder();
                }
            }
        }
    }

    /**
     * Turns the cart rows held by the list adapter into CommitGoodsBean entries and asks the
     * server to check the order. The adapter must already exist, which setJiesuanInfo ensures for
     * an open shop; without it nothing is sent. The same values go into params for the request and
     * into bundleParams, which jump hands to CommitOrderAct.
     */
    private void commitOrder() {
        if (shopcarListRv.getAdapter() != null) {
            ShopCarListRecyclerAdapter adapter = (ShopCarListRecyclerAdapter) shopcarListRv.getAdapter();
            if (adapter.getShopCarListWrapper() != null) {
                List<ShopCar.ShopCarListItem> shopcarList = adapter.getShopCarListWrapper().getList();
                ArrayList<CommitGoodsBean> goodsList = new ArrayList<>();
                String boxFee = "";

                for (ShopCar.ShopCarListItem shopCarListItem : shopcarList) {
                    // A row without skuKey is taken as the box fee row rather than a product; its
                    // totalPrice becomes boxFee, and with several such rows the last one wins.
                    // Without one, boxFee stays empty.
                    if (shopCarListItem.skuKey == null) {
                        boxFee = String.valueOf(shopCarListItem.totalPrice);
                    } else {
                        CommitGoodsBean goodsBean = new CommitGoodsBean();
                        goodsBean.setGoodId(shopCarListItem.skuKey.goodsId);
                        goodsBean.setGoodsName(shopCarListItem.skuKey.goodsName);
                        goodsBean.setGoodPrice(String.valueOf(shopCarListItem.totalPrice));
                        goodsBean.setGoodNumber(String.valueOf(shopCarListItem.count));
                        // Attribute text joins options with '+', which becomes ',' for the server,
                        // e.g. "large+spicy" becomes "large,spicy"; the brackets keep '+' literal
                        // in the regex.
                        goodsBean.setSkuAttributes(shopCarListItem.desc.replaceAll("[+]", ","));

                        // A non-empty discountPrice marks the item as discounted, and only then
                        // are the original price and the per-order limit sent.
                        if (TextUtils.isEmpty(shopCarListItem.skuKey.discountPrice)) {
                            goodsBean.setIsDiscount("0");
                        } else {
                            goodsBean.setIsDiscount("1");
                            goodsBean.setGoodOriginalPrice(shopCarListItem.skuKey.price);
                            goodsBean.setLimitedNumber(String.valueOf(shopCarListItem.skuKey.discountLimit));
                        }
                        // A missing or empty skuId is sent as an empty string.
                        if (TextUtils.isEmpty(shopCarListItem.skuKey.skuId)) {
                            goodsBean.setSkuId("");
                        } else {
                            goodsBean.setSkuId(shopCarListItem.skuKey.skuId);
                        }
                        goodsList.add(goodsBean);

                    }
                }

                // params goes to the server, while bundleParams copies shopId, boxFee, userId,
                // goods and phoneImei for the next screen; flag and the location fields are sent
                // only in params.
                HashMap<String, Object> params = new HashMap<>(20);
                Bundle bundleParams = new Bundle();
                params.put("shopId", shopId);
                bundleParams.putString("shopId", shopId);
                params.put("boxFee", boxFee);
                bundleParams.putString("boxFee", boxFee);

                params.put("userId", ContactUtils.USERKEY);
                bundleParams.putString("userId", ContactUtils.USERKEY);
                params.put("goods", goodsList);
                bundleParams.putParcelableArrayList("goods", goodsList);
                String deviceId = Tools.getDeviceId(getApplicationContext());
                params.put("phoneImei", deviceId);
                bundleParams.putString("phoneImei", deviceId);
                params.put("flag", "0");

                // Unlike prepareGetData there is no fallback to baseLocation here, and coordinates
                // are sent as strings.
                if (address != null) {
                    if (!TextUtils.isEmpty(address.getAddressId())) {
                        params.put("addressId", address.getAddressId());
                    } else {
                        params.put("userLatitude", String.valueOf(address.getLatitude()));
                        params.put("userLongitude", String.valueOf(address.getLongitude()));
                    }
                }

                // GeneralOnSubscribe performs the request; subscribeOn(io) keeps it off the main
                // thread and observeOn(mainThread) brings results back for the dialogs and
                // navigation below.
                Observable.create(new GeneralOnSubscribe<CheckOrderResult>(
                        "http://read.takeout.example/read_interface/cmd/", "apporder", "checkOrder", params, CheckOrderResult.class
                )).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GeneralResultBean<CheckOrderResult>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // Added to disposables for onDestroy; the loading view stays up from
                        // subscription until onError or onComplete hides it.
                        disposables.add(d);
                        showLoading();
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull final GeneralResultBean<CheckOrderResult> resultBean) {
                        // The outcome is read from resultdesc: "success" opens the confirm screen
                        // with the server's check result, while "fail" means goods changed and
                        // shows getChangeInfo in a dialog. Any other text does nothing here.
                        String resultdesc = resultBean.getResultdesc();
                        if ("success".equals(resultdesc)) {
                            jump(bundleParams, resultBean.getResult());
                        } else if ("fail".equals(resultdesc)) {
                            final CheckOrderResult result = resultBean.getResult();
                            NoticeDialog noticeDialog = new NoticeDialog(WShopAct.this, R.style.CommonDialogStyle);
                            noticeDialog.setBtnTv(0, R.color.color_34AEFF, R.string.sure, R.color.color_34AEFF);
                            noticeDialog.setTitleContent("", 0, result.getChangeInfo(), 0);
                            noticeDialog.setDialogBtnClick(new NoticeDialog.DialogBtnClickListener() {
                                @Override
                                public void cancelBtn() {

                                }

                                @Override
                                public void sureBtn() {
                                    // Confirming removes every goods id listed in getGoodsChange
                                    // from this shop's cart, then posts RemoveInvalidGoodsEvent so
                                    // onRemoveInvalidEvent redraws the bar and list.
                                    List<CheckOrderResult.GoodsBean> goodsChange = result.getGoodsChange();
                                    for (CheckOrderResult.GoodsBean g : goodsChange) {
                                        ShopCar.getInstance().removeGoods(shopId, g.getGoodsId());
                                    }
                                    EventBus.getDefault().post(new ShopCar.RemoveInvalidGoodsEvent(shopId));
                                }
                            });
                            noticeDialog.show();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        hideLoading();
                        // Errors map by type: IOException shows the network toast,
                        // InterfaceFailException is handled by its code, NullPointerException
                        // shows operate_fail; any other type only hides the loading view.
                        if (e instanceof IOException) {
                            toast(R.string.bad_network);
                        } else if (e instanceof InterfaceFailException) {
                            InterfaceFailException ife = (InterfaceFailException) e;

                            // Error code "0002" shows a notice with only the confirm button
                            // visible and no further action.
                            if ("0002".equals(ife.getErrorCode())) {
                                NoticeDialog noticeDialog = new NoticeDialog(WShopAct.this, R.style.CommonDialogStyle);
                                noticeDialog.setBtnTv(0, R.color.color_34AEFF, R.string.sure, R.color.color_34AEFF);
                                noticeDialog.setTitleContent("店铺已暂停接单", 0, "商家已经停止接单", 0);
                                noticeDialog.setBtnVisiable(false, true);
                                noticeDialog.show();
                            } else if ("1002".equals(ife.getErrorCode())) {
                                NoticeDialog noticeDialog = new NoticeDialog(WShopAct.this, R.style.CommonDialogStyle);
                                noticeDialog.setBtnTv(0, R.color.color_34AEFF, R.string.sure, R.color.color_34AEFF);
                                noticeDialog.setTitleContent("只可以享受一次新用户立减优惠",
                                        0, "将为你取消上笔享受新用户立减的待支付订单", 0);
                                noticeDialog.setBtnVisiable(false, true);
                                noticeDialog.setDialogBtnClick(new NoticeDialog.DialogBtnClickListener() {
                                    @Override
                                    public void cancelBtn() {
                                    }

                                    @Override
                                    public void sureBtn() {
                                        closeLastNewUserOrder();
                                    }
                                });
                                noticeDialog.show();
                            } else {
                                // Other interface codes show the exception message as a toast.
                                toast(e.getMessage());
                            }
                        } else if (e instanceof NullPointerException) {
                            toast(R.string.operate_fail);
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
            }
        }
    }

    /**
     * Asks the write interface to close the user's earlier pending order for this shop, identified
     * by shopId, userId and device id. Any onNext counts as done and calls tryCommitOrder again,
     * which repeats the minimum-price and login checks before a fresh commitOrder.
     */
    private void closeLastNewUserOrder() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("userId", ContactUtils.USERKEY);
        params.put("phoneImei", Tools.getDeviceId(getApplicationContext()));

        Observable.create(new GeneralOnSubscribe<Object>("http://write.takeout.example/write_interface/cmd/",
                "order", "closePreNewUserOrder", params, Object.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GeneralResultBean<Object>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        disposables.add(d);
                        showLoading();
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull
                                               GeneralResultBean<Object> resultBean) {
                        tryCommitOrder();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        hideLoading();
                        if (e instanceof IOException) {
                            toast(R.string.bad_network);
                        } else if (e instanceof NullPointerException) {
                            toast(R.string.operate_fail);
                        } else if (e instanceof InterfaceFailException) {
                            toast(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });

    }

    /**
     * Opens CommitOrderAct with the check result under "checkOrder" and the order parameters under
     * "bundleParams". The chosen address is passed as "addressBean" only when it has an id and the
     * server reports getIsAddressFailure as "0"; a coordinates-only address, or any other flag,
     * leaves it out.
     */
    private void jump(Bundle bundleParams, CheckOrderResult result) {
        Bundle b = new Bundle();
        b.putParcelable("checkOrder", result);

        if (address != null && !TextUtils.isEmpty(address.getAddressId())) {
            if ("0".equals(result.getIsAddressFailure())) {
                b.putSerializable("addressBean", address);
            }
        }
        b.putBundle("bundleParams", bundleParams);
        startActivity(CommitOrderAct.class, b);
    }

    /**
     * Status values compared with the shop record: businessStatus "0" is closed, platformStatus
     * "2" is frozen, isInBusiness "1" is inside business hours. As instance fields they are set
     * during construction, before any method here can read them.
     */
    private final String SHOP_CLOSED = "0";
    private final String SHOP_FREEZEN = "2";

    private final String IN_BUSINESS = "1";

    /**
     * Adds the shop to the user's collection once shop info is loaded. A guest goes to LoginAct
     * first with REQUEST_LOGIN_BECAUSE_COLLECT; after login only the state is re-read, so the user
     * has to tap again to collect.
     */
    private void collect() {
        if (shopInfo != null) {
            if (TextUtils.isEmpty(ContactUtils.USERKEY) || "0".equals(ContactUtils.USERKEY)) {
                startActivityForResult(LoginAct.class, null, REQUEST_LOGIN_BECAUSE_COLLECT);
            } else {
                HashMap<String, Object> params = new HashMap<>(10);
                params.put("shopId", shopId);
                params.put("shopType", ContactUtils.SHOP_TYPE_WAIMAI); //1为外卖
                // The request runs synchronously inside subscribe on the io scheduler. A null
                // parse result becomes NullPointerException, a result code other than
                // INTERFACE_SUCCESS becomes InterfaceFailException with the server's code and
                // text, and a non-2xx response throws IOException, which Observable.create
                // delivers to onError.
                Observable.create(new ObservableOnSubscribe<GeneralResultBean>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<GeneralResultBean> e)
                            throws Exception {
                        Response response = OkHttpUtils.getInstance().doPostExcute(
                                "http://write.takeout.example/write_interface/cmd/", "collect", "addShopCollect", params);
                        if (response.isSuccessful()) {
                            ResponseBody body = null;
                            try {
                                body = response.body();
                                GeneralResultBean<CollectShopResult> resultBean = JsonUtils.parseGeneralResult(body.string(), CollectShopResult.class);

                                if (resultBean == null) {
                                    e.onError(new NullPointerException());
                                } else if (ContactUtils.INTERFACE_SUCCESS.equals(resultBean.getResultcode())) {
                                    e.onNext(resultBean);
                                    e.onComplete();
                                } else {
                                    e.onError(new InterfaceFailException(resultBean.getResultcode(), resultBean.getResultdesc()));
                                }

                            } finally {
                                // The body is closed in finally so the connection is released
                                // whether parsing succeeds or throws.
                                if (body != null) {
                                    body.close();
                                }
                            }
                        } else {
                            // This response's body is never read, so it is closed before throwing.
                            response.close();
                            throw new IOException();
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GeneralResultBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        disposables.add(d);
                        showLoading();
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull GeneralResultBean resultBean) {
                        // Only a successful result reaches onNext; the server's message is shown
                        // and the button switches to collected without refetching.
                        toast(resultBean.getResultdesc());
                        setIsCollect(true);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // Each error hides the loading view first; types other than the three
                        // checked show nothing else.
                        hideLoading();
                        if (e instanceof IOException) {
                            toast(R.string.bad_network);
                        } else if (e instanceof NullPointerException) {
                            toast("操作失败");
                        } else if (e instanceof InterfaceFailException) {
                            toast(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
            }
        }
    }

    /**
     * Works like collect but calls delShopCollect and switches the button to not collected on
     * success; both requests carry the same shopId and shopType parameters.
     */
    private void cancelCollect() {
        if (shopInfo != null) {
            if (TextUtils.isEmpty(ContactUtils.USERKEY) || "0".equals(ContactUtils.USERKEY)) {
                startActivityForResult(LoginAct.class, null, REQUEST_LOGIN_BECAUSE_COLLECT);
            } else {
                HashMap<String, Object> params = new HashMap<>(10);
                params.put("shopId", shopId);
                params.put(KEY_SHOP_TYPE, ContactUtils.SHOP_TYPE_WAIMAI); //1为外卖
                Observable.create(new ObservableOnSubscribe<GeneralResultBean>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<GeneralResultBean> e)
                            throws Exception {

                        Response response = OkHttpUtils.getInstance().doPostExcute(
                                "http://write.takeout.example/write_interface/cmd/", "collect", "delShopCollect", params);

                        if (response.isSuccessful()) {
                            ResponseBody body = null;
                            try {
                                body = response.body();
                                // The result payload is not used, so it is parsed as Object; only
                                // the result code and description matter.
                                GeneralResultBean<Object> resultBean = JsonUtils.parseGeneralResult(body.string(), Object.class);
                                if (resultBean == null) {
                                    e.onError(new NullPointerException());
                                } else if (ContactUtils.INTERFACE_SUCCESS.equals(resultBean.getResultcode())) {
                                    e.onNext(resultBean);
                                    e.onComplete();
                                } else {
                                    e.onError(new InterfaceFailException(resultBean.getResultcode(), resultBean.getResultdesc()));
                                }

                            } finally {
                                if (body != null) {
                                    body.close();
                                }
                            }
                        } else {
                            response.close();
                            throw new IOException();
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GeneralResultBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        disposables.add(d);
                        showLoading();
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull GeneralResultBean resultBean) {
                        toast(resultBean.getResultdesc());
                        // Success switches the button to not collected, which also makes the next
                        // collectTv click call collect.
                        setIsCollect(false);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        hideLoading();
                        if (e instanceof IOException) {
                            toast(R.string.bad_network);
                        } else if (e instanceof NullPointerException) {
                            toast("操作失败");
                        } else if (e instanceof InterfaceFailException) {
                            toast(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });


            }
        }
    }

    /**
     * Reads whether the logged-in user has collected this shop and updates the button;
     * onActivityResult calls it after a login started from collect or cancelCollect. It sends type
     * "1" with the shop id, and the null, result-code and IOException mapping is the same as in
     * collect.
     */
    private void getIsCollect() {
        if (shopInfo != null) {
            HashMap<String, Object> params = new HashMap<>(10);
            params.put("shopId", shopId);
            params.put("type", "1");
            Observable.create(new ObservableOnSubscribe<GeneralResultBean>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<GeneralResultBean> e) throws Exception {
                    Response response = OkHttpUtils.getInstance().doPostExcute(
                            "http://read.takeout.example/read_interface/cmd/", "readShop", "queryUserCollection", params);
                    if (response.isSuccessful()) {
                        ResponseBody body = null;
                        try {
                            body = response.body();
                            GeneralResultBean<IsCollectResult> resultBean = JsonUtils.parseGeneralResult(body.string(), IsCollectResult.class);
                            if (resultBean == null) {
                                e.onError(new NullPointerException());
                            } else if (ContactUtils.INTERFACE_SUCCESS.equals(resultBean.getResultcode())) {
                                e.onNext(resultBean);
                                e.onComplete();
                            } else {
                                e.onError(new InterfaceFailException(resultBean.getResultcode(), resultBean.getResultdesc()));
                            }
                        } finally {
                            if (body != null) {
                                body.close();
                            }
                        }


                    } else {
                        response.close();
                        throw new IOException();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GeneralResultBean>() {
                @Override
                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                    disposables.add(d);
                    showLoading();
                }

                @Override
                public void onNext(@io.reactivex.annotations.NonNull GeneralResultBean resultBean) {
                    // getCollect equal to "1" shows collected and any other value not collected; a
                    // null result leaves the button unchanged.
                    IsCollectResult result = (IsCollectResult) resultBean.getResult();
                    if (result != null) {
                        if ("1".equals(result.getCollect())) {
                            setIsCollect(true);
                        } else {
                            setIsCollect(false);
                        }
                    }
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    // Errors hide the loading view and show a toast only for the three checked
                    // types.
                    hideLoading();
                    if (e instanceof IOException) {
                        toast(R.string.bad_network);
                    } else if (e instanceof NullPointerException) {
                        toast("操作失败");
                    } else if (e instanceof InterfaceFailException) {
                        toast(e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                    hideLoading();
                }
            });
        }

    }
}
