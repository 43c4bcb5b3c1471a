/*
 * Robolectric tests of the screens opened from Mine: address list, messages, collects, reviews,
 * recommend, feedback, setting, user info and web page. Each test sets ContactUtils.USERKEY to
 * choose whose data the rule's backend answers with, then starts the screen through start. For
 * list screens, listOf waits until the adapter has rows, the empty view shows or a toast appears,
 * and only then reads the rows through MineHelp.rows. The feedback test reads what the screen
 * stored back out of the backend's data.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.activitys.MineHelp.rows;
import static com.norsalia.users.testing.BackendRule.waitFor;
import static com.norsalia.users.testing.ScreenHelp.click;
import static com.norsalia.users.testing.ScreenHelp.text;
import static com.norsalia.users.testing.ScreenHelp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.beans.UserInfoResultBean;
import com.norsalia.users.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The screens Mine opens, each against the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * The rule gives the tests their backend; its data() JSON is what the screens read and write,
     * and tests inspect it after a screen acts.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * setup runs the activity through create, start, resume and visible. Extras may be null, and
     * then the intent carries only the component.
     */
    private static <T extends Activity> T start(Class<T> type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A list screen ends in one of three ways: rows, the empty view, or a toast on error. Waiting
     * for rows alone would never be satisfied in the empty and logged-out cases.
     */
    private static List<String> listOf(Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.list_rv);
        waitFor(() -> list.getAdapter().getItemCount() > 0
                || activity.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE || toast() != null);
        return rows(list);
    }

    @Test
    public void addressListChoosesForAnOrderAndOnlyListsFromMine() throws Exception {
        // With type 1 the list is for choosing: a row tap finishes the screen with the address as
        // its result. With type 2, further down, it only lists.
        ContactUtils.USERKEY = "uk-1001";
        AddressListAct choose = start(AddressListAct.class, new Intent().putExtra("type", 1));
        assertEquals("选择收货地址", text(choose, R.id.title_tv));
        assertEquals(Arrays.asList("林晓（先生）  13800000001 | 万象城3栋1201", "林晓（先生）  13900000011 | 西溪湿地东门"),
                listOf(choose));
        RecyclerView list = choose.findViewById(R.id.list_rv);
        // Tapping the second row chooses ad-2, and the whole AddressItemBean comes back as the
        // Serializable extra addressModel, latitude included (checked to 1e-9).
        list.getChildAt(1).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(ContactUtils.CHOOSE_ADDRESS_RESULT, shadowOf(choose).getResultCode());
        AddressItemBean chosen = (AddressItemBean) shadowOf(choose).getResultIntent().getSerializableExtra("addressModel");
        assertEquals("ad-2", chosen.getAddressId());
        assertEquals(30.2702, chosen.getLatitude(), 1e-9);

        ContactUtils.USERKEY = "uk-1002";
        AddressListAct manage = start(AddressListAct.class, new Intent().putExtra("type", 2));
        assertEquals(Arrays.asList("梅子（女士）  13800000002 | 文三路259号5楼"), listOf(manage));
        ((RecyclerView) manage.findViewById(R.id.list_rv)).getChildAt(0).performClick();
        // In type 2 a row tap leaves the screen open.
        assertFalse(manage.isFinishing());

        ContactUtils.USERKEY = "uk-1003";
        // uk-1003 has no addresses, so no rows come back and the empty view shows.
        AddressListAct none = start(AddressListAct.class, new Intent().putExtra("type", 2));
        assertTrue(listOf(none).isEmpty());
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void messagesCollectsAndReviewsOfTheUser() throws Exception {
        ContactUtils.USERKEY = "uk-1001";
        // Each message row joins title, text and time, and the expected order runs from the newest
        // time to the oldest.
        assertEquals(Arrays.asList("评价有回复 | 商家回复了您的评价 | 2024-05-04 08:15:00",
                "订单已送达 | 您的外卖订单已送达，祝您用餐愉快 | 2024-05-02 12:30:00",
                "五一活动 | 全城商家满30减5 | 2024-04-30 09:00:00"), listOf(start(MyMessageAct.class, null)));
        assertEquals(Arrays.asList("老街面馆 | 河坊街18号", "青柠茶饮 | 文二路66号", "阿婆小馄饨 | 南山路9号"),
                listOf(start(MyCollectAct.class, null)));
        assertEquals(Arrays.asList("老街面馆 | 面很筋道，汤头浓 | 评分：5  2024-04-21 13:02:00",
                "青柠茶饮 | 少冰刚好 | 评分：4  2024-04-25 16:40:00"), listOf(start(MyAppriseAct.class, null)));

        // An unknown user key yields no rows and a login toast from the server.
        ContactUtils.USERKEY = "uk-gone";
        assertTrue(listOf(start(MyCollectAct.class, null)).isEmpty());
        assertEquals("请先登录", toast());
    }

    @Test
    public void recommendSharesTheInvitePage() throws Exception {
        ContactUtils.USERKEY = "uk-1002";
        RecommendAct recommend = start(RecommendAct.class, null);
        // The invite code arrives asynchronously, so sharing waits until its text is in place.
        waitFor(() -> "我的邀请码：AM1002".equals(text(recommend, R.id.invite_code_tv)));
        click(recommend.findViewById(R.id.share_tv));
        // The share panel is an AlertDialog list of four entries. Picking index 2 with that client
        // absent shows a toast instead of leaving the app.
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, panel.getListView().getAdapter().getCount());
        assertEquals("微信", panel.getListView().getAdapter().getItem(2));
        shadowOf(panel.getListView()).performItemClick(2);
        assertEquals("抱歉，你的手机上未安装微信客户端", toast());
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneIsRefused() throws Exception {
        ContactUtils.USERKEY = "uk-1003";
        FeedBackAct feedback = start(FeedBackAct.class, null);
        // Committing with the field empty is refused with a toast.
        click(feedback.findViewById(R.id.commit_tv));
        assertEquals("请输入反馈内容", toast());
        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("  希望多些夜宵店 ");
        // The stored content is trimmed: the padded input comes back without its leading and
        // trailing spaces.
        click(feedback.findViewById(R.id.commit_tv));
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", toast());
        // The test takes users index 2 as uk-1003's entry, and that user's first feedback as the
        // one just sent.
        JSONObject user = rule.backend().data().getJSONArray("users").getJSONObject(2);
        assertEquals("希望多些夜宵店", user.getJSONArray("feedbacks").getJSONObject(0).getString("content"));
    }

    @Test
    public void settingLogsOut() {
        ContactUtils.USERKEY = "uk-1001";
        SettingAct setting = start(SettingAct.class, null);
        // Logging out sets USERKEY to the string "0" and finishes the screen, both at once with no
        // waiting.
        click(setting.findViewById(R.id.logout_tv));
        assertEquals("0", ContactUtils.USERKEY);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void userInfoAndWebPageShowWhatTheyAreGiven() {
        // UserInfoAct shows the fields of the userInfoBean extra, each after its label.
        UserInfoResultBean.ResultInfoBean bean = new UserInfoResultBean.ResultInfoBean();
        bean.setName("阿梅");
        bean.setPhone("13800000002");
        UserInfoAct info = start(UserInfoAct.class, new Intent().putExtra("userInfoBean", bean));
        assertEquals("昵称：阿梅", text(info, R.id.name_tv));
        assertEquals("手机号：13800000002", text(info, R.id.phone_tv));

        // isShowShare true makes the right icon visible, and the WebView's last loaded URL must
        // equal the url extra exactly.
        WebViewAct web = start(WebViewAct.class, new Intent().putExtra("title", "商家入驻")
                .putExtra("url", ContactUtils.getShopJoinUrl()).putExtra("isShowShare", true));
        assertEquals("商家入驻", text(web, R.id.title_tv));
        assertEquals(ContactUtils.getShopJoinUrl(), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.right_iv).getVisibility());
    }
}
