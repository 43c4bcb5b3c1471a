package com.norsalia.users.activitys;

import static com.norsalia.users.testing.BackendRule.waitFor;
import static com.norsalia.users.testing.TakeoutScreens.click;
import static com.norsalia.users.testing.TakeoutScreens.goodsRow;
import static com.norsalia.users.testing.TakeoutScreens.text;
import static com.norsalia.users.testing.TakeoutScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.testing.BackendRule;
import com.norsalia.users.testing.TakeoutScreens;
import com.norsalia.users.tools.MoneyUtils;
import com.norsalia.users.ui.SendTimeListDialog;
import com.norsalia.users.ui.SpecDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The takeout path: shop page, cart, checkout, order and payment, against the backend stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutFlowTest {

    private final BackendRule rule = new BackendRule();
    private final TakeoutScreens screens = new TakeoutScreens(rule);
    @Rule
    public RuleChain chain = RuleChain.outerRule(rule).around(screens);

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

    static List<String> rowTexts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static TextView withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup && withText((ViewGroup) child, text) != null) {
                return withText((ViewGroup) child, text);
            }
        }
        return null;
    }

    @Test
    public void cartCheckoutOrderAndPay() throws Exception {
        ContactUtils.USERKEY = "uk-1001";
        final WShopAct shop = screens.open(WShopAct.class, new Intent()
                .putExtra("shopId", "s1001").putExtra("choosedAddress", address("ad-1", 30.2741, 120.1551)));
        final RecyclerView goods = shop.findViewById(R.id.right_rv);
        waitFor(() -> goods.getAdapter() != null);
        assertEquals("老街牛肉面", text(shop, R.id.shop_name_tv));
        assertEquals("公告：每天现熬牛骨汤，欢迎品尝", text(shop, R.id.shop_announce_tv));

        // the discounted 酸辣粉 (section 特价) twice: one unit at 9.9, the second past its limit at 15
        click(goodsRow(goods, 3, 0).findViewById(R.id.goods_add_iv));
        click(goodsRow(goods, 3, 0).findViewById(R.id.goods_add_iv));
        // 红烧牛肉面 (section 招牌面) through the spec dialog: 大碗 (22), 微辣
        click(goodsRow(goods, 1, 0).findViewById(R.id.goods_spec_tv));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SpecDialog);
        SpecDialog spec = (SpecDialog) ShadowDialog.getLatestDialog();
        ViewGroup groups = spec.findViewById(R.id.spec_groups_ll);
        click(withText(groups, "大碗"));
        click(withText(groups, "微辣"));
        assertEquals("¥22", ((TextView) spec.findViewById(R.id.spec_price_tv)).getText().toString());
        click(spec.findViewById(R.id.spec_add_to_shopcar_tv));
        assertEquals("1", ((TextView) spec.findViewById(R.id.spec_number_tv)).getText().toString());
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
        assertEquals(MoneyUtils.formatMoneyWithSymbol(24.9), prices.get(names.indexOf("酸辣粉")));
        assertEquals(MoneyUtils.formatMoneyWithSymbol(22), prices.get(names.indexOf("红烧牛肉面")));
        assertEquals(MoneyUtils.formatMoneyWithSymbol(3), prices.get(names.indexOf("餐盒费")));
        assertEquals("大碗+微辣", rowTexts(cart, R.id.desc_tv).get(names.indexOf("红烧牛肉面")));

        // checkout: new user -2, no full-cut (it leaves out discounted goods), freight 3 at ad-1: 50.9
        click(shop.findViewById(R.id.shopcar_jiesuan_tv));
        waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent toCommit = shadowOf(shop).getNextStartedActivity();
        assertEquals(CommitOrderAct.class.getName(), toCommit.getComponent().getClassName());
        final CommitOrderAct commit = Robolectric.buildActivity(CommitOrderAct.class, toCommit).setup().get();
        final RecyclerView lines = commit.findViewById(R.id.goods_list_rv);
        waitFor(() -> lines.getChildCount() == 2 && text(commit, R.id.day_time_tv).length() > 0);
        assertEquals(MoneyUtils.formatMoneyWithSymbol(50.9), text(commit, R.id.total_price_tv));
        assertEquals(MoneyUtils.formatMoneyWithSymbol(3), text(commit, R.id.food_pack_price));
        assertEquals("万象城3栋1201", text(commit, R.id.address_tv));
        List<String> lineNames = rowTexts(lines, R.id.goods_name_tv);
        assertEquals(MoneyUtils.formatMoneyWithSymbol(24.9), rowTexts(lines, R.id.goods_price_tv).get(lineNames.indexOf("酸辣粉")));
        assertEquals("x2", rowTexts(lines, R.id.goods_number_tv).get(lineNames.indexOf("酸辣粉")));
        assertEquals("新用户立减", rowTexts((RecyclerView) commit.findViewById(R.id.activity_list_rv), R.id.activity_name_tv).get(0));

        // another address (ad-2, 8.2 km away: freight 3 + 6), confirmed in the freight dialog: 47.9 + 9 = 56.9
        click(commit.findViewById(R.id.address_main_layout));
        Intent toList = shadowOf(commit).getNextStartedActivity();
        assertEquals(AddressListAct.class.getName(), toList.getComponent().getClassName());
        assertEquals(1, toList.getIntExtra("type", 0));
        shadowOf(commit).receiveResult(toList, 7, new Intent().putExtra("addressModel", address("ad-2", 30.2702, 120.0703)));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv));
        waitFor(() -> MoneyUtils.formatMoneyWithSymbol(56.9).equals(text(commit, R.id.total_price_tv)));
        assertEquals(MoneyUtils.formatMoneyWithSymbol(9), text(commit, R.id.freight_price));

        // a time: the last day offered, its first slot
        click(commit.findViewById(R.id.choose_time_layout));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SendTimeListDialog);
        SendTimeListDialog times = (SendTimeListDialog) ShadowDialog.getLatestDialog();
        ViewGroup days = times.findViewById(R.id.day_ll);
        click(days.getChildAt(days.getChildCount() - 1));
        click(((ViewGroup) times.findViewById(R.id.time_ll)).getChildAt(0));
        assertEquals("09:30", text(commit, R.id.detail_time_info));

        // the order: created unpaid for 56.9, the shop's cart emptied, then the pay page
        click(commit.findViewById(R.id.pay_tv));
        waitFor(() -> shadowOf(commit).peekNextStartedActivity() != null);
        assertNull(ShopCar.getInstance().shops.get("s1001"));
        assertTrue(commit.isFinishing());
        JSONArray orders = rule.backend().data().getJSONArray("orders");
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        assertEquals("56.90", order.getString("totalAmount"));
        assertEquals("ad-2", order.getString("addressId"));
        assertTrue(order.getString("selectTime").endsWith(" 09:30"));
        Intent toPay = shadowOf(commit).getNextStartedActivity();
        assertEquals(order.getString("orderId"), toPay.getStringExtra("orderId"));
        waitFor(() -> "0".equals(text(shop, R.id.shopcar_icon_number_tv)));

        final WOrderPayAct pay = Robolectric.buildActivity(WOrderPayAct.class, toPay).setup().get();
        waitFor(() -> text(pay, R.id.pay_amount_tv).length() > 0);
        assertEquals(MoneyUtils.formatMoneyWithSymbol(56.9), text(pay, R.id.pay_amount_tv));
        assertEquals("未支付", text(pay, R.id.pay_status_tv));
        click(pay.findViewById(R.id.pay_tv));
        waitFor(() -> pay.getString(R.string.takeout_pay_failed).equals(toast()));
        assertEquals("未支付", text(pay, R.id.pay_status_tv));
        assertEquals("1", order.getString("orderStatus"));
    }
}
