/*
 * Lists the user's comments through MineListAct. Each row shows the shop name, the comment text,
 * and a third line made of the formatted score, two spaces and the time the comment was added.
 */
package com.norsalia.users.activitys;

import android.os.Bundle;

import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.MyAppriseBean;

/**
 * 我的评价列表。
 */
public class MyAppriseAct extends MineListAct<MyAppriseBean> {

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected int getTitleRes() {
        return R.string.apprise_title;
    }

    @Override
    protected String getModular() {
        return ContactUtils.COMMECT_MOUDLAY;
    }

    @Override
    protected String getMethod() {
        return ContactUtils.QUERY_MY_COMMENTS;
    }

    @Override
    protected Class<MyAppriseBean> getItemClass() {
        return MyAppriseBean.class;
    }

    @Override
    protected String[] toRow(MyAppriseBean item) {
        // The score goes into the apprise_score string first, and the time is appended after it.
        return new String[]{item.getShopName(), item.getContent(),
                getString(R.string.apprise_score, item.getScore()) + "  " + item.getAddTime()};
    }
}
