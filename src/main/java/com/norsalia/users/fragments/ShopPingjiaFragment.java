/*
 * Shows a shop's reviews in a RecyclerView. newInstance puts the shop id into the fragment's
 * arguments, and initParms reads it from the Bundle it receives. initView sets the list's layout
 * manager and item decoration. initData subscribes to one request built by GeneralOnSubscribe on
 * an io thread, then sets a new adapter on the main thread when a result arrives, or shows a toast
 * on failure. The subscription is kept in a CompositeDisposable that onDestroy clears.
 */
package com.norsalia.users.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.adapters.ShopPingjiaListAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.beans.ShopCommectListResult;
import com.norsalia.users.exception.InterfaceFailException;
import com.norsalia.users.net.GeneralOnSubscribe;
import com.norsalia.users.ui.WShopAppriseItemDecoration;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

/**
 * 外卖店铺的“评价”页：第一次显示时取店铺的评价列表
 */
public class ShopPingjiaFragment extends BaseFragment {

    @BindView(R.id.pingjia_rv)
    RecyclerView pingjiaRv;

    /**
     * Null until initParms runs; initData sends whatever value is here, null included.
     */
    private String shopId;
    /**
     * Holds the request's Disposable so that onDestroy can cancel a request still in flight and
     * keep its callbacks away from a destroyed view.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public static ShopPingjiaFragment newInstance(String shopId) {
        ShopPingjiaFragment fragment = new ShopPingjiaFragment();
        Bundle bundle = new Bundle();
        // The key "shopId" must match the one read in initParms.
        bundle.putString("shopId", shopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_pingjia;
    }

    @Override
    public void initParms(Bundle parms) {
        shopId = parms.getString("shopId");
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        pingjiaRv.setLayoutManager(new LinearLayoutManager(mContext));
        pingjiaRv.addItemDecoration(new WShopAppriseItemDecoration());
    }

    @Override
    protected void initData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        // GeneralOnSubscribe runs the call synchronously, so it is subscribed on Schedulers.io();
        // results are observed on the main thread because onNext touches the RecyclerView.
        Observable.create(new GeneralOnSubscribe<>("http://read.takeout.example/read_interface/cmd/",
                ContactUtils.COMMENT_MOUDLAR, ContactUtils.COMMENT_LIST, params, ShopCommectListResult.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GeneralResultBean<ShopCommectListResult>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // The Disposable is added before any result arrives, so clearing the
                        // container in onDestroy also cancels a pending request.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull GeneralResultBean<ShopCommectListResult> resultBean) {
                        // Each success sets a new adapter that replaces the list contents; the
                        // result object is passed in as received.
                        pingjiaRv.setAdapter(new ShopPingjiaListAdapter(mContext, resultBean.getResult()));
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // IOException covers network failures and non-success HTTP codes from
                        // GeneralOnSubscribe. InterfaceFailException carries the server's
                        // description as its message. Anything else, such as the
                        // NullPointerException raised for a reply that parsed to null, gets the
                        // generic failure text.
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
                    }
                });
    }

    @Override
    public void onDestroy() {
        // clear() disposes every held subscription but leaves the container usable; it runs before
        // the base class is torn down.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
    }
}
