/*
 * Shows one shop's detail page. On every resume it posts two read requests, one for the shop
 * details and one for its reviews, and the OkHttp callbacks hand each parsed reply to mHandler,
 * which updates the views on the thread that created it. setShopDetail fills the header, services,
 * cash coupons, set meals, activity icons and photo gallery, and stores the data that the share
 * menu and address navigation read later. The favourite button sends an add or a delete request,
 * chosen by the shared isCollect flag, which the handler flips only when the server reports
 * success. A popup menu, inflated once in doBusiness and toggled from the title bar, offers share,
 * home, search and a customer-service call.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.utils.ContextUtil;
import com.norsalia.users.R;
import com.norsalia.users.adapters.AppriseRecyclerAdapter;
import com.norsalia.users.adapters.FullyGridLayoutManager;
import com.norsalia.users.adapters.ShopMealAdapter;
import com.norsalia.users.adapters.ShopServiceAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.AppriseReturnBean;
import com.norsalia.users.beans.CashMealBean;
import com.norsalia.users.beans.EventToMainTab;
import com.norsalia.users.beans.ResultBean;
import com.norsalia.users.beans.ServiceBean;
import com.norsalia.users.beans.ShopInfoBean;
import com.norsalia.users.beans.TShopDetailResultBean;
import com.norsalia.users.beans.UserAppriseBean;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.ShareUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.ItemDecoration;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:口碑商家详情
 */

