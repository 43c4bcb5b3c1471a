/*
 * Takeout payment screen for one order. doBusiness and the pay button both call pay(), each with a
 * different method name. Each call posts orderId and payWay "1" to the pay module through
 * GeneralOnSubscribe on an IO thread, and the reply arrives on the main thread. A reply whose
 * payStatus equals PAID hands the order to WOrderDetailAct through startActivityFinishThis; any
 * other reply fills in the shop name, the amount and an unpaid label. Every subscription goes into
 * one CompositeDisposable that onDestroy clears.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.beans.PayInfoBean;
import com.norsalia.users.exception.InterfaceFailException;
import com.norsalia.users.net.GeneralOnSubscribe;
import com.norsalia.users.tools.MoneyUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

/**
 * 外卖订单支付：prePay 取订单金额，点支付走 gotoPay；未支付则提示并保持待支付，已支付则进入订单详情。
 */
public class WOrderPayAct extends BaseActivity {

    /**
     * Compared with PayInfoBean.getPayStatus(). Any other value, including null, counts as unpaid.
     */
    private static final String PAID = "1";

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.pay_shop_name_tv)
    TextView payShopNameTv;
    @BindView(R.id.pay_amount_tv)
    TextView payAmountTv;
    @BindView(R.id.pay_status_tv)
    TextView payStatusTv;
    @BindView(R.id.pay_tv)
    TextView payTv;

    private String orderId;
    /**
     * Collects every pay() subscription so that all of them can be cut together in onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderId");
    }

    @Override
    public int getLayout() {
        return R.layout.act_worder_pay;
    }

    @Override
    public void initView(View view) {
        titleTv.setText(R.string.takeout_pay_title);
        backIv.setOnClickListener(this);
        payTv.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        pay(ContactUtils.PRE_PAY);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.pay_tv:
                pay(ContactUtils.GOTO_PAY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // clear() disposes the held subscriptions before the base teardown, so late replies no
        // longer reach onNext or onError and touch this activity's views.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * The method name is the only difference between the first price check (PRE_PAY) and a real
     * pay attempt (GOTO_PAY). It also decides whether an unpaid reply shows a failure toast.
     */
    private void pay(final String method) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("payWay", "1");
        Observable.create(new GeneralOnSubscribe<>("http://write.takeout.example/write_interface/cmd/",
                ContactUtils.PAY_MOUDLAY, method, params, PayInfoBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GeneralResultBean<PayInfoBean>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // With subscribeOn, onSubscribe runs on the calling thread as soon as
                        // pay() subscribes, so the loader shows before the network call starts.
                        disposables.add(d);
                        showLoading();
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull GeneralResultBean<PayInfoBean> resultBean) {
                        PayInfoBean payInfo = resultBean.getResult();
                        if (PAID.equals(payInfo.getPayStatus())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", orderId);
                            startActivityFinishThis(WOrderDetailAct.class, bundle);
                            return;
                        }
                        payShopNameTv.setText(payInfo.getShopName());
                        payAmountTv.setText(MoneyUtils.formatMoneyWithSymbol(payInfo.getTotalAmount()));
                        payStatusTv.setText(R.string.takeout_unpaid);
                        // The first load stays silent about an unpaid order. Only an explicit pay
                        // attempt that comes back unpaid shows the failure toast.
                        if (ContactUtils.GOTO_PAY.equals(method)) {
                            toast(R.string.takeout_pay_failed);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        hideLoading();
                        // The loader is hidden first in every case. Network failures, interface
                        // errors that carry a server message, and all other errors each get their
                        // own toast.
                        if (e instanceof IOException) {
                            toast(R.string.bad_network);
                        } else if (e instanceof InterfaceFailException) {
                            toast(e.getMessage());
                        } else {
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
