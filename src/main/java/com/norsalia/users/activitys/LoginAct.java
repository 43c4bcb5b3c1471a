/*
 * Checks that phone and password are filled and posts them to the login service. On a success code
 * it stores the returned user key in ContactUtils.USERKEY and returns LOGIN_RESULT to the caller.
 * The body is parsed off the main thread in MineCallback. The result is handled on the main thread
 * after the loading dialog is hidden.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.beans.LoginBean;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.JsonUtils;

import java.util.HashMap;

/**
 * 手机号 + 密码登录（login/userAppLogin）。成功：记下 userKey，以 LOGIN_RESULT 返回；失败：提示服务端的 resultdesc。
 */
public class LoginAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.login_tv)
    TextView loginTv;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayout() {
        return R.layout.act_login;
    }

    @Override
    public void initView(View view) {
        titleTv.setText(R.string.login_title);
        backIv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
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
            case R.id.login_tv:
                login();
                break;
            default:
                break;
        }
    }

    private void login() {
        String phone = phoneEt.getText().toString().trim();
        // The phone is trimmed, but the password is sent exactly as typed, spaces included.
        String password = passwordEt.getText().toString();
        // The phone is checked first, so with both fields empty only the phone hint appears.
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.login_phone_hint);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast(R.string.login_password_hint);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        showLoading();
        OkHttpUtils.getInstance().doPost("http://api.example/interface/cmd/", ContactUtils.LOGIN_MODULAR, ContactUtils.USER_APP_LOGIN, params, new MineCallback<GeneralResultBean<LoginBean>>(this) {
            @Override
            protected GeneralResultBean<LoginBean> parse(String body) {
                // The generic result wrapper is parsed with LoginBean as its result type.
                return JsonUtils.parseGeneralResult(body, LoginBean.class);
            }

            @Override
            protected void onResult(GeneralResultBean<LoginBean> result) {
                if (ContactUtils.INTERFACE_SUCCESS.equals(result.getResultcode())) {
                    // Stored in a static field, so the key is shared with every other screen in
                    // the process rather than held by this activity.
                    ContactUtils.USERKEY = result.getResult().getUserKey();
                    // Only a result code is set, with no data intent. A plain back press finishes
                    // without it, so the caller can tell a login apart by this code.
                    setResult(ContactUtils.LOGIN_RESULT);
                    finish();
                } else {
                    toast(result.getResultdesc());
                }
            }
        });
    }
}
