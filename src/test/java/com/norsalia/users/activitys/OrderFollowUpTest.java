/*
 * Robolectric tests of the follow-up screens of an order: refund, after-sale request, refund
 * detail, track, review and rider map. login makes every test run as uk-1003. Screens are built
 * through controller, which turns alternating name and value strings into string extras. Refund
 * and after-sale tests pick a reason with chooseReason, submit, wait for the screen to finish, and
 * then check what the backend stored and the order's new status.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.testing.ScreenHelp.click;
import static com.norsalia.users.testing.ScreenHelp.order;
import static com.norsalia.users.testing.ScreenHelp.text;
import static com.norsalia.users.testing.ScreenHelp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.testing.BackendRule;
import com.norsalia.users.tools.ToastUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The screens WOrderDetailAct opens, against the stand-in's orders of user uk-1003. */
@RunWith(RobolectricTestRunner.class)
public class OrderFollowUpTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void login() {
        // Every test runs as uk-1003, and the order IDs used below must belong to that user in the
        // backend's data.
        ContactUtils.USERKEY = "uk-1003";
        // A fresh toast for this test's application.
        ToastUtils.getInstance(RuntimeEnvironment.getApplication()).toastCancel();
    }

    /**
     * Extras come in pairs: even indexes are keys and odd indexes their values, so ("orderId",
     * "W9001", "shopId", "s1001") adds two extras. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    static <T extends Activity> ActivityController<T> controller(Class<T> type, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // Returning the controller lets a test drive the rest of the lifecycle, as the rider map
        // test does with pause, stop and destroy.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static <T extends Activity> T start(Class<T> type, String... extras) {
        return controller(type, extras).get();
    }

    /** Waits for the reasons, then chooses the one at position through ReasonListAdapter's own row click. */
    static void chooseReason(Activity act, int count, int position) throws Exception {
        RecyclerView rv = act.findViewById(R.id.reason_rv);
        // The wait is for exactly count reasons, so the list is loaded before a row is made.
        BackendRule.waitFor(() -> rv.getAdapter().getItemCount() == count);
        // The row is created and bound by hand rather than taken from the laid-out children, then
        // clicked, so the adapter's own listener records the choice. position must be below count.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, position);
        row.itemView.performClick();
    }

    @Test
    public void refundNeedsAReasonThenIsStored() throws Exception {
        WApplyRefundAct act = start(WApplyRefundAct.class, "orderId", "W9001", "refundAmount", "28.00", "shopTel", "400-800-1234");
        // The amount comes from the refundAmount extra, shown after the yuan sign.
        assertEquals("退款金额  ¥28.00", text(act, R.id.refund_amount_tv));
        RecyclerView rv = act.findViewById(R.id.reason_rv);
        BackendRule.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // Submitting before any reason is chosen is refused with a toast.
        click(act, R.id.submit_tv);
        assertEquals("请选择原因", toast());
        // The third of the three reasons is chosen, and its text is checked in the stored record
        // below.
        chooseReason(act, 3, 2);
        click(act, R.id.submit_tv);
        BackendRule.waitFor(act::isFinishing);
        // The new record is read at index 1 of refunds, so the backend's data must already hold
        // one refund before this test.
        JSONObject refund = rule.backend().data().getJSONArray("refunds").getJSONObject(1);
        assertEquals("W9001 28.00 商家长时间未接单", refund.getString("orderId") + " " + refund.getString("refundAmount") + " " + refund.getString("reason"));
        // A refund sets the order's status to "7"; the after-sale request below sets it to "8".
        assertEquals("7", order(rule, "W9001").getString("orderStatus"));
    }

    @Test
    public void afterSaleIsStoredWithItsNote() throws Exception {
        WCustomerServiceAct act = start(WCustomerServiceAct.class, "orderId", "W9002", "shopId", "s1001");
        // Reason 0 is chosen; the typed note is stored as content, and the record's type is "2".
        chooseReason(act, 3, 0);
        ((EditText) act.findViewById(R.id.content_et)).setText("少了一份黄瓜");
        click(act, R.id.submit_tv);
        BackendRule.waitFor(act::isFinishing);
        JSONObject request = rule.backend().data().getJSONArray("refunds").getJSONObject(1);
        assertEquals("2 商品少送或漏送 少了一份黄瓜", request.getString("type") + " " + request.getString("reason") + " " + request.getString("content"));
        assertEquals("8", order(rule, "W9002").getString("orderStatus"));
    }

    @Test
    public void refundDetailShowsTheRequest() throws Exception {
        WRefundDetailAct act = start(WRefundDetailAct.class, "orderId", "W9004");
        // The detail loads asynchronously, so the test waits until the status has any text.
        BackendRule.waitFor(() -> text(act, R.id.refund_status_tv).length() > 0);
        assertEquals("退款申请中", text(act, R.id.refund_status_tv));
        assertEquals("退款金额  ¥21.00", text(act, R.id.refund_amount_tv));
        assertEquals("退款原因  商家长时间未接单", text(act, R.id.refund_reason_tv));
    }

    @Test
    public void trackListsTheSteps() throws Exception {
        WOrderTrackAct act = start(WOrderTrackAct.class, "orderId", "W9003");
        ViewGroup steps = act.findViewById(R.id.track_ll);
        // The test waits for four step views; index 3, the last step, holds the checked status.
        BackendRule.waitFor(() -> steps.getChildCount() == 4);
        assertEquals("骑手已取餐，正在配送", ((TextView) steps.getChildAt(3).findViewById(R.id.track_status_tv)).getText().toString());
    }

    @Test
    public void reviewNeedsAScoreThenIsStored() throws Exception {
        WWriteAppriceAct act = start(WWriteAppriceAct.class, "orderId", "W9002", "shopId", "s1001", "shopName", "老街牛肉面", "shopLogo", "");
        assertEquals("老街牛肉面", text(act, R.id.shop_name_tv));
        // Without a rating, submit is refused with a toast; after a rating of 4 and some text, the
        // review goes through.
        click(act, R.id.submit_tv);
        assertEquals("请为商家打分", toast());
        ((RatingBar) act.findViewById(R.id.score_rb)).setRating(4);
        ((EditText) act.findViewById(R.id.content_et)).setText("面很好吃");
        click(act, R.id.submit_tv);
        BackendRule.waitFor(act::isFinishing);
        // The new review is the last element of both myComments and shop 0's comments. The shop's
        // copy carries a nickname instead of the user key.
        JSONArray mine = rule.backend().data().getJSONArray("myComments");
        JSONObject comment = mine.getJSONObject(mine.size() - 1);
        assertEquals("uk-1003 老街牛肉面 4 面很好吃", comment.getString("userKey") + " " + comment.getString("shopName") + " "
                + comment.getString("score") + " " + comment.getString("content"));
        JSONArray shopReviews = rule.backend().data().getJSONArray("shops").getJSONObject(0).getJSONArray("comments");
        JSONObject review = shopReviews.getJSONObject(shopReviews.size() - 1);
        assertEquals("老王 4 面很好吃", review.getString("nickName") + " " + review.getString("score") + " " + review.getString("content"));
        assertEquals("0", order(rule, "W9002").getString("isEvaluate"));
    }

    @Test
    public void riderMapShowsHowFarTheRiderIs() throws Exception {
        // orderStatus "12" is passed as a string extra like the others.
        ActivityController<DispatchLocationActivity> map = controller(DispatchLocationActivity.class, "orderId", "W9003", "orderStatus", "12", "serviceTel", "400-800-1234");
        DispatchLocationActivity act = map.get();
        // The distance text stays empty until the rider's position has loaded, then reads 270m
        // from the backend's data.
        BackendRule.waitFor(() -> text(act, R.id.distance_tv).length() > 0);
        assertEquals("骑手离你270m", text(act, R.id.distance_tv));
        click(act, R.id.back_iv);
        assertTrue(act.isFinishing());
        // After the back tap the controller is taken through pause, stop and destroy, so the map
        // screen's teardown also runs inside the test.
        map.pause().stop().destroy();
    }
}
