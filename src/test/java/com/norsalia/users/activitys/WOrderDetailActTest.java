/*
 * Drives the order-detail screen under Robolectric against the test backend that BackendRule
 * starts with fresh data for each test, using orders in different statuses. Each test opens the
 * screen through open, which returns once the status text matches. It then clicks through
 * ScreenHelp and checks the shown texts, the started intents and the backend's order object.
 * ScreenHelp.order hands back that object from the backend's data, and the tests rely on puts into
 * it reaching the screen's next request. setUp clears the leftover toast, resets the chosen
 * takeout address and sets a fixed user key.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.activitys.OrderFollowUpTest.controller;
import static com.norsalia.users.activitys.OrderFollowUpTest.start;
import static com.norsalia.users.testing.ScreenHelp.click;
import static com.norsalia.users.testing.ScreenHelp.order;
import static com.norsalia.users.testing.ScreenHelp.text;
import static com.norsalia.users.testing.ScreenHelp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.testing.BackendRule;
import com.norsalia.users.tools.ToastUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** WOrderDetailAct for the stand-in's orders in states 1, 2, 5, 12 and an unknown one. */
@RunWith(RobolectricTestRunner.class)
public class WOrderDetailActTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void setUp() {
        // Cancels any ToastUtils toast left over from an earlier test.
        ToastUtils.getInstance(RuntimeEnvironment.getApplication()).toastCancel();
        // The field is static, and waitingOrderShowsItsDetailAndOffersRefund sets it, so it must
        // not leak into other tests.
        WMainAct.mChoosedAddressBean = null;
        ContactUtils.USERKEY = "uk-1003";
    }

    /** Makes W9001 unpaid, placed secondsAgo seconds ago. */
    private JSONObject unpaid(long secondsAgo) {
        // With secondsAgo 15*60-3 the order is 897 s old, 3 s short of fifteen minutes, which the
        // countdown test expects to show as 00 minutes and a single-digit second count.
        JSONObject order = order(rule, "W9001");
        order.put("orderStatus", "1");
        // secondsAgo * 1000 is long arithmetic, so large ages cannot overflow an int.
        order.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - secondsAgo * 1000)));
        return order;
    }

    private WOrderDetailAct open(String orderId, String status) throws Exception {
        WOrderDetailAct act = start(WOrderDetailAct.class, "orderId", orderId);
        // The null check comes first because the view may not be inflated yet on early idles;
        // waitFor fails after about 10 s if the status never matches.
        BackendRule.waitFor(() -> act.findViewById(R.id.status_tv) != null && text(act, R.id.status_tv).equals(status));
        return act;
    }

    @Test
    public void unpaidOrderIsCancelledThroughTheDialog() throws Exception {
        // Only this test switches to another user key, for order W1000.
        ContactUtils.USERKEY = "uk-1002";
        WOrderDetailAct act = open("W1000", "等待支付");
        click(act, R.id.cancel_order_tv);
        // Cancelling an unpaid order goes through a confirmation dialog; pressing its confirm view
        // sends the cancel request, after which the backend stores status "9".
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv).performClick();
        BackendRule.waitFor(() -> text(act, R.id.status_tv).equals("订单已取消"));
        assertEquals("9", order(rule, "W1000").getString("orderStatus"));
    }

    @Test
    public void unpaidOrderCountsDownAndClosesAtZero() throws Exception {
        // The returned object is kept, so the later assertion on orderStatus reads what the
        // backend itself wrote.
        JSONObject order = unpaid(15 * 60 - 3);
        WOrderDetailAct act = open("W9001", "等待支付");
        // One second of looper time lets the countdown tick once, leaving a single-digit number of
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(act, R.id.topay_tv), text(act, R.id.topay_tv).startsWith("去支付，还剩(00分0"));
        // The time runs out, for the stand-in as for the screen.
        unpaid(15 * 60 + 1);
        // Three more seconds take the screen's countdown to zero, which leads to the timeout text
        // and status "9" on the backend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        BackendRule.waitFor(() -> act.findViewById(R.id.cancel_desc_tv) != null);
        assertEquals("支付超时，订单已关闭", text(act, R.id.cancel_desc_tv));
        assertEquals("9", order.getString("orderStatus"));
    }

    @Test
    public void waitingOrderShowsItsDetailAndOffersRefund() throws Exception {
        // With fresh data per test, W9001 keeps its stored status here, unlike in the unpaid
        // tests.
        WOrderDetailAct act = open("W9001", "等待商家接单");
        assertEquals("12:30", text(act, R.id.arrive_time_tv));
        assertEquals("尽快送达(12:30)", text(act, R.id.arrive_tv));
        assertEquals("微信", text(act, R.id.payway_tv));
        assertEquals("¥28.00", text(act, R.id.total_money_tv));
        assertEquals("王先生  13800000003", text(act, R.id.contact_user_tv));
        assertEquals("商家自送", text(act, R.id.dispatch_type_tv));
        // Two goods, then the freight and box-fee rows.
        assertEquals(4, ((RecyclerView) act.findViewById(R.id.wgoods_rv)).getAdapter().getItemCount());
        // In this status the cancel button starts the refund screen instead of the dialog, passing
        // the full paid total 28.00 as the refund amount.
        click(act, R.id.cancel_order_tv);
        Intent refund = shadowOf(act).getNextStartedActivity();
        assertEquals(WApplyRefundAct.class.getName(), refund.getComponent().getClassName());
        assertEquals("W9001 28.00", refund.getStringExtra("orderId") + " " + refund.getStringExtra("refundAmount"));
        // The shop row opens the shop with the takeout home's address.
        WMainAct.mChoosedAddressBean = new AddressItemBean();
        click(act, R.id.shopinfo_ll);
        Intent shop = shadowOf(act).getNextStartedActivity();
        assertEquals(WShopAct.class.getName() + " s1001", shop.getComponent().getClassName() + " " + shop.getStringExtra("shopId"));
        assertTrue(shop.getSerializableExtra("choosedAddress") instanceof AddressItemBean);
    }

    @Test
    public void completedOrderOffersReviewAndAfterSale() throws Exception {
        WOrderDetailAct act = open("W9002", "订单已完成");
        // Two goods, freight, box fee and the full-cut discount.
        assertEquals(5, ((RecyclerView) act.findViewById(R.id.wgoods_rv)).getAdapter().getItemCount());
        // The review screen receives both the order id and the shop name.
        click(act, R.id.apprise_tv);
        Intent review = shadowOf(act).getNextStartedActivity();
        assertEquals(WWriteAppriceAct.class.getName() + " W9002 老街牛肉面", review.getComponent().getClassName() + " "
                + review.getStringExtra("orderId") + " " + review.getStringExtra("shopName"));
        click(act, R.id.customer_service_tv);
        assertEquals(WCustomerServiceAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void riderOrderShowsTheMapPollsTheRiderAndTakesReminders() throws Exception {
        // Kept so that the coordinate and status puts below change what the backend answers.
        JSONObject order = order(rule, "W9003");
        WOrderDetailAct act = open("W9003", "骑手正在配送");
        // For a rider-delivered order, the title bar is hidden and the map container is shown.
        assertEquals(View.GONE, act.findViewById(R.id.title_il).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.map_container).getVisibility());
        assertEquals("张师傅", text(act, R.id.distributor_tv));
        BackendRule.waitFor(() -> act.findViewById(R.id.infowindow_tv) != null);
        assertEquals("离你270m", text(act, R.id.infowindow_tv));
        order.put("riderCoordinate", "120.1302,30.2815");
        // Thirty seconds of looper time are long enough for the screen to ask again for the
        // rider's position and redraw the distance from the new coordinate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        BackendRule.waitFor(() -> text(act, R.id.infowindow_tv).equals("离你100m"));
        // At the shop the rider can be hurried.
        order.put("orderStatus", "13");
        // A second screen is opened on the same order after its status changes to 13.
        WOrderDetailAct atShop = open("W9003", "骑手已到店");
        click(atShop, R.id.cd_tv);
        BackendRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("成功", toast());
        // The reminder is stored on the backend as the fifth track entry, index 4.
        assertEquals("用户催单", order.getJSONArray("tracks").getJSONObject(4).getString("content"));
    }

    @Test
    public void unknownOrderShowsTheEmptyState() throws Exception {
        // Built through controller rather than start, so the test can drive the lifecycle down to
        // destroy at the end.
        ActivityController<WOrderDetailAct> detail = controller(WOrderDetailAct.class, "orderId", "W0000");
        WOrderDetailAct act = detail.get();
        String empty = act.getString(R.string.base_empty);
        // Unknown order W0000 should show the base_empty text somewhere visible inside
        // error_layout.
        BackendRule.waitFor(() -> shows(act.findViewById(R.id.error_layout), empty));
        assertEquals(View.GONE, act.findViewById(R.id.content_sv).getVisibility());
        click(act, R.id.back_iv);
        assertTrue(act.isFinishing());
        // Tears the activity down so it does not outlive the test.
        detail.pause().stop().destroy();
    }

    /**
     * Walks the view tree depth-first and returns false for any invisible view, so text under a
     * hidden parent never counts. A TextView matches only on exact text. A view that is neither a
     * TextView nor a ViewGroup fails the loop test at once and returns false.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
