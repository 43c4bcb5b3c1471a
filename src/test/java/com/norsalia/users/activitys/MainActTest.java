/*
 * Drives MainAct under Robolectric against BackendRule: switching tabs, the location listener, the
 * Mine tab logged out and logged in, and loading of the service number. Tests set ContactUtils
 * statics themselves before opening the activity, because MainAct reads them at start-up.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.activitys.MineHelp.started;
import static com.norsalia.users.testing.BackendRule.waitFor;
import static com.norsalia.users.testing.ScreenHelp.click;
import static com.norsalia.users.testing.ScreenHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.flyco.tablayout.CommonTabLayout;
import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.EventToMainTab;
import com.norsalia.users.beans.UserInfoResultBean;
import com.norsalia.users.testing.BackendRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher with its two tabs, and the Mine tab's jobs logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * The tab layout's first child holds the tab views, and its child 1 is the Mine tab; idling
     * the looper lets the switch take effect before the tab is used.
     */
    private MainAct mineTab() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.main_tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void tabsEventAndLocation() {
        MainAct main = mineTab();
        CommonTabLayout tabs = main.findViewById(R.id.main_tab_layout);
        assertEquals("说说", tabs.getTitleView(0).getText().toString());
        assertEquals(1, tabs.getCurrentTab());
        assertTrue(main.findViewById(R.id.login_tv).isShown());

        // The event returns MainAct to tab 0, where the Mine tab's login button is no longer
        // shown.
        EventBus.getDefault().post(new EventToMainTab());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs.getCurrentTab());
        assertFalse(main.findViewById(R.id.login_tv).isShown());

        // Cleared first so the test can see that a fix with a non-zero error code is not stored.
        ContactUtils.baseLocation = null;
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(12);
        main.locationListener.onLocationChanged(failed);
        assertNull(ContactUtils.baseLocation);
        // A new location keeps the default error code, so the listener stores that very instance.
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(30.27);
        main.locationListener.onLocationChanged(fix);
        assertSame(fix, ContactUtils.baseLocation);
    }

    @Test
    public void loggedInStartKnowsTheServiceNumberBeforeMineIsShown() throws Exception {
        // Cleared so that the wait below proves this start loaded the number.
        ContactUtils.SERVICE_TEL = "";
        ContactUtils.USERKEY = "uk-1001";
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        waitFor(() -> "400-820-1234".equals(ContactUtils.SERVICE_TEL));
        assertEquals(0, ((CommonTabLayout) main.findViewById(R.id.main_tab_layout)).getCurrentTab());
    }

    @Test
    public void anErrorPageForTheUserEndsTheLoading() throws Exception {
        ContactUtils.USERKEY = "uk-1001";
        for (String method : new String[]{"queryUserInfo", "queryUserInfoByUserKey"}) {
            // Both user-info calls fail; the loading dialog must still close.
            rule.backend().on("useraccount", method, c -> {
                throw new IllegalStateException("server down");
            });
        }
        mineTab();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedOutRowsAskForLoginAndServiceHasNoNumber() {
        ContactUtils.SERVICE_TEL = "";
        MainAct main = mineTab();
        // Logged out, every counter shows "0".
        for (String zero : new String[]{text(main, R.id.points_num_tv), text(main, R.id.say_num_tv),
                text(main, R.id.collect_num_tv), text(main, R.id.apprise_num_tv)}) {
            assertEquals("0", zero);
        }
        // Each of these rows opens LoginAct for a result instead of its own screen.
        for (int row : new int[]{R.id.receive_address_ll, R.id.my_recommend_ll, R.id.feedback_ll, R.id.message_iv,
                R.id.nickname_tv, R.id.shoucang_ll, R.id.pingjia_ll, R.id.user_head_iv, R.id.login_tv}) {
            click(main.findViewById(row));
            Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(LoginAct.class.getName(), intent.getComponent().getClassName());
        }
        // With no service number loaded, the contact row shows the phone_error text in a notice
        // dialog.
        click(main.findViewById(R.id.lxkf_ll));
        assertEquals(main.getString(R.string.phone_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notice_content_tv)).getText().toString());
    }

    @Test
    public void loginThenMineShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        MainAct main = mineTab();
        // Logs in through the LoginAct intent that MainAct started, then hands the login result
        // back to MainAct with receiveResult.
        click(main.findViewById(R.id.login_tv));
        Intent loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginAct login = Robolectric.buildActivity(LoginAct.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        click(login.findViewById(R.id.login_tv));
        waitFor(login::isFinishing);
        assertEquals(ContactUtils.LOGIN_RESULT, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);

        waitFor(() -> "小林".equals(text(main, R.id.nickname_tv)) && "3".equals(text(main, R.id.collect_num_tv)));
        assertEquals("2", text(main, R.id.apprise_num_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.apprise_iv).getVisibility());
        assertFalse(main.findViewById(R.id.login_tv).isShown());
        assertEquals("400-820-1234", ContactUtils.SERVICE_TEL);

        // rows and screens are parallel arrays: rows[i] must start screens[i].
        int[] rows = {R.id.receive_address_ll, R.id.my_recommend_ll, R.id.feedback_ll, R.id.message_iv,
                R.id.shoucang_ll, R.id.pingjia_ll, R.id.setting_iv, R.id.nickname_tv};
        String[] screens = {"AddressListAct", "RecommendAct", "FeedBackAct", "MyMessageAct",
                "MyCollectAct", "MyAppriseAct", "SettingAct", "UserInfoAct"};
        for (int i = 0; i < rows.length; i++) {
            click(main.findViewById(rows[i]));
            assertEquals(screens[i], started(main));
        }
        // The head image opens the user-info screen with the loaded user bean, checked here by its
        // phone.
        click(main.findViewById(R.id.user_head_iv));
        Intent userInfo = shadowOf(main).getNextStartedActivity();
        assertEquals("13800000001",
                ((UserInfoResultBean.ResultInfoBean) userInfo.getSerializableExtra("userInfoBean")).getPhone());
        // The default passed to getBooleanExtra is true, so the check fails unless the share flag
        // is sent as false.
        click(main.findViewById(R.id.shop_join_ll));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactUtils.getShopJoinUrl(), web.getStringExtra("url"));
        assertFalse(web.getBooleanExtra("isShowShare", true));

        click(main.findViewById(R.id.lxkf_ll));
        assertEquals("400-820-1234", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.notice_content_tv)).getText().toString());
    }
}
