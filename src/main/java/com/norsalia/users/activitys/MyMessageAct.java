/*
 * Lists the user's messages through MineListAct, one row per message with its title, content and
 * time added. Taps fall through to the base class's empty onItemClick.
 */
package com.norsalia.users.activitys;

import android.os.Bundle;

import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.MyMessageBean;

/**
 * 我的消息列表。
 */
public class MyMessageAct extends MineListAct<MyMessageBean> {

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected int getTitleRes() {
        return R.string.message_title;
    }

    @Override
    protected String getModular() {
        return ContactUtils.MESSAGE_MOUDLAY;
    }

    @Override
    protected String getMethod() {
        return ContactUtils.QUERY_APP_MESSAGE_LIST;
    }

    @Override
    protected Class<MyMessageBean> getItemClass() {
        return MyMessageBean.class;
    }

    @Override
    protected String[] toRow(MyMessageBean item) {
        // All three row fields are filled here, unlike in the saved-shop and address lists.
        return new String[]{item.getTitle(), item.getContent(), item.getAddTime()};
    }
}
