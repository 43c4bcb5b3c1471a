/*
 * Generic web page screen. initParms reads the title, URL and share options, initView sets up the
 * title bar and a JavaScript-enabled WebView, and doBusiness loads url. Subclasses may set title
 * and url themselves, since both fields are protected.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.tools.ShareUtils;

/**
 * 网页：extras "title"、"url"；"isShowShare" 为 true 时标题栏有分享图标（分享图 "sharePic"，没有则用应用图标）。
 */
public class WebViewAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.web_view)
    WebView webView;

    protected String title;
    protected String url;
    private String sharePic;
    private boolean isShowShare;

    @Override
    public void initParms(Bundle parms) {
        title = parms.getString("title");
        url = parms.getString("url");
        sharePic = parms.getString("sharePic");
        isShowShare = parms.getBoolean("isShowShare", false);
    }

    @Override
    public int getLayout() {
        return R.layout.act_webview;
    }

    @Override
    public void initView(View view) {
        titleTv.setText(title);
        backIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        // Uses GONE rather than INVISIBLE, so when sharing is off the icon takes no space in the
        // title bar.
        rightIv.setVisibility(isShowShare ? View.VISIBLE : View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links open inside this WebView instead of being handed to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void doBusiness(Context mContext) {
        webView.loadUrl(url);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.right_iv:
                // With no share picture, the app logo drawable is used instead. Both branches
                // share the same URL and title, with an empty fourth argument.
                if (TextUtils.isEmpty(sharePic)) {
                    ShareUtils.getInstance(this).shareWeb(R.drawable.app_logo, url, title, "");
                } else {
                    ShareUtils.getInstance(this).shareWeb(sharePic, url, title, "");
                }
                break;
            default:
                break;
        }
    }
}
