/*
 * Loads the user's invite code when the screen opens and shows it. The share button then shares a
 * web page whose link is built from that code. Until the request succeeds the code is null, and
 * share clicks are ignored without a message.
 */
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
import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.JsonUtils;
import com.norsalia.users.tools.ShareUtils;

import java.util.HashMap;

/**
 * 推荐有奖：显示我的邀请码（queryInviteCode），分享邀请页 ContactUtils.getShareUrl(邀请码)。
 */
public class RecommendAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.invite_code_tv)
    TextView inviteCodeTv;
    @BindView(R.id.share_tv)
    TextView shareTv;

    /**
     * Set only by a successful code request and read by the share click.
     */
    private String inviteCode;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayout() {
        return R.layout.act_recommend;
    }

    @Override
    public void initView(View view) {
        titleTv.setText(R.string.recommend_title);
        backIv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        showLoading();
        // No parameters are sent; the code comes back as a plain string result.
        OkHttpUtils.getInstance().doPost("http://api.example/interface/cmd/", ContactUtils.USER_CENTER_MODULAR, ContactUtils.SHARE_CODE, new HashMap<String, String>(), new MineCallback<GeneralResultBean<String>>(this) {
            @Override
            protected GeneralResultBean<String> parse(String body) {
                // String.class makes the wrapper's result the bare code text.
                return JsonUtils.parseGeneralResult(body, String.class);
            }

            @Override
            protected void onResult(GeneralResultBean<String> result) {
                if (ContactUtils.INTERFACE_SUCCESS.equals(result.getResultcode())) {
                    inviteCode = result.getResult();
                    // The code is formatted into the recommend_code string for display.
                    inviteCodeTv.setText(getString(R.string.recommend_code, inviteCode));
                } else {
                    toast(result.getResultdesc());
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.share_tv:
                // Skips sharing while the code has not loaded yet, or when it came back empty.
                if (!TextUtils.isEmpty(inviteCode)) {
                    // The logo, the link built from the code, the app name and the description are
                    // passed to the share helper in that order.
                    ShareUtils.getInstance(this).shareWeb(R.drawable.app_logo, ContactUtils.getShareUrl(inviteCode),
                            getString(R.string.app_name), getString(R.string.recommend_share_desc));
                }
                break;
            default:
                break;
        }
    }
}
