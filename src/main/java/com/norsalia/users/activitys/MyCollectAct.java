/*
 * Lists the user's saved shops through MineListAct, each row showing the shop name and address.
 * Tapping a row does nothing, since onItemClick is not overridden.
 */
package com.norsalia.users.activitys;

import android.os.Bundle;

import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.MyCollectBean;

/**
 * 我的收藏（店铺）列表。
 */
public class MyCollectAct extends MineListAct<MyCollectBean> {

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected int getTitleRes() {
        return R.string.collect_title;
    }

    @Override
    protected String getModular() {
        return ContactUtils.COLLECT_MOUDLAR;
    }

    @Override
    protected String getMethod() {
        return ContactUtils.QUERY_MY_COLLECTS;
    }

    @Override
    protected Class<MyCollectBean> getItemClass() {
        return MyCollectBean.class;
    }

    @Override
    protected String[] toRow(MyCollectBean item) {
        // The third field is null because no time is shown for a saved shop.
        return new String[]{item.getShopName(), item.getShopAddress(), null};
    }
}
