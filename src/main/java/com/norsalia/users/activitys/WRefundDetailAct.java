/*
 * Refund detail page built on OrderTitleAct. It posts orderParams() to the refund-detail query. On
 * success it writes the status name, amount, reason and request time into four labels.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.RefundDetailResult;
import com.norsalia.users.net.OkHttpUtils;

/**
 * The refund request of an order (order/queryRefundDetail).
 */
public class WRefundDetailAct extends OrderTitleAct {
    @BindView(R.id.refund_status_tv)
    TextView refundStatusTv;
    @BindView(R.id.refund_amount_tv)
    TextView refundAmountTv;
    @BindView(R.id.refund_reason_tv)
    TextView refundReasonTv;
    @BindView(R.id.refund_time_tv)
    TextView refundTimeTv;

    @Override
    public int getLayout() {
        return R.layout.act_refund_detail;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        titleTv.setText(R.string.order_refund_detail);
    }

    @Override
    public void doBusiness(Context mContext) {
        OkHttpUtils.getInstance().doPost("http://read.orders.example/read_interface/cmd/", ContactUtils.ORDER_MOUDLAY, ContactUtils.QUERY_REFUND_DETAIL, orderParams(), new MineCallback<RefundDetailResult>(this) {
            @Override
            protected RefundDetailResult parse(String body) {
                return JSON.parseObject(body, RefundDetailResult.class);
            }

            @Override
            protected void onResult(RefundDetailResult result) {
                // On a non-success code the server's description is toasted, and the four labels
                // keep their layout text.
                if (!ContactUtils.INTERFACE_SUCCESS.equals(result.getResultcode())) {
                    toast(result.getResultdesc());
                    return;
                }
                RefundDetailResult.RefundDetailBean refund = result.getResult();
                // The status text is shown exactly as the server sends it; no status code is
                // mapped here.
                refundStatusTv.setText(refund.getStatusName());
                // Each line is a resource label, two spaces, then the value, joined by string
                // concatenation. For example, amount "30" gives the refund label, two spaces, the
                // currency text and "30".
                refundAmountTv.setText(getString(R.string.order_refund_amount) + "  " + getString(R.string.rmb_str) + refund.getRefundAmount());
                refundReasonTv.setText(getString(R.string.order_refund_reason) + "  " + refund.getReason());
                refundTimeTv.setText(getString(R.string.order_refund_time) + "  " + refund.getAddTime());
            }
        });
    }
}
