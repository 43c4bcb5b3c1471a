/*
 * Runs the order-confirmation screen. It shows the goods, promotions, box fee, freight and totals
 * of a checked order passed in the launching intent. The user can change the delivery address,
 * time and remark, then submit. A new address goes through a freight recalculation and may trigger
 * refreshOrder, which redraws everything through setCheckOrder. Delivery times arrive on an OkHttp
 * callback thread and reach the UI as CommitHandler messages, while the Rx requests keep their
 * subscriptions in a shared CompositeDisposable cleared in onDestroy. Submitting needs an address
 * plus a chosen date and time; a success clears the shop's cart and opens payment.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.adapters.CommitOrderActivityListAdapter;
import com.norsalia.users.adapters.CommitOrderGoodsListAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.beans.ChangeFreightResult;
import com.norsalia.users.beans.CheckOrderResult;
import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.beans.SendTimeListResult;
import com.norsalia.users.beans.WaimaiOrderBean;
import com.norsalia.users.exception.InterfaceFailException;
import com.norsalia.users.net.GeneralOnSubscribe;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.JsonUtils;
import com.norsalia.users.tools.MoneyUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.RemarkDialog;
import com.norsalia.users.ui.SendTimeListDialog;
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
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CommitOrderAct extends BaseActivity {
    /**
     * Request code passed to startActivityForResult for the address list. onActivityResult checks
     * only the result code, never this value.
     */
    private final int REQUEST_CHOOSE_ADDRESS = 1;
    /**
     * Message codes for CommitHandler. The success message carries the parsed result in obj and
     * the caller's type in arg1. The failure message carries nothing.
     */
    private static final int GET_SEND_TIME_LIST = 1;
    private static final int GET_SEND_TIME_LIST_FAIL = 2;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.shop_name_tv)
    TextView shopNameTv;
    @BindView(R.id.goods_list_rv)
    RecyclerView goodsListRv;
    @BindView(R.id.activity_list_rv)
    RecyclerView activityListRv;
    @BindView(R.id.freight_price)
    TextView freightPrice;
    @BindView(R.id.freight_layout)
    FrameLayout freightLayout;
    @BindView(R.id.day_time_tv)
    TextView dayTimeTv;
    @BindView(R.id.detail_time_info)
    TextView detailTimeInfo;
    @BindView(R.id.choose_time_layout)
    FrameLayout chooseTimeLayout;
    @BindView(R.id.remarks_tv)
    TextView remarksTv;
    @BindView(R.id.remarks_layout)
    LinearLayout remarksLayout;
    @BindView(R.id.xiaoji_price_tv)
    TextView xiaojiPriceTv;
    @BindView(R.id.tips_tv)
    TextView tipsTv;
    @BindView(R.id.food_pack_price)
    TextView foodPackPrice;
    @BindView(R.id.food_pack_layout)
    FrameLayout foodPackLayout;
    @BindView(R.id.total_price_tv)
    TextView totalPriceTv;
    @BindView(R.id.youhui_info_tv)
    TextView youhuiInfoTv;
    @BindView(R.id.choose_address_bt)
    Button chooseAddressBt;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.tel_tv)
    TextView telTv;
    @BindView(R.id.address_main_layout)
    LinearLayout addressMainLayout;
    @BindView(R.id.pay_tv)
    TextView payTv;
    /**
     * Current checked order. setCheckOrder replaces it on every refresh, and setFreight writes the
     * displayed freight back into it. Most request methods read its shop id from here.
     */
    private CheckOrderResult checkOrder;
    /**
     * Delivery address in use. It stays null until the intent supplies one or the user accepts a
     * new one, and goToPay refuses to submit while it is null.
     */
    private AddressItemBean address;
    /**
     * Parameters of the original order check, taken from the intent and resent by refreshOrder.
     * When they are absent, refreshOrder does nothing.
     */
    private Bundle bundleParams;
    /**
     * Selected delivery date and slot, set only by setDispatchTime. goToPay joins them with one
     * space into selectTime and blocks if either is empty.
     */
    private String date, time;
    private boolean isFastest;
    /**
     * Collects the subscriptions of the freight, refresh and submit requests so onDestroy can
     * dispose them all at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. The OkHttp callbacks use it to bring time-list results back to the UI.
     */
    private CommitHandler mHandler = new CommitHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    protected void onDestroy() {
        // Disposing before super stops pending freight, refresh and submit callbacks from updating
        // views of a destroyed activity. The time-list request is not in this container; its late
        // messages are dropped by the handler's weak reference instead.
        disposables.clear();
        super.onDestroy();

    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_commit_order;
    }

    @Override
    public void initView(View view) {
        // From Marshmallow on, the base class styles the status bar. On Lollipop up to Marshmallow
        // only its colour is set to black, and older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setSheetStatusBar();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
        titleFg.setVisibility(View.GONE);
        titleTv.setText(R.string.order_dispatch_to);
        // Nested scrolling is turned off so both lists move with the surrounding page rather than
        // scrolling inside themselves.
        goodsListRv.setNestedScrollingEnabled(false);
        activityListRv.setNestedScrollingEnabled(false);
        goodsListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.color_ededed).size(1).build());
        activityListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.color_ededed).size(1).build());
        // Clicks on these views are handled by id in widgetClick.
        payTv.setOnClickListener(this);
        addressMainLayout.setOnClickListener(this);
        chooseAddressBt.setOnClickListener(this);
        chooseTimeLayout.setOnClickListener(this);
        remarksLayout.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        Bundle extras = getIntent().getExtras();
        // This local shadows the field. The field is only set inside setCheckOrder, which runs
        // below when the intent holds an order.
        CheckOrderResult checkOrder = null;
        if (extras != null) {
            checkOrder = extras.getParcelable("checkOrder");
            address = (AddressItemBean) extras.getSerializable("addressBean");
            bundleParams = extras.getBundle("bundleParams");
        }

        if (checkOrder != null) {
            setCheckOrder(checkOrder);
        }
        // With a preset address, the time list is fetched with type 0. The handler then picks the
        // first available slot instead of opening the picker.
        if (address != null) {
            setAddressInfo(address);
            getDispatchTimeList(0);
        }

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.choose_time_layout:
                // Type 1 tells the handler to open the time picker dialog with the fetched list.
                getDispatchTimeList(1);
                break;
            case R.id.remarks_layout:
                showRemarkDialog();
                break;
            case R.id.choose_address_bt:
            case R.id.address_main_layout:
                // The address list opens only when there is an active, connected network;
                // otherwise a bad-network toast is shown.
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    goToChooseAddress();
                } else {
                    toast(R.string.bad_network);
                }
                break;
            case R.id.pay_tv:
                goToPay();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. The chosen address is not applied here;
        // changeFreightByAddress decides whether and how to switch to it.
        if (resultCode == ContactUtils.CHOOSE_ADDRESS_RESULT) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                AddressItemBean addressModel = (AddressItemBean) extras.getSerializable("addressModel");
                if (addressModel != null) {
                    changeFreightByAddress(addressModel);
                }
            }
        }
    }

    private void goToChooseAddress() {
        Bundle b = new Bundle();
        // The shop id and current address id go to AddressListAct, which returns its choice
        // through onActivityResult under the key addressModel.
        b.putInt("type", 1);
        b.putString("shopId", checkOrder.getShopId());
        if (address != null) {
            b.putString("addressId", address.getAddressId());
        }
        startActivityForResult(AddressListAct.class, b, REQUEST_CHOOSE_ADDRESS);
    }

    private void setAddressInfo(@NonNull AddressItemBean address) {
        // Only an address with a non-empty id swaps the choose button for the details block.
        // Without an id, the views stay as they were.
        if (!TextUtils.isEmpty(address.getAddressId())) {
            chooseAddressBt.setVisibility(View.INVISIBLE);
            addressMainLayout.setVisibility(View.VISIBLE);
            // The address line is the location name followed by the house number when one is
            // present.
            addressTv.setText(address.getLbsName() + (TextUtils.isEmpty(address.getHouseNum()) ? "" : address.getHouseNum()));
            String name = address.getName();
            String male = "1";
            String female = "2";
            // Sex code "1" or "2" appends the matching suffix to the name; any other value leaves
            // the name plain.
            if (male.equals(address.getSex())) {
                name = name.concat("（先生）");
            } else if (female.equals(address.getSex())) {
                name = name.concat("（女士）");
            }
            nameTv.setText(name);
            telTv.setText(address.getPhone());
        }
    }

    /**
     * 切换收货地址导致配送费变化
     */
    private void changeFreightByAddress(AddressItemBean newAddress) {
        // Sends the new address id, the total without freight and the shop id to
        // calculateAfterChange. Nothing happens when no order is loaded.
        if (checkOrder != null) {
            HashMap<String, Object> params = new HashMap<>(20);
            params.put("addressId", newAddress.getAddressId());
            params.put("totalAmount", checkOrder.getTotalPriceNotFreight());
            params.put("shopId", checkOrder.getShopId());
            Observable.create(new GeneralOnSubscribe<>("http://read.shop.example/read_interface/cmd/", "apporder", "calculateAfterChange", params, ChangeFreightResult.class))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GeneralResultBean<ChangeFreightResult>>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                            disposables.add(d);
                            showLoading();
                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull GeneralResultBean<ChangeFreightResult> resultBean) {
                            // When the order's free-freight flag is "1", the returned freight is
                            // ignored. The address switches at once and the order is re-checked,
                            // with a toast only if the address id really changed.
                            if("1".equals(checkOrder.getIsFreightFree())){
                                if(address!=null){
                                    String originalAddressId = address.getAddressId();
                                    if(!newAddress.getAddressId().equals(originalAddressId)){
                                        toast("收货地址发生了改变");
                                    }
                                }
                                address = newAddress;
                                setAddressInfo(newAddress);
                                refreshOrder();
                            }else{
                                // Otherwise the old and new freight are compared with BigDecimal
                                // compareTo, so "5" and "5.00" count as equal. If the freight
                                // differs, for example 3.00 becomes 5.00, a dialog shows both
                                // amounts. The address switches and refreshOrder reloads prices
                                // only if the user confirms; cancelling keeps the old address.
                                String freight = resultBean.getResult().getFreight();
                                BigDecimal freightBD = MoneyUtils.getBigDecimal(freight);
                                BigDecimal originalFreightBD = MoneyUtils.getBigDecimal(checkOrder.getFreight());
                                if (originalFreightBD.compareTo(freightBD) != 0) {
                                    String changeFormat ="配送费从%s变成%s";
                                    String changeString = String.format(changeFormat, MoneyUtils.formatMoneyWithSymbol(originalFreightBD), MoneyUtils.formatMoneyWithSymbol(freightBD));
                                    showNoticeDialog(R.string.cancel_str, 0, R.string.use_this_address, 0, changeString, 0, "使用该地址，配送费将发生变化，确定使用该地址下单吗？", 0, new NoticeDialog.DialogBtnClickListener() {
                                        @Override
                                        public void cancelBtn() {

                                        }

                                        @Override
                                        public void sureBtn() {
                                            address = newAddress;
                                            setAddressInfo(newAddress);
                                            refreshOrder();
                                        }
                                    });
                                } else {
                                    // Unchanged freight switches the address without re-checking
                                    // the order. The toast appears only if the id actually
                                    // differs.
                                    if(address!=null){
                                        String originalAddressId = address.getAddressId();
                                        if(!newAddress.getAddressId().equals(originalAddressId)){
                                            toast("收货地址发生了改变");
                                        }
                                    }
                                    address = newAddress;
                                    setAddressInfo(newAddress);
                                }
                            }

                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            hideLoading();
                            // IOException and unknown errors both show the bad-network toast; an
                            // InterfaceFailException shows its own message.
                            if (e instanceof IOException) {
                                toast(R.string.bad_network);
                            } else if (e instanceof InterfaceFailException) {
                                toast(e.getMessage());
                            } else {
                                toast(R.string.bad_network);
                            }

                        }

                        @Override
                        public void onComplete() {
                            // Loading is hidden on complete or error, not in onNext.
                            hideLoading();

                        }
                    });


        }
    }


    private void setCheckOrder(CheckOrderResult checkOrder) {
        // Each call stores the order and builds new adapters for both lists, so a refresh fully
        // replaces the goods, activities, fees and totals on screen. The subtotal and the total
        // both show getTotalPrice.
        this.checkOrder = checkOrder;
        shopNameTv.setText(checkOrder.getShopName());
        goodsListRv.setLayoutManager(new LinearLayoutManager(this));
        activityListRv.setLayoutManager(new LinearLayoutManager(this));
        CommitOrderGoodsListAdapter goodsAdapter = new CommitOrderGoodsListAdapter(this, checkOrder.getGoods());
        goodsListRv.setAdapter(goodsAdapter);
        CommitOrderActivityListAdapter actsAdapter = new CommitOrderActivityListAdapter(this, checkOrder.getActivities());
        activityListRv.setAdapter(actsAdapter);
        setFoodPack(checkOrder.getBoxFee());
        setFreight(checkOrder.getFreight());
        // A discount flag of "1" shows the discount rules tip. Otherwise the tip is made
        // INVISIBLE, which keeps its space in the layout.
        if ("1".equals(checkOrder.getHavingDiscount())) {
            tipsTv.setText(R.string.discount_rules);
            tipsTv.setVisibility(View.VISIBLE);
        } else {
            tipsTv.setVisibility(View.INVISIBLE);
        }
        xiaojiPriceTv.setText(MoneyUtils.formatMoneyWithSymbol(checkOrder.getTotalPrice()));
        totalPriceTv.setText(MoneyUtils.formatMoneyWithSymbol(checkOrder.getTotalPrice()));
        youhuiInfoTv.setText(String.format(getString(R.string.yiyouhui), MoneyUtils.formatMoneyWithSymbol(checkOrder.getTotalDiscountPrice())));

    }

    private void setFreight(String freight) {
        // An empty or non-positive freight hides the row; a positive one is shown formatted. For
        // example, "0" hides the row and "4.5" shows it. Text that is not numeric makes new
        // BigDecimal throw NumberFormatException.
        if (TextUtils.isEmpty(freight)) {
            freightLayout.setVisibility(View.GONE);
            freightPrice.setText("");
        } else {
            BigDecimal b = new BigDecimal(freight);
            if (b.doubleValue() > 0) {
                freightLayout.setVisibility(View.VISIBLE);
                freightPrice.setText(MoneyUtils.formatMoneyWithSymbol(b.doubleValue()));
            } else {
                freightLayout.setVisibility(View.GONE);
                freightPrice.setText("");
            }
        }
        // The shown value is written back to the order, and goToPay and the time dialog later read
        // it from there.
        if(checkOrder!=null){
            checkOrder.setFreight(freight);
        }

    }


    /**
     * Uses the same show-or-hide rule as setFreight for the box fee, but does not write the value
     * back to the order.
     */
    private void setFoodPack(String foodPack) {
        if (TextUtils.isEmpty(foodPack)) {
            foodPackLayout.setVisibility(View.GONE);
            foodPackPrice.setText("");
        } else {
            BigDecimal b = new BigDecimal(foodPack);
            if (b.doubleValue() > 0) {
                foodPackLayout.setVisibility(View.VISIBLE);
                foodPackPrice.setText(MoneyUtils.formatMoneyWithSymbol(b.doubleValue()));
            } else {
                foodPackLayout.setVisibility(View.GONE);
                foodPackPrice.setText("");
            }
        }
    }

    /**
     * Posts the shop id to querySendTimeList asynchronously. Callbacks run on an OkHttp thread, so
     * results travel to the UI through mHandler. type goes along in arg1: 1 opens the picker and 0
     * silently takes the first slot.
     */
    private void getDispatchTimeList(final int type) {
        HashMap<String, String> params = new HashMap<>(20);
        params.put("shopId", checkOrder.getShopId());
        // The loading view shown here is hidden in handleMessage for every message, including
        // failures.
        showLoading();
        OkHttpUtils.getInstance().doPost("http://read.shop.example/read_interface/cmd/", "sendtime", "querySendTimeList", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(GET_SEND_TIME_LIST_FAIL);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The JSON is parsed on the background thread, and only the parsed bean is
                    // passed to the main thread.
                    String result = response.body().string();
                    GeneralResultBean<SendTimeListResult> resultBean = JsonUtils.parseGeneralResult(result, SendTimeListResult.class);
                    Message msg = mHandler.obtainMessage();
                    msg.what = GET_SEND_TIME_LIST;
                    msg.obj = resultBean;
                    msg.arg1 = type;
                    msg.sendToTarget();
                } else {
                    // A non-success HTTP status closes the response and reports failure without
                    // parsing.
                    response.close();
                    mHandler.sendEmptyMessage(GET_SEND_TIME_LIST_FAIL);
                }
            }
        });
    }

    private void showTimeListDialog(SendTimeListResult dayAndTime) {

        // The dialog gets the time list and the current freight. The user's choice comes back
        // through setDispatchTime.
        SendTimeListDialog dialog = new SendTimeListDialog(this, dayAndTime,checkOrder.getFreight());
        dialog.setListener(new SendTimeListDialog.OnSelectedListener() {
            @Override
            public void onSelected(String day, String week, String time, String date, boolean isFastest) {
                setDispatchTime(day, week, time, date, isFastest);
            }
        });
        dialog.show();


    }

    private void setDispatchTime(String day, String week, String time, String date, boolean isFastest) {
        // The fastest option shows an estimated time and clears the detail line. Any other slot
        // shows the day with its weekday, and the time in dark text.
        if (isFastest) {
            dayTimeTv.setText(String.format("尽快送达（预计%s）", time));
            detailTimeInfo.setText("");
        } else {
            dayTimeTv.setText(String.format("%s（%s）", day, week));
            detailTimeInfo.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            detailTimeInfo.setText(String.format("%s", time));
        }
        // These stored values are what goToPay submits; the texts above are only for display.
        this.date = date;
        this.time = time;
        this.isFastest = isFastest;
    }

    /**
     * Shows the no-delivery-time text and clears the detail line, leaving the stored date, time
     * and fastest flag unchanged.
     */
    private void setNoSendTime() {
        dayTimeTv.setText(R.string.no_send_time);
        detailTimeInfo.setText("");

    }

    private void showRemarkDialog() {
        // The dialog is pre-filled with the current remark. Its returned text replaces remarksTv,
        // which goToPay sends as serviceRemark.
        RemarkDialog dialog = new RemarkDialog(this, remarksTv.getText().toString());
        dialog.setListener(new RemarkDialog.OnReturnMessageListener() {
            @Override
            public void onReturn(String message) {
                remarksTv.setText(message);

            }
        });
        dialog.show();
    }


    private void goToPay() {
        // Submission needs an address and both the date and the time slot. Each missing item gets
        // its own toast and stops here.
        if (address == null) {
            toast("请选择收货地址");
            return;
        }
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            toast("请选择送达时间");
            return;
        }

        // The request is built and run synchronously inside subscribe on the io thread, so fields
        // are read when the subscription starts. isFastest is sent as 1 or 0, and selectTime is
        // the date and the slot joined by one space.
        Observable.create(new ObservableOnSubscribe<GeneralResultBean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<GeneralResultBean> e) throws Exception {
                HashMap<String, Object> params = new HashMap<>(40);
                params.put("shopId", checkOrder.getShopId());
                params.put("addressId", address.getAddressId());
                params.put("selectTime", String.format("%s %s", date, time));
                params.put("isFastest", isFastest ? 1 : 0);
                params.put("totalAmount", checkOrder.getTotalPrice());
                params.put("freight", checkOrder.getFreight());
                params.put("orderPort", "5");
                params.put("boxPrice", checkOrder.getBoxFee());
                params.put("phoneImei", Tools.getDeviceId(getApplicationContext()));
                params.put("serviceRemark", remarksTv.getText().toString());
                params.put("goodsList", checkOrder.getGoods());
                params.put("activityList", checkOrder.getActivities());
                Response response = OkHttpUtils.getInstance().doPostExcute("http://write.shop.example/write_interface/cmd/", "order", "newOrderByWm", params);
                if (response.isSuccessful()) {
                    ResponseBody body = null;
                    // The body is closed in finally whether parsing succeeds or throws. A parse
                    // exception goes to onError.
                    try {
                        body = response.body();
                        GeneralResultBean<WaimaiOrderBean> resultBean = JsonUtils.parseGeneralResult(body.string(), WaimaiOrderBean.class);
                        e.onNext(resultBean);
                        e.onComplete();
                    } finally {
                        if (body != null) {
                            body.close();
                        }
                    }
                } else {
                    // A non-success status closes the response and throws IOException, which leads
                    // to the general failure toast in onError.
                    response.close();
                    throw new IOException();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GeneralResultBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        showLoading();
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull GeneralResultBean resultBean) {
                        // On success, the shop's cart is cleared and WOrderPayAct opens with the
                        // order id, finishing this screen. Code 1004 offers to fetch times again
                        // with type 0, which auto-selects a new slot. The shop-closed code shows a
                        // one-button dialog. Code 1001 offers to pick another address.
                        if (ContactUtils.INTERFACE_SUCCESS.equals(resultBean.getResultcode())) {
                            WaimaiOrderBean orderBean = (WaimaiOrderBean) resultBean.getResult();
                            Bundle b = new Bundle();
                            b.putString("orderId",orderBean.getOrderId());
                            ShopCar.getInstance().clearShop(checkOrder.getShopId());
                            startActivityFinishThis(WOrderPayAct.class,b );

                        } else if ("1004".equals(resultBean.getResultcode())) {
                            //预计送达时间无效
                            showNoticeDialog("收货时间已失效","请重新选择收货时间",new NoticeDialog.DialogBtnClickListener(){
                                @Override
                                public void cancelBtn() {

                                }

                                @Override
                                public void sureBtn() {
                                    getDispatchTimeList(0);
                                }
                            });
                        } else if (ContactUtils.SHOP_CLOSE_CODE.equals(resultBean.getResultcode())) {
                            //商家已经停止接单
                            NoticeDialog noticeDialog = new NoticeDialog(CommitOrderAct.this, R.style.CommonDialogStyle);
                            // Only the confirm button is visible. Confirming opens WShopAct
                            // without finishing this screen.
                            noticeDialog.setBtnTv(0, R.color.color_34AEFF, R.string.sure, R.color.color_34AEFF);
                            noticeDialog.setTitleContent("店铺已暂停接单", 0, "商家已经停止接单", 0);
                            noticeDialog.setBtnVisiable(false,true);
                            noticeDialog.setDialogBtnClick(new NoticeDialog.DialogBtnClickListener() {
                                @Override
                                public void cancelBtn() {

                                }
                                @Override
                                public void sureBtn() {
                                    Intent intent = new Intent(CommitOrderAct.this, WShopAct.class);
                                    startActivity(intent);
                                }
                            });
                            noticeDialog.show();


                        } else if ("1001".equals(resultBean.getResultcode())) {
                            //收货地址超出配送范围
                            showNoticeDialog("收货地址超出配送范围","请重新选择收货地址",new NoticeDialog.DialogBtnClickListener(){
                                @Override
                                public void cancelBtn() {

                                }

                                @Override
                                public void sureBtn() {
                                    goToChooseAddress();
                                }
                            });
                        } else {
                            // Any other result code shows the server's description and re-checks
                            // the order so the displayed prices catch up.
                            toast(resultBean.getResultdesc());
                            refreshOrder();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // Any error, including the IOException thrown for a non-success status,
                        // gives the same order-failed toast.
                        hideLoading();
                        toast("下单失败");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();

                    }
                });

    }

    /**
     * A static class with a weak reference, so queued messages do not keep a finished activity
     * alive. Messages that arrive after it is collected are ignored.
     */
    private static class CommitHandler extends Handler {
        WeakReference<CommitOrderAct> mActivity;

        private CommitHandler(CommitOrderAct activity) {
            mActivity = new WeakReference<CommitOrderAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                CommitOrderAct activity = mActivity.get();
                // Loading is hidden for every message type, matching the showLoading in
                // getDispatchTimeList.
                activity.hideLoading();
                switch (msg.what) {
                    case GET_SEND_TIME_LIST:
                        GeneralResultBean resultBean = (GeneralResultBean) msg.obj;
                        if (ContactUtils.INTERFACE_SUCCESS.equals(resultBean.getResultcode())) {
                            SendTimeListResult dayAndTime = (SendTimeListResult) resultBean.getResult();
                            // arg1 of 1 opens the picker. Otherwise the first slot of the first
                            // day is applied, and it is treated as fastest when its flag is "1".
                            // Empty day or slot lists leave the earlier selection untouched.
                            if (msg.arg1 == 1) {
                                activity.showTimeListDialog(dayAndTime);
                            } else {
                                if (dayAndTime != null) {
                                    List<SendTimeListResult.DayBean> list = dayAndTime.getList();
                                    if (list != null && list.size() > 0) {
                                        SendTimeListResult.DayBean dayBean = list.get(0);
                                        String date = dayBean.getDate();
                                        String day = dayBean.getDay();
                                        String week = dayBean.getWeek();
                                        List<SendTimeListResult.TimeBean> timeList = dayBean.getList();
                                        if (timeList != null && timeList.size() > 0) {
                                            SendTimeListResult.TimeBean timeBean = timeList.get(0);
                                            String time = timeBean.getTime();
                                            String isfastest = timeBean.getIsfastest();
                                            activity.setDispatchTime(day, week, time, date, "1".equals(isfastest));
                                        }
                                    }

                                }
                            }

                        } else {
                            // A non-success result code shows the server's description, whatever
                            // the requested type.
                            activity.toast(resultBean.getResultdesc());
                        }
                        break;
                    case GET_SEND_TIME_LIST_FAIL:
                        activity.toast("获取可送达时间失败");
                        break;
                    case ContactUtils.ON_FAIL://网络不佳
                        activity.toast(R.string.bad_network);
                        break;
                }
            }
        }
    }

    /**
     * 再次请求服务器刷新订单
     */
    private void refreshOrder() {
        // Resends the original order-check parameters with flag "1", plus the current address id
        // if there is one. A non-null result replaces the whole display through setCheckOrder, and
        // a null result leaves the screen unchanged.
        if (bundleParams != null) {
            HashMap<String, Object> params = new HashMap<>(20);
            params.put("shopId", bundleParams.getString("shopId"));
            params.put("boxFee", bundleParams.getString("boxFee"));
            params.put("userId", bundleParams.getString("userId"));
            params.put("goods", bundleParams.getParcelableArrayList("goods"));
            params.put("phoneImei", bundleParams.getString("phoneImei"));
            params.put("flag", "1");
            if (address != null) {
                params.put("addressId", address.getAddressId());
            }
            Observable.create(new GeneralOnSubscribe<>("http://read.shop.example/read_interface/cmd/", "apporder", "checkOrder", params, CheckOrderResult.class))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GeneralResultBean<CheckOrderResult>>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                            disposables.add(d);
                            showLoading();
                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull GeneralResultBean<CheckOrderResult> resultBean) {
                            CheckOrderResult result = resultBean.getResult();
                            if (result != null) {
                                setCheckOrder(result);
                            }
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            hideLoading();
                            // Only IO, interface and null-pointer errors produce a toast; any
                            // other error just hides loading.
                            if (e instanceof IOException) {
                                toast(R.string.bad_network);
                            } else if (e instanceof InterfaceFailException) {
                                toast(e.getMessage());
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
