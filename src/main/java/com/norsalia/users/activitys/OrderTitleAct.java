package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;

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

    /** Request params naming this order. */
    Map<String, String> orderParams() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        return params;
    }
}
