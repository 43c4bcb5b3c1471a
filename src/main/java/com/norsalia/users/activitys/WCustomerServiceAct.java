/*
 * After-sale form built on the shared order-reason screen. It adds the shop id from the extras,
 * shows the free-text field, and reports reason type "2". On submit it sends the shop id, the
 * chosen reason and the note together with orderParams().
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;

import java.util.Map;

/**
 * After-sale request for a completed order: a reason and a note, then orderafter/addOrderAfter.
 */
public class WCustomerServiceAct extends OrderReasonAct {
    private String shopId;

    @Override
    public void initParms(Bundle parms) {
        super.initParms(parms);
        shopId = parms.getString("shopId");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        titleTv.setText(R.string.order_customer_service);
        reasonTitleTv.setText(R.string.order_after_reason);
        contentEt.setVisibility(View.VISIBLE);
    }

    @Override
    String reasonType() {
        return "2";
    }

    @Override
    void submit(String reasonId) {
        Map<String, String> params = orderParams();
        params.put("shopId", shopId);
        params.put("reasonId", reasonId);
        // The note is trimmed, and nothing here requires it, so an empty string may be sent.
        params.put("content", contentEt.getText().toString().trim());
        submit(ContactUtils.ORDER_AFTER_MOUDLAY, ContactUtils.ADD_ORDER_AFTER, params);
    }
}
