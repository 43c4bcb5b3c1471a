package com.norsalia.users.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class TestAct extends BaseActivity {
        @BindView(R.id.notice_content_tv)
        TextView contentTv;
        final List<String> calls = new ArrayList<>();
        int clicks;

        @Override
        public void initParms(Bundle parms) {
            calls.add("initParms:" + parms.getString("shopId"));
        }

        @Override
        public int getLayout() {
            calls.add("getLayout");
            return R.layout.dialog_notice;
        }

        @Override
        public void initView(View view) {
            calls.add("initView:" + (contentTv != null) + ":" + (mContext == this) + ":" + (mInflater != null));
        }

        @Override
        public void doBusiness(Context mContext) {
            calls.add("doBusiness");
        }

        @Override
        public void widgetClick(View v) {
            clicks++;
        }
    }

    private static ActivityController<TestAct> build(Intent intent) {
        return Robolectric.buildActivity(TestAct.class, intent).setup();
    }

    @Test
    public void onCreateRunsInOrderWithExtrasAndBoundViews() {
        Intent intent = new Intent().putExtra("shopId", "7");
        assertEquals("[initParms:7, getLayout, initView:true:true:true, doBusiness]", build(intent).get().calls.toString());
        // No extras: initParms still gets a bundle.
        assertEquals("initParms:null", build(new Intent()).get().calls.get(0));
        assertNotNull(CommonApplication.mLocationClient);
    }

    @Test
    public void secondClickWithinIntervalIsDropped() {
        TestAct act = build(new Intent()).get();
        // Earlier tests may have clicked at the same (reset) clock time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        act.onClick(act.contentTv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        act.onClick(act.contentTv);
        assertEquals(1, act.clicks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        act.onClick(act.contentTv);
        assertEquals(2, act.clicks);
    }

    @Test
    public void loadingHidesSafelyAndDialogShows() {
        TestAct act = build(new Intent()).get();
        act.hideLoading();
        act.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertTrue(loading.isShowing());
        act.hideLoading();
        act.hideLoading();
        assertFalse(loading.isShowing());
    }

    @Test
    public void removeAllFinishesTheOthers() {
        TestAct first = build(new Intent()).get();
        TestAct second = build(new Intent()).get();
        second.removeALLActivityWithoutMain();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
