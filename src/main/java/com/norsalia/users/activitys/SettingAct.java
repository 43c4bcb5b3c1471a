/*
 * Settings screen with a back button and a logout entry, both sending taps to this activity's
 * widgetClick. Logout only overwrites the static ContactUtils.USERKEY in memory and closes the
 * page. Nothing here clears stored data or notifies other screens.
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

/**
 * 设置：“退出登录”把 USERKEY 设回 "0" 并关闭本页。
 */
public class SettingAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.logout_tv)
    TextView logoutTv;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayout() {
        return R.layout.act_setting;
    }

    @Override
    public void initView(View view) {
        titleTv.setText(R.string.setting_title);
        // Registers this activity as the click listener, so taps reach widgetClick below.
        backIv.setOnClickListener(this);
        logoutTv.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.logout_tv:
                // USERKEY is a static field, so any code in this process that reads it afterwards
                // sees "0".
                ContactUtils.USERKEY = "0";
                finish();
                break;
            default:
                break;
        }
    }
}
