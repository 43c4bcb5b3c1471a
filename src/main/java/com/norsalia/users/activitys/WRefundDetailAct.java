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
import com.norsalia.users.beans.RefundDetailResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The refund request of an order (order/queryRefundDetail).
 */
public class WRefundDetailAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.refund_status_tv)
    TextView refundStatusTv;
    @BindView(R.id.refund_amount_tv)
    TextView refundAmountTv;
    @BindView(R.id.refund_reason_tv)
    TextView refundReasonTv;
    @BindView(R.id.refund_time_tv)
    TextView refundTimeTv;

    private String orderId;

    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderId");
    }

    @Override
    public int getLayout() {
        return R.layout.act_refund_detail;
    }

    @Override
    public void initView(View view) {
        titleTv.setText(R.string.order_refund_detail);
        backIv.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        new OrderCall<RefundDetailResult>(this, RefundDetailResult.class) {
            @Override
            void done(RefundDetailResult result) {
                if (result == null) {
                    toast(R.string.bad_network);
                } else if ("0".equals(result.getResultcode()) && result.getResult() != null) {
                    RefundDetailResult.RefundDetailBean refund = result.getResult();
                    refundStatusTv.setText(refund.getStatusName());
                    refundAmountTv.setText(getString(R.string.order_refund_amount) + "  " + getString(R.string.rmb_str) + refund.getRefundAmount());
                    refundReasonTv.setText(getString(R.string.order_refund_reason) + "  " + refund.getReason());
                    refundTimeTv.setText(getString(R.string.order_refund_time) + "  " + refund.getAddTime());
                } else {
                    toast(result.getResultdesc());
                }
            }
        }.post(OrderCall.READ_URL, ContactUtils.ORDER_MOUDLAY, ContactUtils.QUERY_REFUND_DETAIL, params);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
