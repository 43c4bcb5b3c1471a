/*
 * Drives the takeout screens under Robolectric against backend data held by BackendRule, from the
 * shop page (WShopAct) through the cart and CommitOrderAct to WOrderPayAct. Pages are opened
 * through TakeoutScreens, goods are added with row buttons or dialogs, and each asynchronous load
 * is awaited with waitFor rather than assumed. The tests share static state: ContactUtils.USERKEY
 * picks the user, ShopCar's singleton keeps one cart per shop id, and TakeoutApi.payAccepted
 * decides the payment outcome. Several tests edit the backend JSON mid-flow, so the next request
 * sees a changed price, shop status, time slot or address.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.testing.BackendRule.waitFor;
import static com.norsalia.users.testing.ScreenHelp.click;
import static com.norsalia.users.testing.ScreenHelp.text;
import static com.norsalia.users.testing.ScreenHelp.toast;
import static com.norsalia.users.testing.TakeoutScreens.goodsRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.testing.BackendRule;
import com.norsalia.users.testing.TakeoutScreens;
import com.norsalia.users.tools.MoneyUtils;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.RemarkDialog;
import com.norsalia.users.ui.SendTimeListDialog;
import com.norsalia.users.ui.SpecDialog;
import com.norsalia.users.ui.WGoodsDetailDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.TakeoutApi;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The takeout path: shop page, cart, checkout, order and payment, against the backend stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutFlowTest {

    /**
     * Built first because TakeoutScreens takes it in its constructor and opens pages against its
     * backend.
     */
    private final BackendRule rule = new BackendRule();
    private final TakeoutScreens screens = new TakeoutScreens(rule);
    /**
     * The chain makes BackendRule the outer rule, so its setup runs before TakeoutScreens' setup
     * and its teardown runs after.
     */
    @Rule
    public RuleChain chain = RuleChain.outerRule(rule).around(screens);

    /**
     * Only the id and the coordinates vary between calls. lbsName and houseNum joined give the
     * "万象城3栋1201" that checkout shows. An empty id stands for a located point that is not a saved
     * address.
     */
    static AddressItemBean address(String id, double lat, double lng) {
        AddressItemBean a = new AddressItemBean();
        a.setAddressId(id);
        a.setLatitude(lat);
        a.setLongitude(lng);
        a.setName("林晓");
        a.setSex("1");
        a.setPhone("13800000001");
        a.setLbsName("万象城");
        a.setHouseNum("3栋1201");
        return a;
    }

    /**
     * Reads the TextView with the given id from each attached child, in child order. For a
     * RecyclerView that means only the rows laid out now. The tests pair the lists by index, e.g.
     * the price at the index of a name, so they do not depend on row order.
     */
    static List<String> rowTexts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given text,
     * or null when nothing matches.
     */
    static TextView withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
                return (TextView) child;
            }
            // Non-TextView groups are searched recursively, because spec options sit inside nested
            // rows of the groups layout.
            TextView found = child instanceof ViewGroup ? withText((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The address may be null, so the page opens with no chosen address. A non-null adapter on
     * right_rv marks the goods list as loaded, and row lookups before that would find nothing.
     */
    private WShopAct openShop(String shopId, AddressItemBean address) throws Exception {
        final WShopAct shop = screens.open(WShopAct.class, new Intent().putExtra("shopId", shopId)
                .putExtra("choosedAddress", address)).get();
        waitFor(() -> ((RecyclerView) shop.findViewById(R.id.right_rv)).getAdapter() != null);
        return shop;
    }

    /**
     * Section and item are positions within the goods list's sections as goodsRow reads them, e.g.
     * (3, 0) is the first goods of the fourth section.
     */
    static void add(WShopAct shop, int section, int item) {
        click(goodsRow((RecyclerView) shop.findViewById(R.id.right_rv), section, item).findViewById(R.id.goods_add_iv));
    }

    /** Checkout from the shop page: the CommitOrderAct it starts, once its lines are shown. */
    static CommitOrderAct checkout(WShopAct shop) throws Exception {
        click(shop.findViewById(R.id.shopcar_jiesuan_tv));
        // The start follows an asynchronous check, so the test polls with peek, which leaves the
        // intent queued for the next line to take.
        waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent toCommit = shadowOf(shop).getNextStartedActivity();
        assertEquals(CommitOrderAct.class.getName(), toCommit.getComponent().getClassName());
        // the extras reach the new screen through a parcel, as on a device
        Parcel parcel = Parcel.obtain();
        toCommit.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // setup() takes the activity through create, start and resume, so its own requests begin
        // at once.
        final CommitOrderAct commit = Robolectric.buildActivity(CommitOrderAct.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        // The goods lines come from a request, so the first row is awaited before the screen is
        // handed back.
        waitFor(() -> ((RecyclerView) commit.findViewById(R.id.goods_list_rv)).getChildCount() > 0);
        return commit;
    }

    @Test
    public void cartCheckoutOrderAndPay() throws Exception {
        // Set before the page opens, so every request in this flow carries this user's key.
        ContactUtils.USERKEY = "uk-1001";
        final WShopAct shop = openShop("s1001", address("ad-1", 30.2741, 120.1551));
        final RecyclerView goods = shop.findViewById(R.id.right_rv);
        assertEquals("老街牛肉面", text(shop, R.id.shop_name_tv));
        assertEquals("公告：每天现熬牛骨汤，欢迎品尝", text(shop, R.id.shop_announce_tv));
        assertEquals("配送费¥3.00", text(shop, R.id.shopcar_jiesuan_dispatch_fee_tv));

        // the discounted 酸辣粉 (section 特价) twice: one unit at 9.9, the second past its limit at 15
        add(shop, 3, 0);
        add(shop, 3, 0);
        // 红烧牛肉面 (section 招牌面) through the spec dialog: 大碗 (22), 微辣
        click(goodsRow(goods, 1, 0).findViewById(R.id.goods_spec_tv));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SpecDialog);
        SpecDialog spec = (SpecDialog) ShadowDialog.getLatestDialog();
        ViewGroup groups = spec.findViewById(R.id.spec_groups_ll);
        click(withText(groups, "大碗"));
        click(withText(groups, "微辣"));
        // The price follows the chosen size: 大碗 gives 22.
        assertEquals("¥22", ((TextView) spec.findViewById(R.id.spec_price_tv)).getText().toString());
        click(spec.findViewById(R.id.spec_add_to_shopcar_tv));
        // The dialog's own counter shows the units of this spec in the cart after the add.
        assertEquals("1", ((TextView) spec.findViewById(R.id.spec_number_tv)).getText().toString());
        // Dismissed so that later getLatestDialog checks see only dialogs opened afterwards.
        spec.dismiss();

        // bar: 3 items, 9.9 + 15 + 22 + box fees 3 = 49.9; the popup list holds the same lines
        assertEquals("3", text(shop, R.id.shopcar_icon_number_tv));
        assertEquals(MoneyUtils.formatMoneyWithSymbol(49.9), text(shop, R.id.shopcar_jiesuan_money_tv));
        assertEquals(shop.getString(R.string.go_jiesuan), text(shop, R.id.shopcar_jiesuan_tv));
        click(shop.findViewById(R.id.shopcar_icon_layout));
        RecyclerView cart = shop.findViewById(R.id.shopcar_list_rv);
        waitFor(() -> cart.getChildCount() == 3);
        List<String> names = rowTexts(cart, R.id.name_tv);
        List<String> prices = rowTexts(cart, R.id.price_tv);
        // The price column holds a line's total, not its unit price: 9.9 + 15 = 24.9 for the two
        // 酸辣粉.
        assertEquals(MoneyUtils.formatMoneyWithSymbol(24.9), prices.get(names.indexOf("酸辣粉")));
        assertEquals(MoneyUtils.formatMoneyWithSymbol(22), prices.get(names.indexOf("红烧牛肉面")));
        // The box fees appear as their own cart row, next to the goods rows.
        assertEquals(MoneyUtils.formatMoneyWithSymbol(3), prices.get(names.indexOf("餐盒费")));
        assertEquals("大碗+微辣", rowTexts(cart, R.id.desc_tv).get(names.indexOf("红烧牛肉面")));

        // checkout: new user -2, no full-cut (it leaves out discounted goods), freight 3 at ad-1: 50.9
        final CommitOrderAct commit = checkout(shop);
        final RecyclerView lines = commit.findViewById(R.id.goods_list_rv);
        // Two lines: 酸辣粉 x2 and 红烧牛肉面. The box fee moves to food_pack_price. The time text is
        // awaited too, since a default delivery time also loads asynchronously.
        waitFor(() -> lines.getChildCount() == 2 && text(commit, R.id.day_time_tv).length() > 0);
        // 49.9 minus the new-user 2 plus freight 3 gives 50.9.
        assertEquals(MoneyUtils.formatMoneyWithSymbol(50.9), text(commit, R.id.total_price_tv));
        assertEquals(MoneyUtils.formatMoneyWithSymbol(3), text(commit, R.id.food_pack_price));
        assertEquals("万象城3栋1201", text(commit, R.id.address_tv));
        List<String> lineNames = rowTexts(lines, R.id.goods_name_tv);
        assertEquals(MoneyUtils.formatMoneyWithSymbol(24.9), rowTexts(lines, R.id.goods_price_tv).get(lineNames.indexOf("酸辣粉")));
        assertEquals("x2", rowTexts(lines, R.id.goods_number_tv).get(lineNames.indexOf("酸辣粉")));
        assertEquals("新用户立减", rowTexts((RecyclerView) commit.findViewById(R.id.activity_list_rv), R.id.activity_name_tv).get(0));

        // another address (ad-2, 8.2 km away: freight 3 + 6), confirmed in the freight dialog: 47.9 + 9 = 56.9
        click(commit.findViewById(R.id.address_main_layout));
        // No wait is needed here: the address list starts synchronously on the click.
        Intent toList = shadowOf(commit).getNextStartedActivity();
        assertEquals(AddressListAct.class.getName(), toList.getComponent().getClassName());
        // Type 1 opens the address list in its choosing mode.
        assertEquals(1, toList.getIntExtra("type", 0));
        // Delivers the result as onActivityResult would, with ad-2 under the "addressModel" extra.
        shadowOf(commit).receiveResult(toList, ContactUtils.CHOOSE_ADDRESS_RESULT, new Intent().putExtra("addressModel", address("ad-2", 30.2702, 120.0703)));
        // A freight change is not applied silently. The total changes only after the NoticeDialog
        // is confirmed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv));
        // 50.9 minus the old freight 3 plus the new 9 gives 56.9.
        waitFor(() -> MoneyUtils.formatMoneyWithSymbol(56.9).equals(text(commit, R.id.total_price_tv)));
        assertEquals(MoneyUtils.formatMoneyWithSymbol(9), text(commit, R.id.freight_price));
        // Re-rendering the lines after the address change must not add a second divider.
        assertEquals(1, lines.getItemDecorationCount());

        // a time: the last day offered, its first slot
        click(commit.findViewById(R.id.choose_time_layout));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SendTimeListDialog);
        SendTimeListDialog times = (SendTimeListDialog) ShadowDialog.getLatestDialog();
        ViewGroup days = times.findViewById(R.id.day_ll);
        // The last day child is the latest day offered. Picking it makes the first slot below
        // belong to that day.
        click(days.getChildAt(days.getChildCount() - 1));
        click(((ViewGroup) times.findViewById(R.id.time_ll)).getChildAt(0));
        // The slot picked is shown as the detail time.
        assertEquals("09:30", text(commit, R.id.detail_time_info));

        // The remark dialog opens synchronously, so it is read straight away with no wait.
        click(commit.findViewById(R.id.remarks_layout));
        RemarkDialog remark = (RemarkDialog) ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.remark_et)).setText("少放辣");
        click(remark.findViewById(R.id.remark_sure_tv));
        assertEquals("少放辣", text(commit, R.id.remarks_tv));

        // the order: created unpaid for 56.9, the shop's cart emptied, then the pay page
        click(commit.findViewById(R.id.pay_tv));
        waitFor(() -> shadowOf(commit).peekNextStartedActivity() != null);
        // After the order is created, the cart entry for this shop is removed from ShopCar
        // altogether, not left empty.
        assertNull(ShopCar.getInstance().shops.get("s1001"));
        assertTrue(commit.isFinishing());
        // The newest order is appended last to the backend's orders array.
        JSONArray orders = rule.backend().data().getJSONArray("orders");
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        // The amount is stored as a two-decimal string.
        assertEquals("56.90", order.getString("totalAmount"));
        assertEquals("ad-2", order.getString("addressId"));
        // Only the time part is checked, since the date prefix depends on the day offered.
        assertTrue(order.getString("selectTime").endsWith(" 09:30"));
        assertEquals("少放辣", order.getString("serviceRemark"));
        Intent toPay = shadowOf(commit).getNextStartedActivity();
        assertEquals(order.getString("orderId"), toPay.getStringExtra("orderId"));
        // The shop page, still alive, refreshes its bar to a count of 0 once the cart is gone.
        waitFor(() -> "0".equals(text(shop, R.id.shopcar_icon_number_tv)));

        // Built straight from the start intent, with no parcel round trip, since only the orderId
        // extra is read.
        final WOrderPayAct pay = Robolectric.buildActivity(WOrderPayAct.class, toPay).setup().get();
        waitFor(() -> text(pay, R.id.pay_amount_tv).length() > 0);
        assertEquals(MoneyUtils.formatMoneyWithSymbol(56.9), text(pay, R.id.pay_amount_tv));
        assertEquals("未支付", text(pay, R.id.pay_status_tv));
        // Before payAccepted is set in this test, the backend rejects the payment. The page shows
        // the failure toast, and the order keeps status "1" and 未支付.
        click(pay.findViewById(R.id.pay_tv));
        waitFor(() -> pay.getString(R.string.takeout_pay_failed).equals(toast()));
        assertEquals("未支付", text(pay, R.id.pay_status_tv));
        assertEquals("1", order.getString("orderStatus"));

        // only when the billing stand-in is set to accept (tests only): paid, and on to the order's detail
        TakeoutApi.payAccepted = true;
        click(pay.findViewById(R.id.pay_tv));
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent toDetail = shadowOf(pay).getNextStartedActivity();
        assertEquals("com.norsalia.users.activitys.WOrderDetailAct", toDetail.getComponent().getClassName());
        assertEquals(order.getString("orderId"), toDetail.getStringExtra("orderId"));
        // Accepted payment moves the order's status to "2", and the page opens the order detail.
        assertEquals("2", order.getString("orderStatus"));
    }

    /**
     * Returns "" unless the latest dialog is a NoticeDialog, so waitFor polls with equals stay
     * false until the dialog appears, instead of failing on a cast.
     */
    static String dialogText(int id) {
        return ShadowDialog.getLatestDialog() instanceof NoticeDialog
                ? ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString() : "";
    }

    /**
     * The in-row counter of units of that goods in the cart.
     */
    static String count(View row) {
        return ((TextView) row.findViewById(R.id.goods_count_tv)).getText().toString();
    }

    @Test
    public void hotSaleRowsCountWithTheirTypeAndTheStartPriceHoldsCheckout() throws Exception {
        WShopAct shop = openShop("s1001", null);
        RecyclerView goods = shop.findViewById(R.id.right_rv);
        // Adds the second goods of the first section, 热销. That same goods is also the first row of
        // section 2.
        add(shop, 0, 1);
        assertEquals("1", count(goodsRow(goods, 0, 1)));
        // The count shows on both rows, because they are one cart entry.
        assertEquals("1", count(goodsRow(goods, 2, 0)));
        RecyclerView types = shop.findViewById(R.id.left_rv);
        // The type list counts the goods under its real type, entry 2, not under the hot-sale
        // entry.
        assertEquals("1", ((TextView) types.getChildAt(2).findViewById(R.id.type_count_tv)).getText().toString());
        // Below the start price the bar shows how much is still missing, 17 here, instead of the
        // checkout label.
        assertEquals(String.format(shop.getString(R.string.cha_qisong), MoneyUtils.formatMoneyWithSymbol(17)),
                text(shop, R.id.shopcar_jiesuan_tv));
        click(shop.findViewById(R.id.shopcar_jiesuan_tv));
        // Below the start price the checkout click starts nothing.
        assertNull(shadowOf(shop).getNextStartedActivity());

        // a hot-sale row whose type is not in the list changes neither the counts nor the cart
        ShopCar.getInstance().clearShopCar();
        // Replaces the goods-list answer: the only hot-sale goods has originalTypeId t99, and the
        // types listed hold no such type.
        rule.backend().on("goods", "us_queryGoodsList", c -> JSON.parse("{\"list\":[{\"typeId\":\"0\",\"name\":\"热销\","
                + "\"goodsList\":[{\"shopId\":\"s1001\",\"typeId\":\"0\",\"originalTypeId\":\"t99\",\"goodsId\":\"g1201\","
                + "\"name\":\"卤蛋\",\"price\":\"3\",\"boxPrice\":\"0\",\"isRecommend\":1}]},"
                + "{\"typeId\":\"t12\",\"name\":\"小吃\",\"goodsList\":[]}]}"));
        WShopAct other = openShop("s1001", null);
        add(other, 0, 0);
        // With no matching type the add is ignored: no cart for s1001 and a row count of 0.
        assertNull(ShopCar.getInstance().shops.get("s1001"));
        assertEquals("0", count(goodsRow((RecyclerView) other.findViewById(R.id.right_rv), 0, 0)));
    }

    @Test
    public void cartListAddsRemovesAndClears() throws Exception {
        final WShopAct shop = openShop("s1001", null);
        final RecyclerView goods = shop.findViewById(R.id.right_rv);
        // the goods' detail dialog adds the first one
        click(goodsRow(goods, 1, 1));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WGoodsDetailDialog);
        WGoodsDetailDialog detail = (WGoodsDetailDialog) ShadowDialog.getLatestDialog();
        assertEquals("清汤面", ((TextView) detail.findViewById(R.id.goods_name_tv)).getText().toString());
        click(detail.findViewById(R.id.add_to_shopcar_tv));
        assertEquals("1", ((TextView) detail.findViewById(R.id.goods_number_tv)).getText().toString());
        detail.dismiss();
        click(shop.findViewById(R.id.shopcar_icon_layout));
        final RecyclerView cart = shop.findViewById(R.id.shopcar_list_rv);
        // Two rows: the goods and then the 餐盒费 row for its box fee.
        waitFor(() -> cart.getChildCount() == 2);
        assertEquals("餐盒费", ((TextView) cart.getChildAt(1).findViewById(R.id.name_tv)).getText().toString());
        // Adding from the cart updates the bar count, the goods row counter and the money at once:
        // 26 for two units with their box fees.
        click(cart.getChildAt(0).findViewById(R.id.add_iv));
        assertEquals("2", text(shop, R.id.shopcar_icon_number_tv));
        assertEquals("2", count(goodsRow(goods, 1, 1)));
        assertEquals(MoneyUtils.formatMoneyWithSymbol(26), text(shop, R.id.shopcar_jiesuan_money_tv));
        // Minus from the cart brings both the cart row and the goods row back to 1.
        click(cart.getChildAt(0).findViewById(R.id.minus_iv));
        assertEquals("1", ((TextView) cart.getChildAt(0).findViewById(R.id.count_tv)).getText().toString());
        assertEquals("1", count(goodsRow(goods, 1, 1)));

        // Clearing asks first; only the confirm button empties the cart and removes the shop's
        // entry.
        click(shop.findViewById(R.id.shopcar_list_clear_tv));
        assertEquals("确定清空购物车", dialogText(R.id.notice_content_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv));
        assertEquals("0", text(shop, R.id.shopcar_icon_number_tv));
        assertEquals("0", count(goodsRow(goods, 1, 1)));
        assertNull(ShopCar.getInstance().shops.get("s1001"));
    }

    @Test
    public void checkOrderFailTakesTheChangedGoodsOutOfTheCart() throws Exception {
        ContactUtils.USERKEY = "uk-1001";
        final WShopAct shop = openShop("s1001", null);
        add(shop, 1, 1);
        add(shop, 1, 1);
        add(shop, 2, 0);
        // Changes the price of the first goods in the shop's second type to 4, so the checkout
        // check finds it changed.
        rule.backend().data().getJSONArray("shops").getJSONObject(0).getJSONArray("types").getJSONObject(1)
                .getJSONArray("goods").getJSONObject(0).put("price", "4");
        click(shop.findViewById(R.id.shopcar_jiesuan_tv));
        // The check names the changed goods, 卤蛋, and says it will be taken out of the cart.
        waitFor(() -> dialogText(R.id.notice_content_tv).equals("卤蛋价格已变化，将从购物车中移除"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv));
        // Only 卤蛋 leaves the cart. The two units added from section 1 stay, so the count is 2.
        assertEquals("2", text(shop, R.id.shopcar_icon_number_tv));
        // The goods list reloads and shows the new price.
        waitFor(() -> "¥4".equals(((TextView) goodsRow((RecyclerView) shop.findViewById(R.id.right_rv), 2, 0)
                .findViewById(R.id.goods_price_tv)).getText().toString()));
        // A failed check starts no CommitOrderAct.
        assertNull(shadowOf(shop).getNextStartedActivity());

        // businessStatus "0" marks the shop as paused, and the next checkout is refused with that
        // title.
        rule.backend().data().getJSONArray("shops").getJSONObject(0).put("businessStatus", "0");
        click(shop.findViewById(R.id.shopcar_jiesuan_tv));
        waitFor(() -> dialogText(R.id.notice_title_tv).equals("店铺已暂停接单"));
    }

    @Test
    public void aLocatedPointWithoutAddressIdIsPricedByItsCoordinates() throws Exception {
        ContactUtils.USERKEY = "uk-1001";
        // An empty id with coordinates prices the delivery by the point alone.
        WShopAct shop = openShop("s1001", address("", 30.2702, 120.0703));
        add(shop, 1, 1);
        add(shop, 1, 1);
        CommitOrderAct commit = checkout(shop);
        // 8.2 km away: freight 3 + 6; the point is no saved address, so the order asks for one
        assertEquals(MoneyUtils.formatMoneyWithSymbol(9), text(commit, R.id.freight_price));
        // No saved address is passed on, so the order page has to ask for one.
        assertNull(commit.getIntent().getSerializableExtra("addressBean"));
    }

    @Test
    public void typeListAndStickyHeadersFollowEachOther() throws Exception {
        WShopAct shop = openShop("s1001", null);
        RecyclerView types = shop.findViewById(R.id.left_rv);
        RecyclerView goods = shop.findViewById(R.id.right_rv);
        // Clicking a type scrolls the goods list to its section. The short idle lets the scroll
        // finish.
        click(types.getChildAt(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first child is then the sticky section header of that type.
        assertEquals("特价", ((TextView) goods.getChildAt(0)).getText().toString());
        // A large upward scroll returns to the top. Three seconds of idling let the smooth scroll
        // run to its end.
        goods.smoothScrollBy(0, -10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("热销", ((TextView) goods.getChildAt(0)).getText().toString());
        // The type highlight follows the scroll back: the first type turns white while type 3
        // returns to color_ededed.
        assertEquals(Color.WHITE, ((ColorDrawable) types.getChildAt(0).getBackground()).getColor());
        assertEquals(shop.getResources().getColor(R.color.color_ededed), ((ColorDrawable) types.getChildAt(3).getBackground()).getColor());
    }

    @Test
    public void aPendingNewUserOrderIsClosedBeforeCheckout() throws Exception {
        // This user has an unpaid order with the new-user cut, and the checkout check reports it.
        ContactUtils.USERKEY = "uk-1002";
        WShopAct shop = openShop("s1001", null);
        add(shop, 1, 1);
        add(shop, 1, 1);
        click(shop.findViewById(R.id.shopcar_jiesuan_tv));
        waitFor(() -> dialogText(R.id.notice_title_tv).equals("只可以享受一次新用户立减优惠"));
        // Confirming closes that order, status "9", and checkout goes on to CommitOrderAct.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv));
        waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        assertEquals(CommitOrderAct.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9", rule.backend().data().getJSONArray("orders").getJSONObject(0).getString("orderStatus"));
    }

    @Test
    public void loginGatesCollectAndCheckout() throws Exception {
        // No address extra and no user set here, so the shop loads for a logged-out user.
        ActivityController<WShopAct> controller = screens.open(WShopAct.class, new Intent().putExtra("shopId", "s1001"));
        final WShopAct shop = controller.get();
        waitFor(() -> ((RecyclerView) shop.findViewById(R.id.right_rv)).getAdapter() != null);
        click(shop.findViewById(R.id.collect_tv));
        ShadowActivity.IntentForResult login = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(LoginAct.class.getName(), login.intent.getComponent().getClassName());
        // Collecting needs a login: LoginAct starts for a result with request code 2.
        assertEquals(2, login.requestCode);
        ContactUtils.USERKEY = "uk-1002";
        // Logs in as uk-1002 with s1001 already collected, so the page must reload the collect
        // state after the result.
        rule.backend().data().getJSONArray("collects").add(JSON.parse("{\"userKey\":\"uk-1002\",\"shopId\":\"s1001\"}"));
        shadowOf(shop).receiveResult(login.intent, ContactUtils.LOGIN_RESULT, null);
        waitFor(() -> "已收藏".equals(text(shop, R.id.collect_tv)));
        click(shop.findViewById(R.id.collect_tv));
        // Each click toggles the state on the backend; the label follows only after the request
        // answers.
        waitFor(() -> "收藏".equals(text(shop, R.id.collect_tv)));
        click(shop.findViewById(R.id.collect_tv));
        waitFor(() -> "已收藏".equals(text(shop, R.id.collect_tv)));
        // Collecting again writes a new record, found at index 4 of collects.
        assertEquals("s1001", rule.backend().data().getJSONArray("collects").getJSONObject(4).getString("shopId"));

        // USERKEY "0" counts as logged out, so checkout asks for a login with request code 3.
        ContactUtils.USERKEY = "0";
        add(shop, 1, 1);
        add(shop, 1, 1);
        click(shop.findViewById(R.id.shopcar_jiesuan_tv));
        login = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(3, login.requestCode);
        ContactUtils.USERKEY = "uk-1001";
        shadowOf(shop).receiveResult(login.intent, ContactUtils.LOGIN_RESULT, null);
        // After the login result, checkout resumes. Started intents are taken until one for
        // CommitOrderAct shows up.
        waitFor(() -> {
            Intent next = shadowOf(shop).getNextStartedActivity();
            return next != null && CommitOrderAct.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void aNewIntentLoadsItsShopAndClosedAndFrozenShopsShowTheirState() throws Exception {
        ActivityController<WShopAct> controller = screens.open(WShopAct.class, new Intent().putExtra("shopId", "s1001"));
        final WShopAct shop = controller.get();
        waitFor(() -> "老街牛肉面".equals(text(shop, R.id.shop_name_tv)));
        rule.backend().data().getJSONArray("shops").getJSONObject(0).put("shopName", "老街牛肉面二店");
        // A new intent without shopId reloads the shop already open, picking up the renamed shop.
        controller.newIntent(new Intent());
        waitFor(() -> "老街牛肉面二店".equals(text(shop, R.id.shop_name_tv)));

        // another shop: the page opens again for it, goods list included
        controller.newIntent(new Intent(shop, WShopAct.class).putExtra("shopId", "s1002"));
        // A new intent with another shop id finishes this page and starts a fresh one for that
        // shop.
        assertTrue(shop.isFinishing());
        final WShopAct closed = screens.open(WShopAct.class, shadowOf(shop).getNextStartedActivity()).get();
        waitFor(() -> "深夜烧烤".equals(text(closed, R.id.shop_name_tv)));
        // s1002 is closed: the closed notice replaces the checkout bar.
        assertEquals("商家已打烊", text(closed, R.id.shopcar_jiesuan_closed_tv));
        assertEquals(View.VISIBLE, closed.findViewById(R.id.shopcar_jiesuan_closed_tv).getVisibility());
        assertEquals(View.INVISIBLE, closed.findViewById(R.id.shopcar_jiesuan_main_layout).getVisibility());
        final RecyclerView goods = closed.findViewById(R.id.right_rv);
        waitFor(() -> goods.getAdapter() != null);
        View row = goodsRow(goods, 0, 0);
        assertEquals("羊肉串", ((TextView) row.findViewById(R.id.goods_name_tv)).getText().toString());
        // The goods still list, but without add buttons.
        assertEquals(View.GONE, row.findViewById(R.id.goods_add_iv).getVisibility());
        click(closed.findViewById(R.id.shopcar_icon_layout));
        // The cart popup stays hidden when the shop is closed.
        assertEquals(View.INVISIBLE, closed.findViewById(R.id.shopcar_list_background_layout).getVisibility());

        WShopAct frozen = screens.open(WShopAct.class, new Intent().putExtra("shopId", "s1003")).get();
        // s1003 shows the frozen notice in the same place.
        waitFor(() -> "商家已冻结".equals(text(frozen, R.id.shopcar_jiesuan_closed_tv)));
    }

    @Test
    public void reviewAndShopTabs() throws Exception {
        final WShopAct shop = openShop("s1001", null);
        ViewPager pager = shop.findViewById(R.id.content_pager);
        pager.setCurrentItem(1);
        final RecyclerView reviews = shop.findViewById(R.id.pingjia_rv);
        // The reviews tab loads three rows: a score header, then two reviews.
        waitFor(() -> reviews.getChildCount() == 3);
        assertEquals("商家评分 4.5", ((TextView) reviews.getChildAt(0).findViewById(R.id.shop_score_tv)).getText().toString());
        assertEquals("商家回复：谢谢支持", ((TextView) reviews.getChildAt(1).findViewById(R.id.reply_tv)).getText().toString());
        // A review without a reply hides its reply view.
        assertEquals(View.GONE, reviews.getChildAt(2).findViewById(R.id.reply_tv).getVisibility());
        pager.setCurrentItem(2);
        // Idling runs the posted work that fills the shop-info tab.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("商家地址：西湖区文三路 88 号", text(shop, R.id.shop_address_tv));
        assertEquals("配送服务：商家自送", text(shop, R.id.dispatch_tv));
        assertEquals(3, ((ViewGroup) shop.findViewById(R.id.pics_ll)).getChildCount());
        // Share opens an AlertDialog that is already showing.
        click(shop.findViewById(R.id.share_iv));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void orderNeedsAddressAndTimeAndAnswersItsCodes() throws Exception {
        ContactUtils.USERKEY = "uk-1001";
        // Counted first, so the checks below can show that none of the refused attempts created an
        // order.
        int orders = rule.backend().data().getJSONArray("orders").size();
        WShopAct shop = openShop("s1001", null);
        add(shop, 1, 1);
        add(shop, 1, 1);
        final CommitOrderAct commit = checkout(shop);
        // With no address chosen, the order page shows the choose-address button, and pay is
        // refused with a toast.
        assertEquals(View.VISIBLE, commit.findViewById(R.id.choose_address_bt).getVisibility());
        click(commit.findViewById(R.id.pay_tv));
        assertEquals("请选择收货地址", toast());
        click(commit.findViewById(R.id.choose_address_bt));
        shadowOf(commit).receiveResult(shadowOf(commit).getNextStartedActivity(), ContactUtils.CHOOSE_ADDRESS_RESULT,
                new Intent().putExtra("addressModel", address("ad-1", 30.2741, 120.1551)));
        waitFor(() -> "万象城3栋1201".equals(text(commit, R.id.address_tv)));
        click(commit.findViewById(R.id.pay_tv));
        // With an address but no time, pay is refused again, now for the time.
        assertEquals("请选择送达时间", toast());
        click(commit.findViewById(R.id.choose_time_layout));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SendTimeListDialog);
        ViewGroup days = ShadowDialog.getLatestDialog().findViewById(R.id.day_ll);
        click(days.getChildAt(days.getChildCount() - 1));
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.time_ll)).getChildAt(0));

        JSONObject s1001 = rule.backend().data().getJSONArray("shops").getJSONObject(0);
        s1001.put("businessStatus", "0");
        click(commit.findViewById(R.id.pay_tv));
        waitFor(() -> dialogText(R.id.notice_title_tv).equals("店铺已暂停接单"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv));
        // Confirming the paused-shop notice leads back to WShopAct.
        assertEquals(WShopAct.class.getName(), shadowOf(commit).getNextStartedActivity().getComponent().getClassName());
        // Reopened so that the next attempt reaches the time check.
        s1001.put("businessStatus", "1");

        // Moving the first time range to start at 10:00 makes the chosen 09:30 slot invalid.
        rule.backend().data().getJSONArray("sendTimes").getJSONObject(0).put("start", "10:00");
        click(commit.findViewById(R.id.pay_tv));
        waitFor(() -> dialogText(R.id.notice_title_tv).equals("收货时间已失效"));

        // Moving the saved address north to latitude 31.5 puts it out of the delivery range, and
        // the notice leads to the address list.
        rule.backend().data().getJSONArray("addresses").getJSONObject(0).put("latitude", 31.5);
        click(commit.findViewById(R.id.pay_tv));
        waitFor(() -> dialogText(R.id.notice_title_tv).equals("收货地址超出配送范围"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv));
        assertEquals(AddressListAct.class.getName(), shadowOf(commit).getNextStartedActivity().getComponent().getClassName());
        // None of the refused attempts added an order.
        assertEquals(orders, rule.backend().data().getJSONArray("orders").size());

        // With zero days offered, the time dialog lists no slots.
        rule.backend().data().getJSONArray("sendTimes").getJSONObject(0).put("days", 0);
        click(commit.findViewById(R.id.choose_time_layout));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SendTimeListDialog);
        assertEquals(0, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.time_ll)).getChildCount());
    }
}
