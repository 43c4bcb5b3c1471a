/*
 * Robolectric tests of the shop detail screen against the backend's groupShops data. They cover
 * which sections show for a full and a bare shop, errors, reloading, the review cap, collecting,
 * the menu, and the screens its taps start. open builds the screen, keeps its controller and waits
 * until the title is set and either the reviews adapter exists or the content is gone; tests then
 * read the screen's fields directly. next takes started intents from the application. tearDown
 * clears the static location and service phone that some tests set.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.testing.BackendRule.waitFor;
import static com.norsalia.users.testing.ScreenHelp.click;
import static com.norsalia.users.testing.ScreenHelp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.ShopInfoBean;
import com.norsalia.users.testing.BackendRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

/** TShopDetailAct against the stand-in's "groupShops": sections, states, collect, menu and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class TShopDetailActTest {

    /**
     * Tests also change the rule's backend before opening a screen, either by editing its data or
     * by replacing one reply with on.
     */
    @Rule
    public BackendRule rule = new BackendRule();
    /**
     * Kept so a test can pause and resume the screen that open built.
     */
    private ActivityController<TShopDetailAct> controller;

    @After
    public void tearDown() {
        // These statics outlive a test, so they are cleared after each one; the route and contact
        // taps start nothing until they are set.
        ContactUtils.baseLocation = null;
        ContactUtils.SERVICE_TEL = "";
    }

    private TShopDetailAct open(String shopId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TShopDetailAct.class).putExtra("shopId", shopId);
        controller = Robolectric.buildActivity(TShopDetailAct.class, intent).setup();
        TShopDetailAct act = controller.get();
        // A loaded shop either gets a reviews adapter or has contentLl gone, and either marks the
        // load as done before fields are read.
        waitFor(() -> act.titleTv.length() > 0 && (act.appriseRecyclerView.getAdapter() != null
                || act.contentLl.getVisibility() == View.GONE));
        return act;
    }

    private static String text(TextView tv) {
        return tv.getText().toString();
    }

    /**
     * Linear search by shopId; a missing shop fails the test with an AssertionError naming it.
     */
    private JSONObject groupShop(String shopId) {
        JSONArray shops = rule.backend().data().getJSONArray("groupShops");
        for (int i = 0; i < shops.size(); i++) {
            if (shopId.equals(shops.getJSONObject(i).getString("shopId"))) {
                return shops.getJSONObject(i);
            }
        }
        throw new AssertionError(shopId);
    }

    /**
     * The application's shadow records starts from any context and removes the intent it returns,
     * so each call sees the next start or null.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shopWithOffersShowsEverySection() throws Exception {
        TShopDetailAct act = open("s1001");
        assertEquals("老街牛肉面", text(act.shopNameTv));
        assertEquals("西湖区文三路 88 号", text(act.shopAddressTv));
        assertEquals("09:00-22:00", text(act.businessTimeTv));
        assertEquals("¥25/人", text(act.priceTv));
        assertEquals("3张", text(act.picNumTv));
        assertEquals(2, act.shopActLl.getChildCount());
        assertEquals(4, act.serviceRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, act.cashLl.getVisibility());
        assertEquals(2, act.cashRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, act.taocanLl.getVisibility());
        assertEquals(2, act.mealRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, act.waimaiLl.getVisibility());
        // The sold count is computed from the backend's orders for s1001 instead of being fixed,
        // so it follows whatever orders the data holds.
        long sold = rule.backend().data().getJSONArray("orders").stream()
                .filter(o -> "s1001".equals(((JSONObject) o).getString("shopId"))).count();
        assertEquals("已售" + sold + "单", text(act.saleNumTv));
        // Three reviews fit under the cap, so all three rows show and view-all stays gone.
        assertEquals("3人评价", text(act.appriseNumTv));
        assertEquals("4.3", text(act.shopScoreTv));
        assertEquals(3, act.appriseRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, act.viewAllLl.getVisibility());
        // The collect icon's drawable tells the state: sc when not collected, sc_yes when
        // collected.
        assertEquals(R.drawable.sc, shadowOf(act.collectIv.getBackground()).getCreatedFromResId());
    }

    @Test
    public void shopWithoutOffersOrReviewsHidesThem() throws Exception {
        // g-102 has no offers or reviews: the offer sections, price and hours are gone, the photo
        // count is empty, and errorLayout1 shows.
        TShopDetailAct act = open("g-102");
        assertEquals(View.GONE, act.discount_content_ll.getVisibility());
        assertEquals(View.GONE, act.waimaiLl.getVisibility());
        assertEquals(View.GONE, act.priceTv.getVisibility());
        assertEquals(View.GONE, act.businessTimeTv.getVisibility());
        assertEquals("", text(act.picNumTv));
        assertEquals(View.VISIBLE, act.errorLayout1.getVisibility());
        assertEquals(1, act.serviceRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void unknownShopShowsTheServersMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TShopDetailAct.class).putExtra("shopId", "nope");
        // Built without open, because an unknown shop never gets a title and open's wait would
        // never be satisfied.
        TShopDetailAct act = Robolectric.buildActivity(TShopDetailAct.class, intent).setup().get();
        waitFor(() -> act.contentAll.getVisibility() == View.GONE);
        assertEquals("商家不存在", toast());
    }

    @Test
    public void aDetailWithoutPhotosShowsTheShop() throws Exception {
        // Replaces the rtShop queryTShopDetails reply with a detail holding only a name, so the
        // screen must cope with no photos.
        rule.backend().on("rtShop", "queryTShopDetails", c -> JSON.parse("{\"shopName\":\"无图小店\"}"));
        TShopDetailAct act = open("g-102");
        assertEquals("无图小店", text(act.shopNameTv));
        assertEquals("", text(act.picNumTv));
    }

    @Test
    public void aReplyThatBreaksOffShowsTheErrorAndEndsTheLoading() throws Exception {
        // Two replies are queued, each cut off while its body is being sent.
        MockWebServer cut = new MockWebServer();
        for (int i = 0; i < 2; i++) {
            cut.enqueue(new MockResponse().setBody("{\"resultcode\":\"0\",\"resultdesc\":\"成功\",\"result\":{}}")
                    .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        }
        cut.start();
        // http.proxyPort is set to this server's port before the screen is built, so the requests
        // of its load use it.
        System.setProperty("http.proxyPort", String.valueOf(cut.getPort()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TShopDetailAct.class).putExtra("shopId", "s1001");
        TShopDetailAct act = Robolectric.buildActivity(TShopDetailAct.class, intent).setup().get();
        waitFor(() -> act.getString(R.string.bad_network).equals(toast()));
        // After the failure the loading dialog must be dismissed, not only the error toast shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        cut.shutdown();
    }

    @Test
    public void refreshAddsNoDividersAndServicesDoNotScroll() throws Exception {
        TShopDetailAct act = open("s1001");
        // Pausing and resuming loads the page again; the checks below confirm the second load adds
        // no extra item decoration to any list.
        controller.pause().resume();
        waitFor(() -> act.appriseRecyclerView.getAdapter() != null);
        // Idling a second lets delayed main-looper work finish before the decorations are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, act.cashRecyclerView.getItemDecorationCount());
        assertEquals(1, act.mealRecyclerView.getItemDecorationCount());
        assertEquals(1, act.appriseRecyclerView.getItemDecorationCount());
        assertFalse(act.serviceRecyclerView.isNestedScrollingEnabled());
    }

    @Test
    public void moreThanNineReviewsShowViewAll() throws Exception {
        // Seven reviews are appended to the three already in s1001's data, giving ten.
        JSONArray reviews = groupShop("s1001").getJSONArray("reviews");
        for (int i = 0; i < 7; i++) {
            reviews.add(JSONObject.parseObject("{\"userName\":\"u" + i + "\",\"score\":\"5\",\"content\":\"好\",\"createTime\":\"2024-06-0" + (i + 1) + " 10:00\"}"));
        }
        TShopDetailAct act = open("s1001");
        assertEquals("10人评价", text(act.appriseNumTv));
        // The header counts all ten, but the list shows at most nine and the view-all row appears.
        assertEquals(9, act.appriseRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, act.viewAllLl.getVisibility());
        click(act.viewAllLl);
        Intent all = next();
        assertEquals(TAppriseListAct.class.getName(), all.getComponent().getClassName());
        assertEquals("s1001", all.getStringExtra("shopId"));
        // The all-reviews screen gets the shopId and an empty tgId.
        assertEquals("", all.getStringExtra("tgId"));
    }

    @Test
    public void collectNeedsLoginThenTogglesIconAndData() throws Exception {
        TShopDetailAct act = open("s1001");
        // Without a login, the collect tap starts LoginAct for result instead of collecting.
        click(act.collectIv);
        assertEquals(LoginAct.class.getName(), shadowOf(act).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // USERKEY is read at tap time, so setting it after the screen opened is enough.
        ContactUtils.USERKEY = "uk-1001";
        click(act.collectIv);
        waitFor(() -> shadowOf(act.collectIv.getBackground()).getCreatedFromResId() == R.drawable.sc_yes);
        // Each tap flips the icon and adds s1001 to the backend's collects or removes it.
        assertTrue(rule.backend().data().getJSONArray("collects").toJSONString().contains("s1001"));
        click(act.collectIv);
        waitFor(() -> shadowOf(act.collectIv.getBackground()).getCreatedFromResId() == R.drawable.sc);
        assertFalse(rule.backend().data().getJSONArray("collects").toJSONString().contains("s1001"));
        waitFor(() -> groupShop("s1001").getIntValue("clickCount") == 2);
    }

    @Test
    public void menuSharesGoesHomeSearchesAndCalls() throws Exception {
        TShopDetailAct act = open("s1001");
        click(act.operateIv);
        // The menu is a PopupWindow, taken from the application's shadow as the latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View menu = popup.getContentView();

        click(menu.findViewById(R.id.share_tv));
        // Sharing raises the shop's shareCount in the backend's data.
        waitFor(() -> groupShop("s1001").getIntValue("shareCount") == 1);

        click(menu.findViewById(R.id.search_tv));
        assertEquals(TSearchAct.class.getName(), next().getComponent().getClassName());

        click(menu.findViewById(R.id.contact_tv));
        // With no service phone set, the contact item starts nothing; once set, it dials with a
        // tel: URI.
        assertNull(next());
        ContactUtils.SERVICE_TEL = "400-800-1234";
        click(menu.findViewById(R.id.contact_tv));
        assertEquals("tel:400-800-1234", next().getDataString());

        click(menu.findViewById(R.id.main_tab_tv));
        // The home item finishes this screen.
        assertTrue(act.isFinishing());
    }

    @Test
    public void tapsOpenTheirScreens() throws Exception {
        TShopDetailAct act = open("s1001");
        click(act.shopAddressTv);
        // With no current location the address tap starts nothing. With one, the route URI holds
        // from= this position as longitude,latitude (here from=120.1,30.2) and to= the shop's
        // coordinates.
        assertNull(next());
        AMapLocation here = new AMapLocation("");
        here.setLongitude(120.1);
        here.setLatitude(30.2);
        ContactUtils.baseLocation = here;
        click(act.shopAddressTv);
        String route = next().getDataString();
        assertTrue(route, route.contains("from=120.1,30.2") && route.contains("to=120.1551,30.2741"));

        click(act.shopCallIv);
        // The call icon dials the shop's own number, not the service phone.
        assertEquals("tel:0571-88880001", next().getDataString());

        // Cash and meal rows start their own detail screens with the offer's tgId; the meal row at
        // position 1 carries m-1014.
        act.cashRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent cash = next();
        assertEquals(TCashDetailAct.class.getName(), cash.getComponent().getClassName());
        assertEquals("c-1011", cash.getStringExtra("tgId"));
        assertEquals("20元代金券", cash.getStringExtra("name"));
        act.mealRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent meal = next();
        assertEquals(TGoodDetailAct.class.getName(), meal.getComponent().getClassName());
        assertEquals("m-1014", meal.getStringExtra("tgId"));

        // The photo tap passes the pictures as a Serializable list of ShopInfoBean under urls;
        // index 1 is the second photo.
        act.shopPicIv.performClick();
        @SuppressWarnings("unchecked")
        List<ShopInfoBean> pics = (List<ShopInfoBean>) next().getSerializableExtra("urls");
        assertEquals("group/s1001_2.png", pics.get(1).getPicUrl());

        // waimaiLl opens WShopAct for the same shopId.
        click(act.waimaiLl);
        Intent shop = next();
        assertEquals(WShopAct.class.getName(), shop.getComponent().getClassName());
        assertEquals("s1001", shop.getStringExtra("shopId"));
    }
}