public class TShopDetailAct extends BaseActivity {
    /**
     * Review count above which the view-all row is shown; with a count of 12 the row appears, with
     * exactly 9 it stays hidden.
     */
    private static final int APPRISE_NUM_MAX = 9;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.content_all)
    ScrollView contentAll;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.operate_iv)
    ImageView operateIv;
    @BindView(R.id.content_ll)
    LinearLayout contentLl;
    @BindView(R.id.shop_pic_iv)
    ImageView shopPicIv;
    @BindView(R.id.shop_call_iv)
    TextView shopCallIv;
    @BindView(R.id.collect_iv)
    ImageView collectIv;
    @BindView(R.id.shop_name_tv)
    TextView shopNameTv;
    @BindView(R.id.business_time_tv)
    TextView businessTimeTv;
    @BindView(R.id.shop_act_ll)
    LinearLayout shopActLl;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.shop_score_tv)
    TextView shopScoreTv;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.shop_address_tv)
    TextView shopAddressTv;
    @BindView(R.id.sale_num_tv)
    TextView saleNumTv;
    @BindView(R.id.shop_discount_tv)
    TextView shopDiscountTv;
    @BindView(R.id.other_group_ll)
    LinearLayout otherGroupLl;
    @BindView(R.id.pic_num_tv)
    TextView picNumTv;
    @BindView(R.id.cash_tv)
    TextView cashTv;
    @BindView(R.id.cash_RecyclerView)
    RecyclerView cashRecyclerView;
    @BindView(R.id.service_recyclerView)
    RecyclerView serviceRecyclerView;
    @BindView(R.id.meal_tv)
    TextView mealTv;
    @BindView(R.id.meal_RecyclerView)
    RecyclerView mealRecyclerView;
    @BindView(R.id.apprise_ll)
    LinearLayout appriseLl;
    @BindView(R.id.apprise_num_tv)
    TextView appriseNumTv;
    @BindView(R.id.apprise_recyclerView)
    RecyclerView appriseRecyclerView;
    @BindView(R.id.view_all_ll)
    LinearLayout viewAllLl;
    @BindView(R.id.error_layout1)
    DefineErrorLayout errorLayout1;
    @BindView(R.id.waimai_ll)
    LinearLayout waimaiLl;
    /**
     * These two are found with findViewById in doBusiness rather than bound by ButterKnife.
     * setShopDetail shows or hides them depending on whether the coupon and meal lists are empty.
     */
    LinearLayout cashLl;
    LinearLayout taocanLl;

    /**
     * Rebuilt on every successful review reply that has at least one entry.
     */
    private AppriseRecyclerAdapter appriseRecyclerAdapter = null;
    private ArrayList<UserAppriseBean> userAppriseList = new ArrayList<>();
    /**
     * Last successful detail reply. It stays null until the first one arrives, and the share
     * action checks for that before using it.
     */
    private TShopDetailResultBean baseDetailResultBean;

    /**
     * Read from the start bundle in initParms, sent as the shopId parameter of every request and
     * forwarded to each screen opened from here.
     */
    private String shopId;
    /**
     * Replaced by the reply's list in setShopDetail and cast to Serializable when handed to the
     * photo viewer.
     */
    private List<ShopInfoBean> shopPics = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    /**
     * Both lists start empty and are replaced only when the reply carries a non-null list, so the
     * discount check in setShopDetail sees size 0 when the reply omits them.
     */
    private List<CashMealBean> cashCouponList = new ArrayList<>();
    private List<CashMealBean> setMealList = new ArrayList<>();
    private List<ServiceBean> serviceList = new ArrayList<>();
    private List<String> icons = new ArrayList<>();
    private String shopLatitude; // 商家纬度
    private String shopLongitude; // 商家经度
    /**
     * Shop number dialled by the call button; it is null until the detail reply arrives.
     */
    private String serviceTel;
    /**
     * Total review count from the last review reply, compared with APPRISE_NUM_MAX.
     */
    private int appriseNum = 0;
    /**
     * Discount container, looked up in doBusiness; setShopDetail hides it when there are neither
     * coupons nor meals.
     */
    LinearLayout discount_content_ll;
    /**
     * Created on the first menu tap and reused afterwards.
     */
    private PopupWindow popupwindow;
    /**
     * Menu content inflated once by initOperateView; showPopWindow wraps it, so initOperateView
     * has to run before the first menu tap.
     */
    private View customView;
    /**
     * Message codes routed through mHandler; COLLECT_SUCCESS and COLLECT_FAIL cover both adding
     * and removing a favourite.
     */
    private static final int COLLECT_SUCCESS = 0x01;
    private static final int COLLECT_FAIL = 0x02;
    private static final int APPRISE_LIST = 0x03;
    private static final int SHOP_DETAIL = 0x04;
    private static final int APPRISE_ON_FAIL = 0x05;
    private static final int CLICK_SUCCESS = 0x06;
    private static final int CLICK_FAIL = 0x07;


    /**
     * True when the shop is a favourite. It is seeded from the detail reply, read by collectShop
     * to choose add or delete, and flipped by the handler only after a success code.
     */
    private boolean isCollect = false;

    /**
     * Created on the activity's thread, so every case below runs there. The network callbacks run
     * elsewhere and only post messages here, which keeps all view changes on this thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOP_DETAIL:
                    hideLoading();
                    TShopDetailResultBean detailResultBean = (TShopDetailResultBean) msg.obj;
                    // Any result code other than the success constant shows the empty page state
                    // and the server's description.
                    if (ContactUtils.INTERFACE_SUCCESS.equals(detailResultBean.getResultcode())) {
                        errorLayout.showSuccess();
                        setShopDetail(detailResultBean);
                    } else {
                        errorLayout.showEmpty();
                        toast(detailResultBean.getResultdesc());
                    }
                    break;
                // Sent by getShopDetail on a transport failure, a non-success HTTP status or a body
                // that fails to arrive; it switches the whole page to the error state.
                case ContactUtils.ON_FAIL:
                    hideLoading();
                    toast(R.string.bad_network);
                    errorLayout.showError();
                    break;
                // A network failure on add or remove leaves isCollect and the icon unchanged.
                case COLLECT_FAIL:
                    hideLoading();
                    toast(getString(R.string.bad_network));
                    break;
                case COLLECT_SUCCESS:
                    hideLoading();
                    ResultBean rb = (ResultBean) msg.obj;
                    // The flag still holds the state from before the request, so a success here
                    // means the delete went through and the icon turns back to not-favourite.
                    if (isCollect) {//当前已收藏
                        if (ContactUtils.INTERFACE_SUCCESS.equals(rb.getResultcode())) {
                            isCollect = false;
                            collectIv.setBackgroundResource(R.drawable.sc);
                            toast(R.string.collect_cancel);
                        } else {
                            toast(rb.getResultdesc());
                        }
                    } else {//当前未收藏
                        if (ContactUtils.INTERFACE_SUCCESS.equals(rb.getResultcode())) {
                            isCollect = true;
                            collectIv.setBackgroundResource(R.drawable.sc_yes);
                            toast(R.string.collect_success);
                        } else {
                            toast(rb.getResultdesc());
                        }
                    }
                    break;
                // Review failures only affect the review block, not the whole page.
                case APPRISE_ON_FAIL:
                    errorLayout1.showEmpty();
                    break;
                case APPRISE_LIST:
                    AppriseReturnBean resultBean = (AppriseReturnBean) msg.obj;
                    if (ContactUtils.INTERFACE_SUCCESS.equals(resultBean.getResultcode())) {
                        // The reply's list replaces the field; an empty list shows the empty
                        // review state instead of an adapter.
                        userAppriseList = resultBean.getResult().getList();
                        if (userAppriseList.size() > 0) {
                            errorLayout1.showSuccess();
                            shopScoreTv.setText(resultBean.getResult().getScore());
                            // A fresh adapter is built on every successful load, such as each
                            // resume, rather than refilling the old one.
                            appriseRecyclerAdapter = new AppriseRecyclerAdapter(TShopDetailAct.this, R.layout.item_user_apprise, userAppriseList);
                            appriseRecyclerView.setAdapter(appriseRecyclerAdapter);
                            appriseRecyclerAdapter.setOnItemClickListener(new AppriseRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                }
                            });

                            // The count is the server's total, not the size of the returned list.
                            // For example, a count of 30 shows "30人评价" and reveals the view-all
                            // row.
                            appriseNum = resultBean.getResult().getCount();
                            appriseNumTv.setText(appriseNum + "人评价");
                            if (appriseNum > APPRISE_NUM_MAX) {
                                viewAllLl.setVisibility(View.VISIBLE);
                            } else {
                                viewAllLl.setVisibility(View.GONE);
                            }
                        } else {
                            errorLayout1.showEmpty();
                        }
                    } else {
                        errorLayout1.showError();
                        toast(resultBean.getResultdesc());
                    }

                    break;
            }
        }
    };


    /**
     * Copies the detail reply into the views and fields. It is called only from the handler's
     * success branch and dereferences getResult() without a null check.
     */
    private void setShopDetail(TShopDetailResultBean data) {
        // Kept for the share menu, which reads the logo and name from it.
        baseDetailResultBean = data;
        //口碑详情信息
        titleTv.setText(data.getResult().getShopName());
        shopLatitude = data.getResult().getShopLatitude();
        shopLongitude = data.getResult().getShopLongitude();
        shopNameTv.setText(data.getResult().getShopName());
        if (!TextUtils.isEmpty(data.getResult().getShopLogo())) {
            Tools.loadImg(TShopDetailAct.this, Tools.getPngUrl(data.getResult().getShopLogo()), shopPicIv);
        }
        shopAddressTv.setText(data.getResult().getShopAddress());
        // A null order count hides the delivery row; otherwise 25 orders read "已售25单".
        if (null != data.getResult().getOrderCount()) {
            waimaiLl.setVisibility(View.VISIBLE);
            saleNumTv.setText("已售" + data.getResult().getOrderCount() + "单");
        } else {
            waimaiLl.setVisibility(View.GONE);
        }
        // An average price of 58 shows "¥58/人"; a null or empty price hides the view.
        if (data.getResult().getAvgPrice() != null && !TextUtils.isEmpty(data.getResult().getAvgPrice())) {
            priceTv.setText("¥" + data.getResult().getAvgPrice() + "/人");
        } else {
            priceTv.setVisibility(View.GONE);
        }


        serviceTel = data.getResult().getServiceTel();
        shopPics = data.getResult().getShopPics();
        icons = data.getResult().getIcons();
        if (data.getResult().getBusinessHourDesc() != null) {
            businessTimeTv.setText(data.getResult().getBusinessHourDesc());
        } else {
            businessTimeTv.setVisibility(View.GONE);
        }
        // Any non-empty value other than "0" counts as a favourite. Null or empty leaves isCollect
        // and the icon as they were.
        if (data.getResult().getIsCollect() != null && !TextUtils.isEmpty(data.getResult().getIsCollect())) {
            if (data.getResult().getIsCollect().equals("0")) {
                isCollect = false;
                collectIv.setBackgroundResource(R.drawable.sc);
            } else {
                isCollect = true;
                collectIv.setBackgroundResource(R.drawable.sc_yes);
            }

        }


        // Services use a three-column grid. A null or empty list leaves the section untouched.
        if (data.getResult().getServiceList() != null) {
            serviceList = data.getResult().getServiceList();

            if (serviceList.size() != 0) {
                serviceRecyclerView.setHasFixedSize(true);
                serviceRecyclerView.setNestedScrollingEnabled(false);
                serviceRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3, FullyGridLayoutManager.VERTICAL, false));
                ShopServiceAdapter serviceAdapter = new ShopServiceAdapter(this, serviceList);
                serviceRecyclerView.setAdapter(serviceAdapter);
            }
        }
        if (data.getResult().getCashCouponList() != null) {
            cashCouponList = data.getResult().getCashCouponList();

            if (cashCouponList.size() != 0) {
                cashLl.setVisibility(View.VISIBLE);
                cashRecyclerView.setHasFixedSize(true);
                cashRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                cashRecyclerView.setNestedScrollingEnabled(false);
                // The third argument is 0 for cash coupons here and 1 for set meals below.
                ShopMealAdapter shopMealAdapter = new ShopMealAdapter(this, cashCouponList, 0);
                cashRecyclerView.setAdapter(shopMealAdapter);
                shopMealAdapter.setOnItemClickListener(new ShopMealAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        CashMealBean cashMealBean = cashCouponList.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("tgId", cashMealBean.getTgId());
                        bundle.putString("type", cashMealBean.getType());
                        bundle.putString("name", cashMealBean.getGoodsName());
                        bundle.putBoolean("isCollect", isCollect);
                        bundle.putString("shopId", shopId);
                        // Coupons open TCashDetailAct; set meals below open TGoodDetailAct with
                        // the same bundle keys.
                        startActivity(TCashDetailAct.class, bundle);

                    }
                });
            } else {
                cashLl.setVisibility(View.GONE);
            }
        }

        if (data.getResult().getSetmalList() != null) {
            setMealList = data.getResult().getSetmalList();

            if (setMealList.size() != 0) {
                taocanLl.setVisibility(View.VISIBLE);
                mealRecyclerView.setHasFixedSize(true);
                mealRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                mealRecyclerView.setNestedScrollingEnabled(false);
                ShopMealAdapter shopMealAdapter = new ShopMealAdapter(this, setMealList, 1);
                mealRecyclerView.setAdapter(shopMealAdapter);
                shopMealAdapter.setOnItemClickListener(new ShopMealAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        CashMealBean cashMealBean = setMealList.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("tgId", cashMealBean.getTgId());
                        bundle.putString("type", cashMealBean.getType());
                        bundle.putString("name", cashMealBean.getGoodsName());
                        bundle.putBoolean("isCollect", isCollect);
                        bundle.putString("shopId", shopId);
                        startActivity(TGoodDetailAct.class, bundle);

                    }
                });
            } else {
                taocanLl.setVisibility(View.GONE);
            }
        }
        // Checks the fields rather than the reply, so a null list counts as empty. For example,
        // null coupons and an empty meal list hide the whole discount block.
        if (cashCouponList.size() == 0 && setMealList.size() == 0) {
            discount_content_ll.setVisibility(View.GONE);
        }
        // removeAllViews keeps icons from piling up, since the page reloads on every resume. Each
        // icon is a 15dp square, with margins given in pixels.
        if (icons != null && icons.size() > 0) {
            shopActLl.setVisibility(View.VISIBLE);
            shopActLl.removeAllViews();
            for (int i = 0; i < icons.size(); i++) {
                String url = icons.get(i);
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_15), getResources().getDimensionPixelSize(R.dimen.dp_15));
                lp.setMargins(10, 10, 20, 10);
                imageView.setLayoutParams(lp);
                // A null or empty URL still adds an image view, left blank.
                if (url != null && !url.equals("")) {
                    Tools.loadImg(this, Tools.getPngUrl(icons.get(i)), imageView);
                }
                shopActLl.addView(imageView);

            }

        }

        // Replaces the activity-wide listener that doBusiness set on the picture, for which
        // widgetClick has no case. With no photos, that listener stays.
        if (shopPics != null && shopPics.size() != 0) {
            // For example, four photos read "4张".
            picNumTv.setText(shopPics.size() + "张");
            shopPicIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle b = new Bundle();
                    b.putInt("position", 0);
                    // The viewer opens at the first photo and receives the whole list.
                    b.putSerializable("urls", (Serializable) shopPics);
                    Intent intent = new Intent(TShopDetailAct.this, ShopPhotoSlideAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });
        }

    }


    @Override
    public void initParms(Bundle parms) {
        // Without a shopId in the start bundle, the field stays null for every request.
        shopId = parms.getString("shopId");
    }


    @Override
    public int getLayout() {
        return R.layout.act_shop_detail;
    }

    @Override
    public void initView(View view) {
        setSheetStatusBar();
    }


    @Override
    public void doBusiness(Context mContext) {
        discount_content_ll = (LinearLayout) findViewById(R.id.discount_content_ll);
        // errorLayout covers the whole scrolling content and is driven by the detail reply;
        // errorLayout1 covers the review area and is driven by the review reply.
        errorLayout.bindView(contentAll);
        errorLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        errorLayout1.bindView(contentLl);
        errorLayout1.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        cashLl = (LinearLayout) findViewById(R.id.cash_ll);
        taocanLl = (LinearLayout) findViewById(R.id.taocan_ll);
        // These taps are routed to widgetClick, which switches on the view id.
        backIv.setOnClickListener(this);
        shopPicIv.setOnClickListener(this);
        collectIv.setOnClickListener(this);
        operateIv.setOnClickListener(this);
        shopCallIv.setOnClickListener(this);
        viewAllLl.setOnClickListener(this);
        shopAddressTv.setOnClickListener(this);
        waimaiLl.setOnClickListener(this);

        otherGroupLl.setVisibility(View.GONE);

        // Builds the menu view here so that showPopWindow can wrap it later.
        initOperateView();


        appriseRecyclerView.setHasFixedSize(true);
        appriseRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        appriseRecyclerView.setNestedScrollingEnabled(false);
        // Adds one-pixel dividers in the same colour to the review, coupon and meal lists. Each
        // addItemDecoration call adds another divider, so this setup runs only once here.
        appriseRecyclerView.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), 1));
        cashRecyclerView.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), 1));
        mealRecyclerView.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), 1));


    }

    @Override
    protected void onResume() {
        // Both requests run on every resume, so returning from login, detail or review screens
        // reloads the favourite state, offers and reviews.
        super.onResume();
        getShopDetail();
        getAppriseList();

    }

    /**
     * Only this request shows the loading indicator; the review request runs without it.
     */
    private void getShopDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        showLoading();
        // The callbacks run off the UI thread, so they only read and parse the body and pass the
        // result to mHandler.
        OkHttpUtils.getInstance().doPost("http://read.example/read_interface/cmd/", "rtShop", "queryTShopDetails", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(ContactUtils.ON_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-success status closes the response and reports failure; a body read
                    // error is caught and reported the same way.
                    if (response.isSuccessful()) {
                        String str = response.body().string();

                        // Parsing happens on the callback thread, and the bean travels in msg.obj.
                        TShopDetailResultBean detailResultBean = JSON.parseObject(str, TShopDetailResultBean.class);
                        Message msg = mHandler.obtainMessage();
                        msg.what = SHOP_DETAIL;
                        msg.obj = detailResultBean;
                        mHandler.sendMessage(msg);

                    } else {
                        response.close();
                        mHandler.sendEmptyMessage(ContactUtils.ON_FAIL);

                    }
                } catch (IOException e) {
                    mHandler.sendEmptyMessage(ContactUtils.ON_FAIL);
                }
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.view_all_ll:
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopId);
                bundle.putString("tgId", "");
                startActivity(TAppriseListAct.class, bundle);
                break;
            case R.id.back_iv:
                finish();

                break;
            case R.id.shop_address_tv:
                // Without a known user location, the tap does nothing.
                if (ContactUtils.baseLocation != null) {
                    String userPoint1 = "";
                    String shopPoint2 = "";
                    // Points are written longitude first; for example, 121.47 and 31.23 give
                    // "121.47,31.23".
                    String location_longitude = String.valueOf(ContactUtils.baseLocation.getLongitude());
                    String location_latitude = String.valueOf(ContactUtils.baseLocation.getLatitude());
                    String user_addr = "我的位置";
                    if (!TextUtils.isEmpty(location_longitude) && !TextUtils.isEmpty(location_latitude)) {
                        userPoint1 = String.format("%s,%s", location_longitude, location_latitude);
                    }

                    // If the shop coordinates have not arrived, the destination point stays empty
                    // and only the address text describes it.
                    if (!TextUtils.isEmpty(shopLongitude) && !TextUtils.isEmpty(shopLatitude)) {
                        shopPoint2 = String.format("%s,%s", shopLongitude, shopLatitude);
                    }
                    Tools.wapNavigation(ContextUtil.getContext(), userPoint1,
                            user_addr, shopPoint2,
                            shopAddressTv.getText().toString());
                }
                break;
            case R.id.collect_iv:
                // A user key that is empty or "0" counts as logged out and opens the login screen
                // for a result.
                if (!TextUtils.isEmpty(ContactUtils.USERKEY) && !ContactUtils.USERKEY.equals("0")) {
                    // Records a type 1 action before toggling the favourite; the share item
                    // records type 2.
                    collectOrShare(1);
                    collectShop();
                } else {
                    startActivityForResult(LoginAct.class, ContactUtils.LOGIN_RESULT);
                }
                break;
            case R.id.shop_call_iv:
                // serviceTel is null until the detail reply arrives.
                Tools.callPhone(this, serviceTel);
                break;
            case R.id.operate_iv:
                // Each tap toggles the menu open or closed.
                showPopWindow(operateIv);
                break;
            case R.id.waimai_ll:
                Bundle bundle1 = new Bundle();
                bundle1.putString("shopId", shopId);
                startActivity(WShopAct.class, bundle1);
                break;


        }
    }

    // 初始化菜单布局
    private void initOperateView() {
        // Inflated only once, so later calls do nothing and the four menu listeners are attached
        // only once.
        if (customView == null) {
            customView = getLayoutInflater().inflate(R.layout.shop_detail_menu, null, false);



            TextView share_text = (TextView) customView.findViewById(R.id.share_tv);
            share_text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Every menu item dismisses the popup first, then performs its action.
                    if (popupwindow != null && popupwindow.isShowing()) {
                        popupwindow.dismiss();
                    }
                    // The share action is recorded even when the details are missing and nothing
                    // is shared.
                    collectOrShare(2);
                    // 商家详情未加载完成时无法分享
                    if (baseDetailResultBean != null) {
                        // Shares the shop page built from shopId, using the shop logo and the shop
                        // name as both title and description.
                        ShareUtils.getInstance(TShopDetailAct.this).shareWeb(baseDetailResultBean.getResult().getShopLogo(), ContactUtils.getGroupShopUrl(shopId), baseDetailResultBean.getResult().getShopName(), baseDetailResultBean.getResult().getShopName());
                    }

                }
            });
            TextView mainTab = (TextView) customView.findViewById(R.id.main_tab_tv);
            mainTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (popupwindow != null && popupwindow.isShowing()) {
                        popupwindow.dismiss();
                    }
                    // Posts EventToMainTab to the default bus, then calls
                    // removeALLActivityWithoutMain.
                    EventBus.getDefault().post(new EventToMainTab());
                    removeALLActivityWithoutMain();
                }
            });
            TextView searchTv = (TextView) customView.findViewById(R.id.search_tv);
            searchTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupwindow != null && popupwindow.isShowing()) {
                        popupwindow.dismiss();
                    }
                    startActivity(TSearchAct.class);
                }
            });

            TextView contactTv = (TextView) customView.findViewById(R.id.contact_tv);
            contactTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupwindow != null && popupwindow.isShowing()) {
                        popupwindow.dismiss();
                    }
                    // Dials only when a customer-service number is set.
                    if (!TextUtils.isEmpty(ContactUtils.SERVICE_TEL)) {
                        Tools.callPhone(TShopDetailAct.this, ContactUtils.SERVICE_TEL);
                    }

                }
            });
        }

    }
    //点击次数，分享次数

    private void collectOrShare(int type) {
        // Reports one action for this shop by type, 1 from the favourite tap and 2 from share,
        // without the loading indicator.
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("type", String.valueOf(type));
        OkHttpUtils.getInstance().doPost("http://write.example/write_interface/cmd/",
                "writeShop",
                "updateClickOrSharing",
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mHandler.sendEmptyMessage(CLICK_FAIL);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The parsed reply is sent as CLICK_SUCCESS and any failure as CLICK_FAIL.
                        if (response.isSuccessful()) {
                            Message msg = mHandler.obtainMessage();
                            ResultBean rb = JSON.parseObject(response.body().string(), ResultBean.class);
                            msg.what = CLICK_SUCCESS;
                            msg.obj = rb;
                            msg.sendToTarget();
                        } else {
                            response.close();
                            mHandler.sendEmptyMessage(CLICK_FAIL);
                        }
                    }
                });
    }

    /**
     * 显示pop的view
     *
     * @param view
     */
    private void showPopWindow(ImageView view) {
        // Outside touches, focus and a background drawable are set together so that taps outside
        // the window or the back key dismiss it.
        if (popupwindow == null) {
            popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupwindow.setOutsideTouchable(true);
            popupwindow.setFocusable(true);
            popupwindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.transparent));


        }

        // Drops the menu below the button, shifted 10dp left and 5dp up, or dismisses it if it is
        // already shown.
        if (!popupwindow.isShowing()) {
            popupwindow.showAsDropDown(view, -Tools.dip2px(this, 10), -Tools.dip2px(this, 5));

        } else {
            popupwindow.dismiss();
        }

    }

    /**
     * Requests the shop's reviews with listType "1". Every failure path sends APPRISE_ON_FAIL,
     * which only empties the review block.
     */
    private void getAppriseList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("listType", "1");
        OkHttpUtils.getInstance().
                doPost("http://read.example/read_interface/cmd/",
                        "commect",
                        "queryAppCommectsList",
                        params,
                        new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                mHandler.sendEmptyMessage(APPRISE_ON_FAIL);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                try {
                                    if (response.isSuccessful()) {
                                        String str = response.body().string();
                                        AppriseReturnBean appriseReturnBean = JSON.parseObject(str, AppriseReturnBean.class);
                                        Message msg = mHandler.obtainMessage();
                                        msg.what = APPRISE_LIST;
                                        msg.obj = appriseReturnBean;
                                        mHandler.sendMessage(msg);

                                    } else {
                                        response.close();
                                        mHandler.sendEmptyMessage(APPRISE_ON_FAIL);

                                    }
                                } catch (IOException e) {
                                    mHandler.sendEmptyMessage(APPRISE_ON_FAIL);
                                }
                            }
                        });
    }

    /**
     * 收藏或取消收藏商家
     */
    private void collectShop() {
        // The handler hides this indicator on both COLLECT_SUCCESS and COLLECT_FAIL.
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("shopType", ContactUtils.SHOP_TYPE_TUANGOU);
        // Chooses add or delete by the current flag. The flag changes only in the handler after a
        // success reply, so a second tap before the reply sends the same request again.
        if (!isCollect) {
            OkHttpUtils.getInstance().doPost("http://write.example/write_interface/cmd/",
                    "collect",
                    "addShopCollect",
                    params,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            mHandler.sendEmptyMessage(COLLECT_FAIL);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()) {
                                Message msg = mHandler.obtainMessage();
                                // The reply is parsed here and interpreted in the handler against
                                // isCollect.
                                ResultBean rb = JSON.parseObject(response.body().string(), ResultBean.class);
                                msg.what = COLLECT_SUCCESS;
                                msg.obj = rb;
                                msg.sendToTarget();
                            } else {
                                mHandler.sendEmptyMessage(COLLECT_FAIL);
                            }
                        }
                    });

        } else {
            OkHttpUtils.getInstance().doPost("http://write.example/write_interface/cmd/",
                    "collect",
                    "delShopCollect",
                    params,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            mHandler.sendEmptyMessage(COLLECT_FAIL);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()) {
                                Message msg = mHandler.obtainMessage();
                                ResultBean rb = JSON.parseObject(response.body().string(), ResultBean.class);
                                msg.what = COLLECT_SUCCESS;
                                msg.obj = rb;
                                msg.sendToTarget();
                            } else {
                                mHandler.sendEmptyMessage(COLLECT_FAIL);
                            }
                        }
                    });

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views; they are null before this call.
        ButterKnife.bind(this);
    }

}
