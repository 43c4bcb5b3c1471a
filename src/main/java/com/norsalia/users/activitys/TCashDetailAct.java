/*
 * Voucher detail page built on WebViewAct. It reads shopId and tgId, takes the title from "name",
 * and sets url from getDetailUrl, which subclasses override.
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.ContactUtils;

/**
 * Describe:代金券详情（标题取 "name"，内容为代金券的 wap 页）
 */
public class TCashDetailAct extends WebViewAct {

    protected String tgId;
    protected String shopId;

    @Override
    public void initParms(Bundle parms) {
        tgId = parms.getString("tgId");
        shopId = parms.getString("shopId");
        title = parms.getString("name");
        // Must run after shopId and tgId are assigned, because getDetailUrl reads them.
        url = getDetailUrl();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setSheetStatusBar();
    }

    /**
     * 详情页地址
     */
    protected String getDetailUrl() {
        return ContactUtils.getCouponDetailWapUrl(shopId, tgId);
    }
}
