/*
 * Base for the refund and after-sale screens. It asks the server for the reasons of the type its
 * subclass gives and shows them in a list. On submit it passes the chosen reason's id to the
 * subclass. The reasons list is shared by reference with the adapter, so whatever it holds is both
 * what is shown and what the submit check scans.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.adapters.ReasonListAdapter;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.CustomerServiceResultBean;
import com.norsalia.users.net.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WApplyRefundAct and WCustomerServiceAct: the reasons of queryReasonList (type 1 refund, 2 after-sale) in a
 * ReasonListAdapter, and a submit that needs one chosen.
 */
public abstract class OrderReasonAct extends OrderTitleAct {
    @BindView(R.id.refund_amount_tv)
    TextView refundAmountTv;
    @BindView(R.id.reason_title_tv)
    TextView reasonTitleTv;
    @BindView(R.id.reason_rv)
    RecyclerView reasonRv;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.shop_tel_tv)
    TextView shopTelTv;
    @BindView(R.id.submit_tv)
    TextView submitTv;

    /**
     * Filled from the reason request and handed to the adapter as the same object. A reason whose
     * state is 1 counts as chosen.
     */
    private final List<CustomerServiceResultBean.Result.ResultList> reasons = new ArrayList<>();
    private ReasonListAdapter reasonListAdapter;

    /** "1" refund reasons, "2" after-sale reasons. */
    abstract String reasonType();

    /** Sends the request for the chosen reason. */
    abstract void submit(String reasonId);

    @Override
    public int getLayout() {
        return R.layout.act_order_reason;
    }

    @Override
    public void initView(View view) {
        // Keeps OrderTitleAct's back-button wiring before the list is set up.
        super.initView(view);
        submitTv.setOnClickListener(this);
        reasonRv.setLayoutManager(new LinearLayoutManager(this));
        reasonListAdapter = new ReasonListAdapter(this, reasons);
        reasonRv.setAdapter(reasonListAdapter);
    }

    @Override
    public void doBusiness(Context mContext) {
        Map<String, String> params = new HashMap<>();
        // The type is the only parameter, so the same request serves both kinds of screen.
        params.put("type", reasonType());
        OkHttpUtils.getInstance().doPost("http://read.orders.example/read_interface/cmd/", ContactUtils.READ_REFUND_REASON, ContactUtils.QUERY_REASON_LIST, params, new MineCallback<CustomerServiceResultBean>(this) {
            @Override
            protected CustomerServiceResultBean parse(String body) {
                return JSON.parseObject(body, CustomerServiceResultBean.class);
            }

            @Override
            protected void onResult(CustomerServiceResultBean result) {
                if (ContactUtils.INTERFACE_SUCCESS.equals(result.getResultcode())) {
                    // Added to the existing list rather than replacing it, so the adapter keeps
                    // seeing the same object.
                    reasons.addAll(result.getResult().list);
                    reasonListAdapter.notifyDataSetChanged();
                } else {
                    toast(result.getResultdesc());
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.submit_tv) {
            // The first reason with state 1 is sent and the method returns at once. With none
            // chosen, or no reasons loaded yet, the choose-reason toast appears and nothing is
            // sent.
            for (CustomerServiceResultBean.Result.ResultList reason : reasons) {
                if (reason.state == 1) {
                    submit(reason.reasonId);
                    return;
                }
            }
            toast(R.string.order_choose_reason);
        } else {
            // Any other click, such as back, goes to OrderTitleAct.
            super.widgetClick(v);
        }
    }
}
