package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;

/**
 * Describe:代金券详情（标题取 "name"，内容为代金券的 wap 页）
 */
public class TCashDetailAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.web_view)
    WebView detailWv;

    protected String tgId;
    protected String shopId;
    private String name;

    @Override
    public void initParms(Bundle parms) {
        tgId = parms.getString("tgId");
        shopId = parms.getString("shopId");
        name = parms.getString("name");
    }

    @Override
    public int getLayout() {
        return R.layout.act_webview;
    }

    @Override
    public void initView(View view) {
        setSheetStatusBar();
    }

    @Override
    public void doBusiness(Context mContext) {
        titleTv.setText(name);
        backIv.setOnClickListener(this);
        detailWv.getSettings().setJavaScriptEnabled(true);
        detailWv.setWebViewClient(new WebViewClient());
        detailWv.loadUrl(getDetailUrl());
    }

    /**
     * 详情页地址
     */
    protected String getDetailUrl() {
        return ContactUtils.getCouponDetailWapUrl(shopId, tgId);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
