/*
 * Collects a feedback text and sends it as the single "content" parameter in one write request. On
 * a success code it toasts and closes; otherwise the screen stays open with the server's message.
 * Loading is shown before the request and hidden by MineCallback on both the response and the
 * network-failure paths.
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

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.ResultBean;
import com.norsalia.users.net.OkHttpUtils;

import java.util.HashMap;

/**
 * 意见反馈：一段文字，feedback/addFeedBack；成功后提示并关闭。
 */
public class FeedBackAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.feedback_et)
    EditText feedbackEt;
    @BindView(R.id.commit_tv)
    TextView commitTv;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayout() {
        return R.layout.act_feedback;
    }

    @Override
    public void initView(View view) {
        titleTv.setText(R.string.feedback_title);
        backIv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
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
            case R.id.commit_tv:
                commit();
                break;
            default:
                break;
        }
    }

    private void commit() {
        // Trimmed, so input made only of spaces counts as empty and sends nothing.
        String content = feedbackEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast(R.string.feedback_empty);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        // Shown here and cleared in MineCallback, either before onResult runs or when the request
        // fails.
        showLoading();
        OkHttpUtils.getInstance().doPost("http://write.api.example/write_interface/cmd/", ContactUtils.FEED_BACK_MODULAR, ContactUtils.ADD_FEED_BACK, params, new MineCallback<ResultBean>(this) {
            @Override
            protected ResultBean parse(String body) {
                return JSON.parseObject(body, ResultBean.class);
            }

            @Override
            protected void onResult(ResultBean result) {
                // Success is decided by resultcode alone; resultdesc is shown only on failure.
                if (ContactUtils.INTERFACE_SUCCESS.equals(result.getResultcode())) {
                    toast(R.string.feedback_success);
                    finish();
                } else {
                    toast(result.getResultdesc());
                }
            }
        });
    }
}
