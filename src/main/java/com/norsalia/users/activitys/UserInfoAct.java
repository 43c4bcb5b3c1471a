/*
 * Read-only profile page. It takes a serialized user info bean from the extras, puts the name and
 * phone into format strings, and shows the round head image from its URL.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.UserInfoResultBean;
import com.norsalia.users.tools.Tools;

/**
 * 个人信息：显示传入的 "userInfoBean"（头像、昵称、手机号）。
 */
public class UserInfoAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.user_head_iv)
    RoundedImageView userHeadIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.phone_tv)
    TextView phoneTv;

    private UserInfoResultBean.ResultInfoBean userInfoBean;

    @Override
    public void initParms(Bundle parms) {
        // Null when the extra is absent; initView then leaves the name, phone and head views as
        // the layout defines them.
        userInfoBean = (UserInfoResultBean.ResultInfoBean) parms.getSerializable("userInfoBean");
    }

    @Override
    public int getLayout() {
        return R.layout.act_user_info;
    }

    @Override
    public void initView(View view) {
        titleTv.setText(R.string.user_info_title);
        backIv.setOnClickListener(this);
        if (userInfoBean != null) {
            // The name and phone are inserted into localized format strings, so the label text
            // lives in the resources.
            nameTv.setText(getString(R.string.user_info_name, userInfoBean.getName()));
            phoneTv.setText(getString(R.string.user_info_phone, userInfoBean.getPhone()));
            // A null or empty head URL falls back to the app logo instead of loading nothing.
            if (!TextUtils.isEmpty(userInfoBean.getHeadPortrait())) {
                Tools.loadRoundImg(this, userInfoBean.getHeadPortrait(), userHeadIv);
            } else {
                userHeadIv.setImageResource(R.drawable.app_logo);
            }
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
