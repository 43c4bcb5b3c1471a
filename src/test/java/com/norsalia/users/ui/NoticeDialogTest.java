package com.norsalia.users.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.norsalia.users.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

    @Test
    public void buttonsDismissThenCallListener() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder log = new StringBuilder();
        NoticeDialog nd = new NoticeDialog(act, R.style.CommonDialogStyle);
        nd.setTitleContent("", 0, "清空购物车", 0);
        nd.setDialogBtnClick(new NoticeDialog.DialogBtnClickListener() {
            @Override
            public void cancelBtn() {
                log.append("cancel;");
            }

            @Override
            public void sureBtn() {
                log.append("sure;");
            }
        });
        nd.show();
        assertEquals(View.GONE, nd.findViewById(R.id.notice_title_tv).getVisibility());
        nd.findViewById(R.id.notice_sure_tv).performClick();
        assertFalse(nd.isShowing());
        nd.show();
        nd.findViewById(R.id.notice_cancel_tv).performClick();
        assertFalse(nd.isShowing());
        assertEquals("sure;cancel;", log.toString());

        nd.setDialogBtnClick(null);
        nd.show();
        nd.findViewById(R.id.notice_sure_tv).performClick();
        assertFalse(nd.isShowing());
    }
}
