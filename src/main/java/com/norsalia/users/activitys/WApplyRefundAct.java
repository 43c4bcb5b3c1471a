/*
 * Refund screen built on the shared order-reason screen. Besides the base extras, it reads the
 * refund amount and the shop phone, shows both rows, and reports reason type "1" to the base
 * class. Its submit adds the chosen reason and the amount to orderParams() and posts them.
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.tools.Tools;

import java.util.Map;

/**
 * Refund of a paid order the shop has not delivered: a reason, then order/applyRefund.
 */
public class WApplyRefundAct extends OrderReasonAct {
    private String refundAmount;
    private String shopTel;

    @Override
    public void initParms(Bundle parms) {
        super.initParms(parms);
        refundAmount = parms.getString("refundAmount");
        shopTel = parms.getString("shopTel");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        titleTv.setText(R.string.order_apply_refund);
        reasonTitleTv.setText(R.string.order_refund_reason);
        refundAmountTv.setVisibility(View.VISIBLE);
        // The amount string is shown as given: "12.50" becomes the label, two spaces, the currency
        // text and "12.50". The same string is sent unchanged on submit.
        refundAmountTv.setText(getString(R.string.order_refund_amount) + "  " + getString(R.string.rmb_str) + refundAmount);
        shopTelTv.setVisibility(View.VISIBLE);
        shopTelTv.setOnClickListener(this);
    }

    @Override
    String reasonType() {
        return "1";
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.shop_tel_tv) {
            // A null or empty phone number gives a toast instead of a dial attempt.
            if (TextUtils.isEmpty(shopTel)) {
                toast(R.string.no_shop_tel);
            } else {
                Tools.callPhone(this, shopTel);
            }
        } else {
            // Every other click is left to the base class.
            super.widgetClick(v);
        }
    }

    @Override
    void submit(String reasonId) {
        Map<String, String> params = orderParams();
        params.put("reasonId", reasonId);
        params.put("refundAmount", refundAmount);
        submit(ContactUtils.ORDER_MOUDLAY, ContactUtils.APPLY_REFUND, params);
    }
}
