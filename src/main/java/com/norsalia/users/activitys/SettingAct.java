package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.EventToMainTab;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置：已登录时有“退出登录”，退出后 USERKEY 回到 "0"，回到主界面第一个 tab。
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
        backIv.setOnClickListener(this);
        logoutTv.setOnClickListener(this);
        boolean logined = !TextUtils.isEmpty(ContactUtils.USERKEY) && !"0".equals(ContactUtils.USERKEY);
        logoutTv.setVisibility(logined ? View.VISIBLE : View.GONE);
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
                ContactUtils.USERKEY = "0";
                EventBus.getDefault().post(new EventToMainTab());
                finish();
                break;
            default:
                break;
        }
    }
}
