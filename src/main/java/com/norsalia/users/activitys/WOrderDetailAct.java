/*
 * Shows one order's detail screen and keeps it in step with the server while the screen is
 * visible. Every onResume posts the order id, and the parsed reply reaches mHandler on the main
 * thread; setOrderDetail then rebuilds the status header, order fields and goods list from the
 * returned bean. For statuses ORDER_STATUS_PSY_QUHUO, ORDER_STATUS_PSY_START_PEISONG and
 * ORDER_STATUS_PSY_YIDAODIAN it shows the map instead of the title bar. It then polls the rider
 * coordinates every 30 seconds through timeHandler and draws shop, buyer and rider markers on
 * aMap. Button clicks from the inflated header views all arrive in widgetClick. They either dial a
 * number, open another screen with ids from mOrderDetailBean, or post close and reminder requests
 * whose results come back through the same handler.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.adapters.WOrderDetailGoodsListAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.beans.ResultBean;
import com.norsalia.users.beans.RunnerLocationResult;
import com.norsalia.users.beans.WOrderDetailResult;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.DecimalUtil;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.CountTimerTextView;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.MapContainer;
import com.norsalia.users.ui.NoticeDialog;

import java.io.IOException;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WOrderDetailAct extends BaseActivity {
    @BindView(R.id.shopname_tv)
    TextView shopnameTv;
    @BindView(R.id.shoplogo_iv)
    RoundedImageView shoplogoIv;
    @BindView(R.id.shopinfo_ll)
    LinearLayout shopinfoLl;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.wgoods_rv)
    RecyclerView wgoodsRv;
    @BindView(R.id.payway_tv)
    TextView paywayTv;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.contact_user_tv)
    TextView contactUserTv;
    @BindView(R.id.total_money_tv)
    TextView totalMoneyTv;
    @BindView(R.id.arrive_tv)
    TextView arriveTv;
    @BindView(R.id.order_code_tv)
    TextView orderCodeTv;
    @BindView(R.id.order_time_tv)
    TextView orderTimeTv;
    @BindView(R.id.contact_shop_tv)
    TextView contactShopTv;
    @BindView(R.id.wstaus_ll)
    LinearLayout wstausLl;
    @BindView(R.id.kf_iv)
    ImageView kfIv;
    @BindView(R.id.dispathchinfo_ll)
    LinearLayout dispathchinfoLl;
    @BindView(R.id.content_sv)
    NestedScrollView contentSv;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    @BindView(R.id.map_container)
    MapContainer mapContainer;
    @BindView(R.id.psy_mv)
    MapView psyMv;
    @BindView(R.id.map_back_iv)
    ImageView mapBackIv;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.title_il)
    View titleIl;
    /**
     * Map controller taken from psyMv in initView; every marker, camera move and info window below
     * goes through it.
     */
    AMap aMap;
    @BindView(R.id.distributor_ll)
    LinearLayout distributorLl;
    @BindView(R.id.distributor_line)
    View distributorLine;
    @BindView(R.id.contact_dispatcher_tv)
    TextView contactDispatcherTv;
    @BindView(R.id.distributor_tv)
    TextView distributorTv;
    @BindView(R.id.payway_ll)
    LinearLayout paywayLl;
    @BindView(R.id.payway_fg)
    View paywayFg;
    @BindView(R.id.dispatch_type_tv)
    TextView dispatchTypeTv;
    /**
     * Rider phone copied from the latest detail in setOrderDetail; contact_dispatcher_tv dials it
     * and does nothing while it is null or empty.
     */
    private String distributorTel;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;

    /**
     * Latest order detail from the server; replaced on every successful fetch, and read by click
     * handling, customStatusView, addPsyMarker and the polling runnable.
     */
    private WOrderDetailResult.WOrderDetailBean mOrderDetailBean;
    /**
     * Order id passed in the start bundle; it is the key for every detail request, and closeOrder
     * uses this value rather than the bean's id.
     */
    private String orderId;

    /**
     * Order status codes as the server sends them in getOrderStatus(), compared with equals so a
     * null status matches none of them and setOrderDetail adds no header view.
     */
    private final static String ORDER_STATUS_DFK = "1";
    private final static String ORDER_STATUS_SHOP_DJD = "2";
    private final static String ORDER_STATUS_WAIT_SHOP_SEND = "3";
    private final static String ORDER_STATUS_SEND = "4";
    private final static String ORDER_STATUS_COMPLETE = "5";
    private final static String ORDER_STATUS_REFUND_CANCEL = "6";
    private final static String ORDER_STATUS_USER_APPLY_REFUND = "7";
    private final static String ORDER_STATUS_USER_APPLY_CUSTOMER_SERVICE = "8";
    private final static String ORDER_STATUS_DFK_CANCEL = "9";
    private final static String ORDER_STATUS_WAIT_PSY = "10";
    private final static String ORDER_STATUS_PSY_QUHUO = "11";
    private final static String ORDER_STATUS_PSY_START_PEISONG = "12";
    private final static String ORDER_STATUS_PSY_YIDAODIAN = "13";

    /**
     * Reads the order id from the start bundle; a missing key leaves orderId null, and that null
     * then goes into the request parameters.
     */
    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderId");
    }

    @Override
    public int getLayout() {
        // requestWindowFeature only works before a content view is set, so these two window calls
        // rely on getLayout being asked for its id before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.act_worder_detail;
    }

    /**
     * Sets up listeners, the goods list and the map once; the order data itself is filled in
     * later, when each detail reply arrives.
     */
    @Override
    public void initView(View view) {
        contactShopTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        kfIv.setOnClickListener(this);
        mapBackIv.setOnClickListener(this);
        contactDispatcherTv.setOnClickListener(this);

        // Lets errorLayout switch between its loading, error and empty states and the scrollable
        // content, as the handler does via showLoading, showSuccess, showError and showEmpty.
        errorLayout.bindView(contentSv);

        titleTv.setText(R.string.order_detail_str);
        rightIv.setVisibility(View.VISIBLE);

        // Hands the scroll view to the map container so the two can share touch handling when the
        // map sits inside scrolling content.
        mapContainer.setScrollView(contentSv);

        rightIv.setImageResource(R.drawable.ic_kf);

        wgoodsRv.setLayoutManager(new LinearLayoutManager(this));
        wgoodsRv.addItemDecoration(new ItemDecoration(1,
                ContextCompat.getColor(this, R.color.color_ededed), 1));

        // Fetches the controller only once; later calls to initView keep the existing aMap.
        if (aMap == null) {
            aMap = psyMv.getMap();
        }

        aMap.getUiSettings().setZoomControlsEnabled(false);

        // A tap anywhere on the map opens DispatchLocationActivity with the order id, shop logo,
        // status and service phone, so the tap needs mOrderDetailBean to be loaded; the map is
        // only made visible by setOrderDetail.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mOrderDetailBean.getOrderId());
                bundle.putString("shopLogo", mOrderDetailBean.getShopLogo());
                bundle.putString("orderStatus", mOrderDetailBean.getOrderStatus());
                bundle.putString("serviceTel", mOrderDetailBean.getServiceTel());
                startActivity(DispatchLocationActivity.class, bundle);
            }
        });

        aMap.getUiSettings().setLogoPosition(0);

        // Custom info window for markers: the single inflated view is reused for every marker and
        // refilled from that marker's snippet each time it is shown.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            View infoWindow = null;

            @Override
            public View getInfoWindow(Marker marker) {
                if (infoWindow == null) {
                    infoWindow = LayoutInflater.from(WOrderDetailAct.this).inflate(R.layout.dispatch_info_window, null);
                }
                // Only the rider marker gets a non-empty snippet (see addPsyMarker), and its HTML
                // colour tags are turned into styled text by Tools.getHtmlStr.
                render(marker, infoWindow);
                return infoWindow;
            }

            /**
             * 自定义infowinfow窗口
             */
            public void render(Marker marker, View view) {
                TextView tv = (TextView) view.findViewById(R.id.infowindow_tv);
                tv.setText(Tools.getHtmlStr(marker.getSnippet()));
            }

            // Returning null here is fine because getInfoWindow already supplies the whole window.
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * Central click handler for both the bound views and the buttons inside whichever status
     * header setOrderDetail inflated; headers share ids such as status_tv, cancel_order_tv and
     * rebuy_tv, so one case serves every header that contains that id.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Opening the shop needs a location: the address chosen on WMainAct wins, otherwise a
            // bean holding only the current base location's latitude and longitude is built; with
            // neither, the tap does nothing.
            case R.id.shopinfo_ll:
                AddressItemBean addressItemBean = null;
                if (WMainAct.mChoosedAddressBean != null) {
                    addressItemBean = WMainAct.mChoosedAddressBean;
                } else {
                    if (ContactUtils.baseLocation != null) {
                        addressItemBean = new AddressItemBean();
                        addressItemBean.setLatitude(ContactUtils.baseLocation.getLatitude());
                        addressItemBean.setLongitude(ContactUtils.baseLocation.getLongitude());
                    }
                }

                if (addressItemBean != null) {
                    Bundle b = new Bundle();
                    b.putString("shopId", mOrderDetailBean.getShopId());
                    b.putSerializable("choosedAddress", addressItemBean);
                    startActivity(WShopAct.class, b);
                }

                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.kf_iv:
                // Service phone from the order itself; if it is absent the tap is silently
                // ignored, unlike right_iv and lxkf_tv, which use the global
                // ContactUtils.SERVICE_TEL and toast when it is empty.
                if (mOrderDetailBean != null && !TextUtils.isEmpty(mOrderDetailBean.getServiceTel())) {
                    Tools.callPhone(this, mOrderDetailBean.getServiceTel());
                }

                break;
            case R.id.contact_shop_tv:
                if (mOrderDetailBean != null && !TextUtils.isEmpty(mOrderDetailBean.getShopTel())) {
                    Tools.callPhone(this, mOrderDetailBean.getShopTel());
                } else {
                    toast(R.string.no_shop_tel);
                }
                break;
            case R.id.map_back_iv:
                finish();
                break;
            case R.id.contact_dispatcher_tv:
                if (!TextUtils.isEmpty(distributorTel)) {
                    Tools.callPhone(this, distributorTel);
                }
                break;
            case R.id.right_iv:
                if (!TextUtils.isEmpty(ContactUtils.SERVICE_TEL)) {
                    Tools.callPhone(this, ContactUtils.SERVICE_TEL);
                } else {
                    toast(R.string.phone_error);
                }
                break;
            // Payment button from the paying header; it opens the pay screen for the current
            // order, and the detail is fetched again when this screen resumes.
            case R.id.topay_tv:
                if (mOrderDetailBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", mOrderDetailBean.getOrderId());
                    startActivity(WOrderPayAct.class, bundle);
                }
                break;
            case R.id.rebuy_tv:
                if (mOrderDetailBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", mOrderDetailBean.getShopId());
                    startActivity(WShopAct.class, bundle);
                }
                break;
            // Opens the review screen with the shop and order identifiers; the button is only
            // visible in the complete header when isToApprise is true.
            case R.id.apprise_tv:
                Bundle appriseBundle = new Bundle();
                appriseBundle.putString("shopId", mOrderDetailBean.getShopId());
                appriseBundle.putString("orderId", mOrderDetailBean.getOrderId());
                appriseBundle.putString("shopName", mOrderDetailBean.getShopName());
                appriseBundle.putString("shopLogo", mOrderDetailBean.getShopLogo());

                startActivity(WWriteAppriceAct.class, appriseBundle);

                break;
            case R.id.status_tv:
                if (mOrderDetailBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", mOrderDetailBean.getOrderId());

                    startActivity(WOrderTrackAct.class, bundle);
                }
                break;
            case R.id.customer_service_tv:
                if (mOrderDetailBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", mOrderDetailBean.getShopId());
                    bundle.putString("orderId", mOrderDetailBean.getOrderId());

                    startActivity(WCustomerServiceAct.class, bundle);
                }
                break;
            // Cancel means different things by status: for ORDER_STATUS_SHOP_DJD and
            // ORDER_STATUS_WAIT_SHOP_SEND it opens the refund request with the order total as
            // refund amount, while for ORDER_STATUS_DFK it asks for confirmation and then closes
            // the order directly. Any other status ignores the tap.
            case R.id.cancel_order_tv:
                if (mOrderDetailBean != null) {
                    if (ORDER_STATUS_SHOP_DJD.equals(mOrderDetailBean.getOrderStatus()) || ORDER_STATUS_WAIT_SHOP_SEND.equals(mOrderDetailBean.getOrderStatus())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", mOrderDetailBean.getOrderId());
                        bundle.putString("refundAmount", mOrderDetailBean.getTotalAmount());
                        bundle.putString("shopTel", mOrderDetailBean.getShopTel());

                        startActivity(WApplyRefundAct.class, bundle);
                    } else if (ORDER_STATUS_DFK.equals(mOrderDetailBean.getOrderStatus())) {
                        // Only the confirm button acts; dismissing leaves the order untouched, and
                        // closeOrder shows its own loading indicator.
                        showNoticeDialog("是否确定取消该订单", "取消该订单后，订单将关闭", new NoticeDialog.DialogBtnClickListener() {
                            @Override
                            public void cancelBtn() {

                            }

                            @Override
                            public void sureBtn() {
                                closeOrder(orderId);
                            }
                        });
                    }

                }
                break;
            // Sends a reminder request; its reply is shown as a toast by the REMAIN_ORDER_SUCCESS
            // case.
            case R.id.cd_tv:
                reminderOredr(mOrderDetailBean.getOrderId());
                break;
            // Calls the rider using the bean's rider phone; lxpsy_tv is only visible in the custom
            // header for statuses 11 to 13.
            case R.id.lxpsy_tv:
                if (mOrderDetailBean != null && !TextUtils.isEmpty(mOrderDetailBean.getRiderTel())) {
                    Tools.callPhone(this, mOrderDetailBean.getRiderTel());
                }

                break;
            case R.id.lxkf_tv:
                if (!TextUtils.isEmpty(ContactUtils.SERVICE_TEL)) {
                    Tools.callPhone(this, ContactUtils.SERVICE_TEL);
                } else {
                    toast(R.string.phone_error);
                }
                break;
            // Refund detail button, visible in refundCancelView whenever the customer-service
            // button is hidden.
            case R.id.refund_detail_tv:
                if (mOrderDetailBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", mOrderDetailBean.getOrderId());
                    startActivity(WRefundDetailAct.class, bundle);
                }
                break;
        }
    }

    /**
     * Loads the order detail: shows the loading state, posts orderId, and sends either
     * GET_ORDER_DETAIL_SUCCESS with the parsed result or GET_ORDER_DETAIL_FAIL to mHandler. OkHttp
     * runs these callbacks off the main thread, so every view change happens in the handler.
     */
    private void getOrderDetailById() {
        errorLayout.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        OkHttpUtils.getInstance().doPost("http://read.orders.example/read_interface/cmd/", "apporder", "appOrderDetail", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(GET_ORDER_DETAIL_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 2xx body is parsed straight into WOrderDetailResult; the result code inside
                // it, not the HTTP status, decides between content, empty and error in the
                // handler.
                if (response.isSuccessful()) {
                    String rv = response.body().string();
                    WOrderDetailResult wOrderDetailResult = JSON.parseObject(rv, WOrderDetailResult.class);
                    Message msg = mHandler.obtainMessage();
                    msg.what = GET_ORDER_DETAIL_SUCCESS;
                    msg.obj = wOrderDetailResult;
                    msg.sendToTarget();
                } else {
                    // The body is never read on this path, so the response is closed explicitly to
                    // release its connection.
                    response.close();
                    mHandler.sendEmptyMessage(GET_ORDER_DETAIL_FAIL);
                }
            }
        });
    }


    /**
     * What values of the messages exchanged between the network callbacks and mHandler; each
     * request uses one success and one failure code.
     */
    private static final int GET_ORDER_DETAIL_SUCCESS = 0;
    private static final int GET_ORDER_DETAIL_FAIL = 1;
    private static final int GET_LATLNG_SUCCESS = 2;
    private static final int GET_LATLNG_FAIL = 3;
    private static final int CLOSE_ORDER_SUCCESS = 4;
    private static final int CLOSE_ORDER_FAIL = 5;
    private static final int REMAIN_ORDER_SUCCESS = 6;
    private static final int REMAIN_ORDER_FAIL = 7;

    /**
     * Created on the main thread during activity construction, so it is bound to the main Looper
     * and messages sent from OkHttp threads are handled where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ResultBean remianRb;
            switch (msg.what) {
                case GET_ORDER_DETAIL_SUCCESS:
                    WOrderDetailResult wOrderDetailResult = (WOrderDetailResult) msg.obj;
                    // Three outcomes: the success code with a non-null bean fills the screen,
                    // W_ORDER_NOFOUND shows the empty state, and any other code shows the error
                    // state plus the server's description.
                    if (ContactUtils.INTERFACE_SUCCESS.equals(wOrderDetailResult.getResultcode())) {
                        mOrderDetailBean = wOrderDetailResult.getResult();

                        if (mOrderDetailBean != null) {
                            errorLayout.showSuccess();
                            setOrderDetail(mOrderDetailBean);
                        } else {
                            errorLayout.showError();
                        }
                    } else if (ContactUtils.W_ORDER_NOFOUND.equals(wOrderDetailResult.getResultcode())) {
                        errorLayout.showEmpty();
                    } else {
                        errorLayout.showError();
                        toast(wOrderDetailResult.getResultdesc());
                    }
                    break;
                case GET_ORDER_DETAIL_FAIL:
                    errorLayout.showError();
                    break;
                // A location reply only redraws markers when it carries the success code and a
                // result; GET_LATLNG_FAIL has no case, so a failed poll changes nothing and the
                // next poll still runs.
                case GET_LATLNG_SUCCESS:
                    RunnerLocationResult runnerLocationResult = (RunnerLocationResult) msg.obj;
                    if (ContactUtils.INTERFACE_SUCCESS.equals(runnerLocationResult.getResultcode()) &&
                            runnerLocationResult.getResult() != null) {
                        initMap(runnerLocationResult.getResult());
                    }
                    break;
                // After a close request the detail is fetched again without looking at the parsed
                // ResultBean, so the header reflects whatever status the server now reports.
                case CLOSE_ORDER_SUCCESS:
                    hideLoading();
                    getOrderDetailById();
                    break;
                case CLOSE_ORDER_FAIL:
                    hideLoading();
                    break;
                // The server's description is shown as is; a network or empty-body failure shows
                // the generic bad-network text instead.
                case REMAIN_ORDER_SUCCESS:
                    hideLoading();
                    remianRb = (ResultBean) msg.obj;
                    toast(remianRb.getResultdesc());
                    break;
                case REMAIN_ORDER_FAIL:
                    hideLoading();
                    toast(R.string.bad_network);
                    break;
            }
        }
    };

    /**
     * Rebuilds the whole detail from one bean: it stops polling, swaps the status header, toggles
     * map and title, and fills the text fields and the goods list. Running it again with a fresh
     * bean replaces the earlier state, because the header container is cleared and polling is
     * restarted only for rider statuses.
     */
    private void setOrderDetail(WOrderDetailResult.WOrderDetailBean wOrderDetailBean) {
        setSheetStatusBar();

        mOrderDetailBean = wOrderDetailBean;

        // 每次刷新详情前先停止已有的位置轮询，避免重复轮询
        timeHandler.removeCallbacks(runnable);

        // Clears the previous header so each refresh adds exactly one status view; status 1 to 13
        // each add one, and an unknown status leaves the area empty.
        wstausLl.removeAllViews();

        String arriveTime;
        // Arrival text for the headers: null or empty becomes "", and longer values lose their
        // first two characters, so a 7-character value keeps its last 5.
        if (TextUtils.isEmpty(wOrderDetailBean.getSelectTime())) {
            arriveTime = "";
        } else {
            arriveTime = wOrderDetailBean.getSelectTime();
        }

        if (!TextUtils.isEmpty(arriveTime) && arriveTime.length() > 2) {
            arriveTime = arriveTime.substring(2);
        }

        String fastestStr;
        // Only an isFastest of "1" yields the fixed label; "0", any other value and empty all give
        // "", which later decides how arriveTv is formatted.
        if (TextUtils.isEmpty(wOrderDetailBean.getIsFastest())) {
            fastestStr = "";
        } else {
            if ("1".equals(wOrderDetailBean.getIsFastest())) {
                fastestStr = "尽快送达";
            } else if ("0".equals(wOrderDetailBean.getIsFastest())) {
                fastestStr = "";
            } else {
                fastestStr = "";
            }
        }

        boolean isToday;
        // An empty isToday counts as today; only a non-empty value other than "1" makes the
        // headers show the tomorrow label.
        if (TextUtils.isEmpty(wOrderDetailBean.getIsToday()) || "1".equals(wOrderDetailBean.getIsToday())) {
            isToday = true;
        } else {
            isToday = false;
        }

        // Picks the header by status: 1 gets the paying view with a countdown, 2 the waiting view,
        // 3/4/10 and 11–13 the custom view, 5 the complete view, 6–8 the refund view with
        // different texts, and 9 the cancel view.
        if (ORDER_STATUS_DFK.equals(wOrderDetailBean.getOrderStatus())) {
            wstausLl.addView(payingStatusView(wOrderDetailBean.getPayRemainTime()));
        } else if (ORDER_STATUS_SHOP_DJD.equals(wOrderDetailBean.getOrderStatus())) {
            wstausLl.addView(waitingStatusView(isToday, arriveTime));
        } else if (ORDER_STATUS_WAIT_SHOP_SEND.equals(wOrderDetailBean.getOrderStatus())) {
            wstausLl.addView(customStatusView(wOrderDetailBean.getOrderStatus(), isToday, arriveTime));
        } else if (ORDER_STATUS_SEND.equals(wOrderDetailBean.getOrderStatus())) {
            wstausLl.addView(customStatusView(wOrderDetailBean.getOrderStatus(), isToday, arriveTime));
        } else if (ORDER_STATUS_WAIT_PSY.equals(wOrderDetailBean.getOrderStatus())) {
            wstausLl.addView(customStatusView(wOrderDetailBean.getOrderStatus(), isToday, arriveTime));
        } else if (ORDER_STATUS_PSY_QUHUO.equals(wOrderDetailBean.getOrderStatus())) {
            // Rider statuses start the 30-second polling and also fetch the location at once, so
            // the map gets markers without waiting for the first interval.
            timeHandler.postDelayed(runnable, TIME);
            getRunnerLocation(wOrderDetailBean.getOrderId());

            wstausLl.addView(customStatusView(wOrderDetailBean.getOrderStatus(), isToday, arriveTime));

            // The dispatcher row appears only for dispatch mode "1"; it is never hidden here, so
            // it relies on the layout's initial visibility for other modes.
            if (wOrderDetailBean.getDispatchMode() != null && !TextUtils.isEmpty(wOrderDetailBean.getDispatchMode()) && wOrderDetailBean.getDispatchMode().equals("1")) {
                distributorLine.setVisibility(View.VISIBLE);
                distributorLl.setVisibility(View.VISIBLE);
            }

        } else if (ORDER_STATUS_PSY_START_PEISONG.equals(wOrderDetailBean.getOrderStatus())) {
            timeHandler.postDelayed(runnable, TIME);
            getRunnerLocation(wOrderDetailBean.getOrderId());

            wstausLl.addView(customStatusView(wOrderDetailBean.getOrderStatus(), isToday, arriveTime));

            if (wOrderDetailBean.getDispatchMode() != null && !TextUtils.isEmpty(wOrderDetailBean.getDispatchMode()) && wOrderDetailBean.getDispatchMode().equals("1")) {
                distributorLine.setVisibility(View.VISIBLE);
                distributorLl.setVisibility(View.VISIBLE);
            }

        } else if (ORDER_STATUS_PSY_YIDAODIAN.equals(wOrderDetailBean.getOrderStatus())) {
            timeHandler.postDelayed(runnable, TIME);
            getRunnerLocation(wOrderDetailBean.getOrderId());

            wstausLl.addView(customStatusView(wOrderDetailBean.getOrderStatus(), isToday, arriveTime));

            if (wOrderDetailBean.getDispatchMode() != null && !TextUtils.isEmpty(wOrderDetailBean.getDispatchMode()) && wOrderDetailBean.getDispatchMode().equals("1")) {
                distributorLine.setVisibility(View.VISIBLE);
                distributorLl.setVisibility(View.VISIBLE);
            }

        } else if (ORDER_STATUS_COMPLETE.equals(wOrderDetailBean.getOrderStatus())) {
            // The review button is offered only when isEvaluate is exactly "1".
            wstausLl.addView(completeStatusView(wOrderDetailBean.getShopLogo(), !TextUtils.isEmpty(wOrderDetailBean.getIsEvaluate()) && "1".equals(wOrderDetailBean.getIsEvaluate())));

            if (wOrderDetailBean.getDispatchMode() != null && !TextUtils.isEmpty(wOrderDetailBean.getDispatchMode()) && wOrderDetailBean.getDispatchMode().equals("1")) {
                distributorLine.setVisibility(View.VISIBLE);
                distributorLl.setVisibility(View.VISIBLE);
            }
        } else if (ORDER_STATUS_REFUND_CANCEL.equals(wOrderDetailBean.getOrderStatus())) {
            wstausLl.addView(refundCancelView(wOrderDetailBean.getShopLogo(), getString(R.string.cancel_order_str1), false));
        } else if (ORDER_STATUS_USER_APPLY_REFUND.equals(wOrderDetailBean.getOrderStatus())) {
            wstausLl.addView(refundCancelView(wOrderDetailBean.getShopLogo(), getString(R.string.user_apply_refund_str), false));
        } else if (ORDER_STATUS_USER_APPLY_CUSTOMER_SERVICE.equals(wOrderDetailBean.getOrderStatus())) {
            wstausLl.addView(refundCancelView(wOrderDetailBean.getShopLogo(), getString(R.string.user_apply_custome_service_str), true));
        } else if (ORDER_STATUS_DFK_CANCEL.equals(wOrderDetailBean.getOrderStatus())) {
            // Falls back to a fixed cancel text when the server gives no refund reason.
            wstausLl.addView(cancelStatusView(!TextUtils.isEmpty(wOrderDetailBean.getRefundReason()) ? wOrderDetailBean.getRefundReason() : "订单已取消"));
        }

        // The map replaces the title bar only while a rider is involved (statuses 11, 12, 13);
        // every other status shows the title and hides the map.
        if (ORDER_STATUS_PSY_QUHUO.equals(wOrderDetailBean.getOrderStatus()) || ORDER_STATUS_PSY_START_PEISONG.equals(wOrderDetailBean.getOrderStatus())
                || ORDER_STATUS_PSY_YIDAODIAN.equals(wOrderDetailBean.getOrderStatus())) {
            titleIl.setVisibility(View.GONE);
            mapContainer.setVisibility(View.VISIBLE);
        } else {
            titleIl.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.GONE);
        }

        // The shop row becomes clickable only after a detail exists, because its handler reads
        // mOrderDetailBean.getShopId().
        shopinfoLl.setOnClickListener(this);
        Tools.loadRoundImg(this, wOrderDetailBean.getShopLogo(), shoplogoIv);

        String shopName = wOrderDetailBean.getShopName();
        String totalAmount = wOrderDetailBean.getTotalAmount();
        String selectTime = wOrderDetailBean.getSelectTime();
        String addressStr = wOrderDetailBean.getCneeAddress();
        String addressUser = wOrderDetailBean.getCneeName();
        String addressTel = wOrderDetailBean.getCneeTel();
        String orderCode = wOrderDetailBean.getOrderCode();
        String orderTime = wOrderDetailBean.getAddTime();
        String payWay = wOrderDetailBean.getPayWay();
        distributorTel = wOrderDetailBean.getRiderTel();
        String riderName = wOrderDetailBean.getRiderName();

        shopnameTv.setText(TextUtils.isEmpty(shopName) ? "" : shopName);
        // A missing total shows "0.00" after the currency prefix.
        totalMoneyTv.setText(getString(R.string.rmb_str) + (TextUtils.isEmpty(totalAmount) ? "0.00" : totalAmount));
        // With the fast label, the arrival field reads label(time) using the time minus its first
        // two characters; a time of two characters or fewer gives empty parentheses. Without the
        // label, the raw selectTime is shown untrimmed.
        if (!TextUtils.isEmpty(fastestStr)) {
            if (!TextUtils.isEmpty(selectTime) && selectTime.length() > 2) {
                selectTime = selectTime.substring(2);
            } else {
                selectTime = "";
            }
            arriveTv.setText(fastestStr + "(" + selectTime + ")");
        } else {
            arriveTv.setText(TextUtils.isEmpty(selectTime) ? "" : selectTime);
        }
        addressTv.setText(TextUtils.isEmpty(addressStr) ? "" : addressStr);
        contactUserTv.setText((TextUtils.isEmpty(addressUser) ? "" : addressUser) + "  " + (TextUtils.isEmpty(addressTel) ? "" : addressTel));

        // Dispatch mode "1" and "2" map to two string resources; empty or any other value shows
        // nothing.
        dispatchTypeTv.setText(TextUtils.isEmpty(wOrderDetailBean.getDispatchMode()) ? "" :
                ("1".equals(wOrderDetailBean.getDispatchMode()) ? getString(R.string.ptwl_str) :
                        ("2".equals(wOrderDetailBean.getDispatchMode()) ? getString(R.string.zxps_str) : "")));
        orderCodeTv.setText(TextUtils.isEmpty(orderCode) ? "" : orderCode);
        orderTimeTv.setText(TextUtils.isEmpty(orderTime) ? "" : orderTime);

        List<WOrderDetailResult.WOrderDetailBean.WOrderGoodsBean> goodsBeen = wOrderDetailBean.getGoods();
        // Freight and box fee are appended to the bean's own goods list as extra priced rows
        // unless they are empty or exactly the text "0.00"; a value such as "0" would still be
        // added. Each fetch parses a new bean, so the rows are not added twice.
        if (!TextUtils.isEmpty(wOrderDetailBean.getFreight()) && !TextUtils.equals("0.00", wOrderDetailBean.getFreight())) {
            WOrderDetailResult.WOrderDetailBean.WOrderGoodsBean wOrderGoodsBean = new WOrderDetailResult.WOrderDetailBean.WOrderGoodsBean();
            wOrderGoodsBean.setGoodsName("配送费");
            wOrderGoodsBean.setPrice(wOrderDetailBean.getFreight());

            goodsBeen.add(wOrderGoodsBean);
        }

        if (!TextUtils.isEmpty(wOrderDetailBean.getBoxPrice()) && !TextUtils.equals("0.00", wOrderDetailBean.getBoxPrice())) {
            WOrderDetailResult.WOrderDetailBean.WOrderGoodsBean wOrderGoodsBean = new WOrderDetailResult.WOrderDetailBean.WOrderGoodsBean();
            wOrderGoodsBean.setGoodsName("餐盒费");
            wOrderGoodsBean.setPrice(wOrderDetailBean.getBoxPrice());

            goodsBeen.add(wOrderGoodsBean);
        }
        // The adapter receives the goods list with the fee rows plus the order's activities list.
        WOrderDetailGoodsListAdapter wOrderDetailGoodsListAdapter = new WOrderDetailGoodsListAdapter(this, goodsBeen, wOrderDetailBean.getActivities());

        // Without a pay way the whole payment row and its divider are hidden; codes "1" and "2"
        // get fixed labels and any other code shows an empty label.
        if (TextUtils.isEmpty(payWay)) {
            paywayFg.setVisibility(View.GONE);
            paywayLl.setVisibility(View.GONE);
        } else {
            paywayFg.setVisibility(View.VISIBLE);
            paywayLl.setVisibility(View.VISIBLE);
            paywayTv.setText("1".equals(payWay) ? "支付宝" : "2".equals(payWay) ? "微信" : "");
        }

        // An empty rider name keeps whatever distributorTv already shows.
        if (!TextUtils.isEmpty(riderName)) {
            distributorTv.setText(riderName);
        }

        // The adapter is replaced on every refresh rather than updated.
        wgoodsRv.setAdapter(wOrderDetailGoodsListAdapter);
    }

    /**
     * 待支付状态view
     *
     * @return
     */
    private View payingStatusView(String payRemainTime) {
        // Header for ORDER_STATUS_DFK; its three buttons route to widgetClick through the
        // status_tv, cancel_order_tv and topay_tv cases.
        final View payingView = mInflater.inflate(R.layout.view_wstatushead_paying, null);

        TextView statusTv = (TextView) payingView.findViewById(R.id.status_tv);
        statusTv.setOnClickListener(this);
        TextView cancelOrderTv = (TextView) payingView.findViewById(R.id.cancel_order_tv);
        cancelOrderTv.setOnClickListener(this);
        final CountTimerTextView countTimerTextView = (CountTimerTextView) payingView.findViewById(R.id.topay_tv);
        countTimerTextView.setOnClickListener(this);

        // The countdown only starts for a positive remaining time; the value is parsed as a whole
        // number and multiplied by 1000 before it goes to setTimes, so "90" becomes 90000.
        if (!TextUtils.isEmpty(payRemainTime) && Long.parseLong(payRemainTime) > 0) {
            countTimerTextView.setTimes(Long.parseLong(payRemainTime) * 1000);

            countTimerTextView.setCountDownListener(new CountTimerTextView.CountDownListener() {
                @Override
                public void tick(int minute, int second) {
                    String secondStr;
                    if (second >= 10) {
                        secondStr = String.valueOf(second);
                    } else {
                        secondStr = "0" + second;
                    }

                    String minuteStr = minute >= 10 ? String.valueOf(minute) : "0" + minute;

                    // Minutes and seconds are padded to two digits, so minute 5 and second 7
                    // appear as 05 and 07.
                    countTimerTextView.setText("去支付，还剩(" + minuteStr + "分" + secondStr + "秒)");
                }

                @Override
                public void stopTick() {
                    // When the countdown finishes the screen itself posts closeOrder for this
                    // order, and CLOSE_ORDER_SUCCESS then reloads the detail.
                    closeOrder(orderId);
                }
            });

            countTimerTextView.start();
        }
        return payingView;
    }

    /**
     * 完成订单状态view
     *
     * @param shopLogo
     * @return
     */
    private View completeStatusView(String shopLogo, boolean isToApprise) {
        // Header for ORDER_STATUS_COMPLETE with the shop logo, order track, after-sale, rebuy and
        // optional review buttons.
        View completeView = mInflater.inflate(R.layout.view_wstatushead_complete, null);

        TextView statusTv = (TextView) completeView.findViewById(R.id.status_tv);
        statusTv.setOnClickListener(this);
        RoundedImageView logoIv = (RoundedImageView) completeView.findViewById(R.id.logo_iv);
        TextView customerServiceTv = (TextView) completeView.findViewById(R.id.customer_service_tv);
        TextView rebuyTv = (TextView) completeView.findViewById(R.id.rebuy_tv);
        TextView appriseTv = (TextView) completeView.findViewById(R.id.apprise_tv);

        appriseTv.setOnClickListener(this);
        rebuyTv.setOnClickListener(this);
        customerServiceTv.setOnClickListener(this);

        Tools.loadRoundImg(this, shopLogo, logoIv);

        if (isToApprise) {
            appriseTv.setVisibility(View.VISIBLE);
        } else {
            appriseTv.setVisibility(View.GONE);
        }

        return completeView;
    }

    /**
     * 支付完成，等待商家接单状态view
     *
     * @param isToday
     * @param arriveTimeStr
     * @return
     */
    private View waitingStatusView(boolean isToday, String arriveTimeStr) {
        // Header for ORDER_STATUS_SHOP_DJD; the cancel button here leads to the refund request
        // screen (see widgetClick).
        View waitingView = mInflater.inflate(R.layout.view_wstatushead_waiting, null);

        TextView statusTv = (TextView) waitingView.findViewById(R.id.status_tv);
        statusTv.setOnClickListener(this);
        TextView tomorrowTv = (TextView) waitingView.findViewById(R.id.tomorrow_tv);
        TextView arriveTimeTv = (TextView) waitingView.findViewById(R.id.arrive_time_tv);
        TextView cancelOrderTv = (TextView) waitingView.findViewById(R.id.cancel_order_tv);

        // isToday false reveals the tomorrow marker next to the arrival time.
        if (isToday) {
            tomorrowTv.setVisibility(View.GONE);
        } else {
            tomorrowTv.setVisibility(View.VISIBLE);
        }

        arriveTimeTv.setText(arriveTimeStr);

        cancelOrderTv.setOnClickListener(this);
        return waitingView;
    }

    /**
     * 订单取消状态view
     *
     * @param cancelDescStr
     * @return
     */
    private View cancelStatusView(String cancelDescStr) {
        // Header for ORDER_STATUS_DFK_CANCEL showing the cancel description and a rebuy button.
        View cancelStatusView = mInflater.inflate(R.layout.view_wstatushead_cancel, null);

        TextView statusTv = (TextView) cancelStatusView.findViewById(R.id.status_tv);
        statusTv.setOnClickListener(this);
        TextView cancelDescTv = (TextView) cancelStatusView.findViewById(R.id.cancel_desc_tv);
        TextView rebuyTv = (TextView) cancelStatusView.findViewById(R.id.rebuy_tv);

        rebuyTv.setOnClickListener(this);

        cancelDescTv.setText(cancelDescStr);

        return cancelStatusView;
    }

    /**
     * 退款详情view
     *
     * @param shoplogo
     * @param statusStr
     * @param showLXKF
     * @return
     */
    private View refundCancelView(String shoplogo, String statusStr, boolean showLXKF) {
        // Shared header for statuses 6, 7 and 8; only the status text and which of the two buttons
        // is visible differ between them.
        View cancelStatusView = mInflater.inflate(R.layout.view_wstatushead_refundcancel, null);

        RoundedImageView logoIv = (RoundedImageView) cancelStatusView.findViewById(R.id.logo_iv);
        Tools.loadRoundImg(this, shoplogo, logoIv);
        TextView refundDetailTv = (TextView) cancelStatusView.findViewById(R.id.refund_detail_tv);
        TextView lxkfTv = (TextView) cancelStatusView.findViewById(R.id.lxkf_tv);
        lxkfTv.setOnClickListener(this);
        TextView statusTv = (TextView) cancelStatusView.findViewById(R.id.status_tv);
        statusTv.setOnClickListener(this);
        TextView rebuyTv = (TextView) cancelStatusView.findViewById(R.id.rebuy_tv);
        rebuyTv.setOnClickListener(this);

        refundDetailTv.setOnClickListener(this);

        statusTv.setText(statusStr);

        // Exactly one of the customer-service and refund-detail buttons is visible: showLXKF true
        // (status 8 only) shows customer service.
        if (showLXKF) {
            lxkfTv.setVisibility(View.VISIBLE);
            refundDetailTv.setVisibility(View.GONE);
        } else {
            lxkfTv.setVisibility(View.GONE);
            refundDetailTv.setVisibility(View.VISIBLE);
        }

        return cancelStatusView;
    }


    /**
     * 自定义view
     *
     * @param status
     * @param isToday
     * @param arriveTimestr
     * @return
     */
    private View customStatusView(String status, boolean isToday, String arriveTimestr) {
        // Shared header for statuses 3, 4, 10, 11, 12 and 13; the status text and button
        // visibility depend on status, and for status 3 also on mOrderDetailBean's dispatch mode.
        // That is why setOrderDetail stores the bean before building headers.
        View customeStatusView = mInflater.inflate(R.layout.view_wstatushead_custom, null);

        customeStatusView.setOnClickListener(this);

        TextView tomorrowTv = (TextView) customeStatusView.findViewById(R.id.tomorrow_tv);
        TextView arriveTimeTv = (TextView) customeStatusView.findViewById(R.id.arrive_time_tv);
        TextView statusTv = (TextView) customeStatusView.findViewById(R.id.status_tv);
        TextView lxpsyTv = (TextView) customeStatusView.findViewById(R.id.lxpsy_tv);
        lxpsyTv.setOnClickListener(this);
        statusTv.setOnClickListener(this);
        TextView cdTv = (TextView) customeStatusView.findViewById(R.id.cd_tv);
        cdTv.setOnClickListener(this);
        TextView cancelOrderTv = (TextView) customeStatusView.findViewById(R.id.cancel_order_tv);
        TextView rebuyTv = (TextView) customeStatusView.findViewById(R.id.rebuy_tv);
        rebuyTv.setOnClickListener(this);

        cancelOrderTv.setOnClickListener(this);


        // For status 3, dispatch mode "2" uses one text and "1", empty or any other value the
        // waiting-to-send text; cancel, remind and rebuy are shown and the rider call is hidden.
        if (ORDER_STATUS_WAIT_SHOP_SEND.equals(status)) {
            if ("2".equals(mOrderDetailBean.getDispatchMode())) {
                statusTv.setText(R.string.yjd_str);
            } else if ("1".equals(mOrderDetailBean.getDispatchMode())) {
                statusTv.setText(R.string.waiting_send_str);
            } else {
                statusTv.setText(R.string.waiting_send_str);
            }

            cancelOrderTv.setVisibility(View.VISIBLE);
            cdTv.setVisibility(View.VISIBLE);
            rebuyTv.setVisibility(View.VISIBLE);

            lxpsyTv.setVisibility(View.GONE);
        } else if (ORDER_STATUS_WAIT_PSY.equals(status)) {
            // Status 10: no rider yet, so cancel and rider call are hidden while remind and rebuy
            // stay visible.
            statusTv.setText(R.string.waiting_runner_receive);

            cancelOrderTv.setVisibility(View.GONE);
            cdTv.setVisibility(View.VISIBLE);
            rebuyTv.setVisibility(View.VISIBLE);

            lxpsyTv.setVisibility(View.GONE);
        } else if (ORDER_STATUS_PSY_QUHUO.equals(status)) {
            // Status 11 and 13 show remind and rider call; status 12 also hides remind. Status 4
            // matches no branch, so its buttons keep the layout's own visibility and its text
            // stays as inflated.
            statusTv.setText(R.string.runner_gotoshop_str);

            cancelOrderTv.setVisibility(View.GONE);
            cdTv.setVisibility(View.VISIBLE);

            rebuyTv.setVisibility(View.GONE);

            lxpsyTv.setVisibility(View.VISIBLE);
        } else if (ORDER_STATUS_PSY_START_PEISONG.equals(status)) {
            statusTv.setText(R.string.start_ps);

            cancelOrderTv.setVisibility(View.GONE);
            cdTv.setVisibility(View.GONE);

            rebuyTv.setVisibility(View.GONE);

            lxpsyTv.setVisibility(View.VISIBLE);
        } else if (ORDER_STATUS_PSY_YIDAODIAN.equals(status)) {
            statusTv.setText(R.string.ydd_str);

            cancelOrderTv.setVisibility(View.GONE);
            cdTv.setVisibility(View.VISIBLE);

            rebuyTv.setVisibility(View.GONE);

            lxpsyTv.setVisibility(View.VISIBLE);
        }

        // The arrival time and tomorrow marker apply the same way to every status using this
        // header.
        arriveTimeTv.setText(arriveTimestr);
        if (isToday) {
            tomorrowTv.setVisibility(View.GONE);
        } else {
            tomorrowTv.setVisibility(View.VISIBLE);
        }

        return customeStatusView;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetches the detail on every resume, not just the first, so returning from pay, refund or
        // review screens shows the current status.
        getOrderDetailById();

        // MapView needs the activity lifecycle forwarded to it; this and the matching onCreate,
        // onPause, onDestroy and onSaveInstanceState calls keep it in step.
        psyMv.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // psyMv must already be bound when super.onCreate returns, since it is used right after.
        psyMv.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location polling so the runnable does not keep posting requests after the
        // screen is gone.
        timeHandler.removeCallbacks(runnable);
        psyMv.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        psyMv.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        psyMv.onSaveInstanceState(outState);
    }


    /**
     * Draws markers from the coordinate reply. Shop and buyer markers are created once and then
     * kept, and the rider marker is redrawn on every poll. Each coordinate is used only when its
     * text is non-empty and contains a comma.
     */
    private void initMap(RunnerLocationResult.RunnerLocationBean runnerLocationBean) {
        if (!TextUtils.isEmpty(runnerLocationBean.getShopCoordinate()) && runnerLocationBean.getShopCoordinate().contains(",")) {
            String[] shopLlStrs = runnerLocationBean.getShopCoordinate().split(",");
            // The text holds longitude first and latitude second, while LatLng takes latitude
            // first, hence index 1 before index 0.
            final LatLng shopLl = new LatLng(Double.parseDouble(shopLlStrs[1]), Double.parseDouble(shopLlStrs[0]));

            // The shop marker field is only set once the logo bitmap has loaded, so until then
            // each reply asks for it again.
            if (mShopMarker == null) {
                addShopViewMarker(mOrderDetailBean.getShopLogo(), shopLl);
            }
        }

        if (!TextUtils.isEmpty(runnerLocationBean.getUserCoordinate()) && runnerLocationBean.getUserCoordinate().contains(",")) {
            String[] buyerLlStrs = runnerLocationBean.getUserCoordinate().split(",");
            LatLng buyerLl = new LatLng(Double.parseDouble(buyerLlStrs[1]), Double.parseDouble(buyerLlStrs[0]));
            // Buyer marker uses a fixed drawable and, like all markers built by initMrarker here,
            // has no info window text.
            if (mBuyerMarker == null) {
                mBuyerMarker = aMap.addMarker(initMrarker(buyerLl, BitmapFactory.decodeResource(getResources(), R.drawable.mj), false));
            }
        }

        if (!TextUtils.isEmpty(runnerLocationBean.getRiderCoordinate()) && runnerLocationBean.getRiderCoordinate().contains(",")) {
            String[] runnerLlStrs = runnerLocationBean.getRiderCoordinate().split(",");
            LatLng runnerLl = new LatLng(Double.parseDouble(runnerLlStrs[1]), Double.parseDouble(runnerLlStrs[0]));
            // The rider marker is replaced on every poll, and its info window shows the reported
            // distance.
            addPsyMarker(runnerLl, runnerLocationBean.getDistance());
        }
    }


    /**
     * 添加商家图标
     */
    private void addShopViewMarker(String shopUrl, final LatLng shopLl) {
        // Builds the shop marker from a view: the logo is loaded into a small layout that is then
        // turned into a bitmap for the marker icon.
        final View view = View.inflate(WOrderDetailAct.this, R.layout.view_marker, null);
        final RoundedImageView shoplogoIv = (RoundedImageView) view.findViewById(R.id.shoplogo_iv);

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.list_default_img);
        options.error(R.drawable.list_default_img);

        // The logo is loaded as a bitmap through Tools.getPngUrl, with the default list image as
        // placeholder and error drawable.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
        requestBuilder.load(Tools.getPngUrl(shopUrl))
                .apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                shoplogoIv.setImageBitmap(resource);

                // The marker is added only in onResourceReady, after the bitmap is set, so the
                // rendered view includes the logo; if the load never succeeds no shop marker
                // appears.
                mShopMarker = aMap.addMarker(initMrarker(shopLl, Tools.convertViewToBitmap(view), false));
            }
        });
    }

    /**
     * Builds non-draggable marker options at the given point with the bitmap as icon; empty title
     * and snippet are set only when isShowInfoWindow is true, and every caller here passes false.
     */
    private MarkerOptions initMrarker(LatLng latlng, Bitmap bmp, boolean isShowInfoWindow) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latlng);

        if (isShowInfoWindow) {
            markerOption.title("").snippet("");
        }

        markerOption.draggable(false);// 设置Marker不可拖动
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(bmp));
        return markerOption;
    }


    /**
     * 轮询配送员位置的定时器
     */
    Handler timeHandler = new Handler();

    /**
     * Polling interval in milliseconds: 1000 * 30 = 30000, so 30 seconds.
     */
    private int TIME = 1000 * 30;


    /**
     * Polling step: it reposts itself before fetching, so the 30-second cycle continues even if
     * the fetch throws; any exception is caught and printed. removeCallbacks in setOrderDetail and
     * onDestroy is the only way it stops.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {//每隔30秒刷新一次配送员位置

                timeHandler.postDelayed(this, TIME);

                // Reads the order id from mOrderDetailBean on each tick, so the latest loaded bean
                // is used.
                getRunnerLocation(mOrderDetailBean.getOrderId());

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    /**
     * Markers kept across polls: buyer and shop are added once and never removed here, while the
     * rider marker is removed and re-added on each update.
     */
    private Marker mBuyerMarker;
    private Marker mRunnerMarker;
    private MarkerOptions mRunnerMarkerOptions;
    /**
     * Animation frames for the rider icon, filled once with ten drawables and shared by the reused
     * rider MarkerOptions.
     */
    private ArrayList<BitmapDescriptor> mRunnerIconList = new ArrayList<>();
    private Marker mShopMarker;

    private void addPsyMarker(LatLng psyLl, String distance) {
        // Removes the previous rider marker so each poll leaves exactly one on the map.
        if (mRunnerMarker != null) {
            mRunnerMarker.remove();
        }

        // The options object is built once with the frame list and period 1; later calls only
        // change its position and snippet.
        if (mRunnerMarkerOptions == null) {
            mRunnerMarkerOptions = new MarkerOptions();
            if (mRunnerIconList.size() == 0) {
                mRunnerIconList.add(BitmapDescriptorFactory.fromResource(R.drawable.psy1));
                mRunnerIconList.add(BitmapDescriptorFactory.fromResource(R.drawable.psy2));
                mRunnerIconList.add(BitmapDescriptorFactory.fromResource(R.drawable.psy3));
                mRunnerIconList.add(BitmapDescriptorFactory.fromResource(R.drawable.psy4));
                mRunnerIconList.add(BitmapDescriptorFactory.fromResource(R.drawable.psy5));
                mRunnerIconList.add(BitmapDescriptorFactory.fromResource(R.drawable.psy6));
                mRunnerIconList.add(BitmapDescriptorFactory.fromResource(R.drawable.psy7));
                mRunnerIconList.add(BitmapDescriptorFactory.fromResource(R.drawable.psy8));
                mRunnerIconList.add(BitmapDescriptorFactory.fromResource(R.drawable.psy9));
                mRunnerIconList.add(BitmapDescriptorFactory.fromResource(R.drawable.psy10));
            }

            mRunnerMarkerOptions.draggable(false);              //设置Marker不可拖动
            mRunnerMarkerOptions.icons(mRunnerIconList);
            mRunnerMarkerOptions.period(1);
        }
        mRunnerMarkerOptions.position(psyLl);

        String snippet = "";
        String distanceStr = "0";
        String unitName = "m";

        // Distance arrives as text. Above 1000 it is shown in km: a quotient over 9.9 becomes
        // "9.9+" (12000 → "9.9+"), otherwise it is divided by 1000 with RoundingMode.UP at scale
        // 1. Up to and including 1000 it is truncated to whole metres, so "850.7" shows 850m and
        // "1000" shows 1000m; an empty value shows 0m.
        if (!TextUtils.isEmpty(distance)) {
            if (Double.parseDouble(distance) > 1000) {
                if (Double.parseDouble(distance) / 1000 > 9.9) {
                    distanceStr = "9.9+";
                } else {
                    distanceStr = DecimalUtil.divideWithRoundingModeAndScale(distance, "1000", RoundingMode.UP, 1);
                }
                unitName = "km";
            } else {
                distanceStr = String.valueOf((int) Double.parseDouble(distance));
                unitName = "m";
            }
        }

        // The label depends on status: 11 and 13 measure distance to the shop and 12 distance to
        // the user; any other status leaves the snippet empty.
        if (ORDER_STATUS_PSY_QUHUO.equals(mOrderDetailBean.getOrderStatus()) || ORDER_STATUS_PSY_YIDAODIAN.equals(mOrderDetailBean.getOrderStatus())) {
            snippet = "<font color='#999999'>距离商家</font>" + "<font color='#ff2422'>" + distanceStr + unitName + "</font>";
        } else if (ORDER_STATUS_PSY_START_PEISONG.equals(mOrderDetailBean.getOrderStatus())) {
            snippet = "<font color='#999999'>离你</font>" + "<font color='#ff2422'>" + distanceStr + unitName + "</font>";
        }
        mRunnerMarkerOptions.title("").snippet(snippet);

        // The marker is added with the new snippet, and its info window is opened at once so the
        // distance is visible without a tap.
        mRunnerMarker = aMap.addMarker(mRunnerMarkerOptions);

        mRunnerMarker.showInfoWindow();

        // Centres on the rider at zoom 20 on every poll, so the view follows the rider and resets
        // any zoom the user made in between.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(psyLl, 20f));
    }

    /**
     * Posts the order id for coordinates and sends GET_LATLNG_SUCCESS with the parsed
     * RunnerLocationResult, or GET_LATLNG_FAIL for a network error, an empty body or a non-2xx
     * reply.
     */
    private void getRunnerLocation(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        OkHttpUtils.getInstance().doPost("http://read.orders.example/read_interface/cmd/", "apporder", "getOrderDetailCoordinate", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(GET_LATLNG_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String rv = response.body().string();

                    // An empty body is treated as failure rather than parsed.
                    if (!TextUtils.isEmpty(rv)) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = GET_LATLNG_SUCCESS;
                        msg.obj = JSON.parseObject(rv, RunnerLocationResult.class);
                        msg.sendToTarget();
                    } else {
                        mHandler.sendEmptyMessage(GET_LATLNG_FAIL);
                    }
                } else {
                    response.close();
                    mHandler.sendEmptyMessage(GET_LATLNG_FAIL);
                }
            }
        });
    }

    /**
     * Closes the order on the server behind a loading indicator; both outcomes hide the indicator
     * in mHandler, and success reloads the detail.
     */
    private void closeOrder(String orderId) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        OkHttpUtils.getInstance().doPost("http://write.orders.example/write_interface/cmd/", "order", "closeOrder", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(CLOSE_ORDER_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String rv = response.body().string();

                    if (!TextUtils.isEmpty(rv)) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = CLOSE_ORDER_SUCCESS;
                        msg.obj = JSON.parseObject(rv, ResultBean.class);
                        msg.sendToTarget();
                    } else {
                        mHandler.sendEmptyMessage(CLOSE_ORDER_FAIL);
                    }
                } else {
                    response.close();
                    mHandler.sendEmptyMessage(CLOSE_ORDER_FAIL);
                }
            }
        });
    }

    /**
     * Sends an order reminder; unlike closeOrder it shows no loading indicator, but its handler
     * cases still call hideLoading.
     */
    private void reminderOredr(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        OkHttpUtils.getInstance().doPost("http://write.orders.example/write_interface/cmd/", "order", "reminderOredr", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(REMAIN_ORDER_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Same reply handling as the other writes: a non-empty 2xx body is parsed into
                // ResultBean for the toast, and everything else becomes REMAIN_ORDER_FAIL.
                if (response.isSuccessful()) {
                    String rv = response.body().string();

                    if (!TextUtils.isEmpty(rv)) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = REMAIN_ORDER_SUCCESS;
                        msg.obj = JSON.parseObject(rv, ResultBean.class);
                        msg.sendToTarget();
                    } else {
                        mHandler.sendEmptyMessage(REMAIN_ORDER_FAIL);
                    }
                } else {
                    response.close();
                    mHandler.sendEmptyMessage(REMAIN_ORDER_FAIL);
                }
            }
        });
    }
}
