/*
 * Common base for the order screens. It reads the order id from the launch extras and wires the
 * back button to close the screen. It also offers two helpers: one builds order parameters, and
 * one sends a write request whose success closes the screen.
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.ResultBean;
import com.norsalia.users.net.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The screens WOrderDetailAct opens: the title bar (back closes the screen) and the order they are about.
 */
public abstract class OrderTitleAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;

    /**
     * Null when the "orderId" extra is missing; orderParams sends it as it is.
     */
    protected String orderId;

    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderId");
    }

    @Override
    public void initView(View view) {
        backIv.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    /** A write request: shows the server's message and closes the screen when it succeeded. */
    void submit(String modular, String method, Map<String, String> params) {
        showLoading();
        OkHttpUtils.getInstance().doPost("http://write.orders.example/write_interface/cmd/", modular, method, params, new MineCallback<ResultBean>(this) {
            @Override
            protected ResultBean parse(String body) {
                return JSON.parseObject(body, ResultBean.class);
            }

            @Override
            protected void onResult(ResultBean result) {
                // The server's message is toasted on success and failure alike. Only a success
                // code also finishes the screen.
                toast(result.getResultdesc());
                if (ContactUtils.INTERFACE_SUCCESS.equals(result.getResultcode())) {
                    finish();
                }
            }
        });
    }

    /** Request params naming this order. */
    Map<String, String> orderParams() {
        // A new map is built on each call, so callers can add their own entries without affecting
        // other requests.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        return params;
    }
}
