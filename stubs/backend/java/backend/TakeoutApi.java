// Part of the backend stand-in (stubs/backend).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The Takeout area's modular/method pairs, computed from data "shops", "sendTimes" and "orders": shop info with
 * freight by address, goods lists (hot-sale copies of recommended goods first), order check (prices, discount
 * limits, box fees, start price, full-cut and new-user activities, freight), send times from the shop's hours,
 * orders created unpaid, and payment, which stays unpaid unless a test sets {@link #payAccepted}.
 */
public final class TakeoutApi {

    /** The billing stand-in: false = every gotoPay answers unpaid. Only test code sets it. */
    public static volatile boolean payAccepted = false;

    private static final String UNPAID = "1";
    private static final String PAID = "2";
    private static final String CANCELLED = "9";

    private TakeoutApi() {
    }

    static void register(Backend b) {
        b.on("readShop", "queryShopInfo", TakeoutApi::queryShopInfo);
        b.on("readShop", "queryUserCollection", c -> {
            JSONObject result = new JSONObject();
            result.put("collect", GroupApi.collected(c, c.param("shopId")) ? "1" : "0");
            return result;
        });
        b.on("collect", "addShopCollect", TakeoutApi::addShopCollect);
        b.on("collect", "delShopCollect", TakeoutApi::delShopCollect);
        b.on("goods", "us_queryGoodsList", TakeoutApi::queryGoodsList);
        b.on("goods", "queryGoodsDetail", TakeoutApi::queryGoodsDetail);
        b.on("commect", "queryShopCommectList", TakeoutApi::queryShopCommectList);
        b.on("apporder", "checkOrder", TakeoutApi::checkOrder);
        b.on("apporder", "calculateAfterChange", TakeoutApi::calculateAfterChange);
        b.on("sendtime", "querySendTimeList", c -> sendTimes(c.backend, shop(c), Calendar.getInstance()));
        b.on("order", "newOrderByWm", TakeoutApi::newOrder);
        b.on("order", "closePreNewUserOrder", TakeoutApi::closePreNewUserOrder);
        b.on("pay", "prePay", c -> payInfo(order(c)));
        b.on("pay", "gotoPay", TakeoutApi::gotoPay);
    }

    // ---------------------------------------------------------------- shop and goods

    static JSONObject shop(Call c) throws Fail {
        JSONArray shops = c.backend.data().getJSONArray("shops");
        for (int i = 0; i < shops.size(); i++) {
            if (shops.getJSONObject(i).getString("shopId").equals(c.param("shopId"))) {
                return shops.getJSONObject(i);
            }
        }
        throw new Fail("0001", "店铺不存在");
    }

    private static boolean closed(JSONObject shop) {
        return "0".equals(shop.getString("businessStatus")) || "2".equals(shop.getString("platformStatus"));
    }

    private static JSONObject goods(JSONObject shop, String goodsId) {
        JSONArray types = shop.getJSONArray("types");
        for (int i = 0; i < types.size(); i++) {
            JSONArray goods = types.getJSONObject(i).getJSONArray("goods");
            for (int j = 0; j < goods.size(); j++) {
                JSONObject g = goods.getJSONObject(j);
                if (g.getString("goodsId").equals(goodsId)) {
                    JSONObject copy = (JSONObject) g.clone();
                    copy.put("typeId", types.getJSONObject(i).getString("typeId"));
                    return copy;
                }
            }
        }
        return null;
    }

    private static Object queryShopInfo(Call c) throws Fail {
        JSONObject shop = shop(c);
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"shopName", "notice", "logo", "icons", "platformStatus", "businessStatus",
                "shopAddress", "bussPics", "environmentPics", "businessHours", "deliveryType", "linkmanTel", "longitude",
                "latitude", "startPrice", "isInBusiness"}) {
            info.put(key, shop.get(key));
        }
        double[] point = point(c);
        Freight freight = point == null ? null : freight(shop, point);
        info.put("freight", freight == null || !freight.inRange ? shop.getString("freight") : money(freight.price));
        info.put("isCollection", GroupApi.collected(c, shop.getString("shopId")) ? 1 : 0);
        return info;
    }

    /** Adds the caller's collect entry of the shop to data "collects" (name and address from "shops" when found). */
    private static Object addShopCollect(Call c) throws Fail {
        JSONObject user = c.user();
        if (GroupApi.collected(c, c.param("shopId"))) {
            throw new Fail("0004", "已收藏过该店铺");
        }
        JSONObject collect = new JSONObject(true);
        collect.put("userKey", user.getString("userKey"));
        collect.put("shopId", c.param("shopId"));
        collect.put("shopType", c.param("shopType"));
        for (Object o : c.backend.data().getJSONArray("shops")) {
            JSONObject shop = (JSONObject) o;
            if (shop.getString("shopId").equals(c.param("shopId"))) {
                collect.put("shopName", shop.getString("shopName"));
                collect.put("shopAddress", shop.getString("shopAddress"));
            }
        }
        c.backend.data().getJSONArray("collects").add(collect);
        return new JSONObject();
    }

    private static Object delShopCollect(Call c) throws Fail {
        String userKey = c.user().getString("userKey");
        JSONArray collects = c.backend.data().getJSONArray("collects");
        for (int i = 0; i < collects.size(); i++) {
            JSONObject collect = collects.getJSONObject(i);
            if (userKey.equals(collect.getString("userKey")) && collect.getString("shopId").equals(c.param("shopId"))) {
                collects.remove(i);
                return new JSONObject();
            }
        }
        throw new Fail("0005", "未收藏该店铺");
    }

    private static Object queryGoodsList(Call c) throws Fail {
        JSONObject shop = shop(c);
        JSONArray list = new JSONArray();
        JSONObject hot = new JSONObject(true);
        hot.put("typeId", "0");
        hot.put("name", "热销");
        JSONArray hotGoods = new JSONArray();
        hot.put("goodsList", hotGoods);
        list.add(hot);
        JSONArray types = shop.getJSONArray("types");
        for (int i = 0; i < types.size(); i++) {
            JSONObject type = types.getJSONObject(i);
            JSONArray goodsList = new JSONArray();
            for (Object o : type.getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                if ("0".equals(g.getString("status"))) {
                    continue;
                }
                JSONObject row = goodsRow(shop, type.getString("typeId"), g);
                goodsList.add(row);
                if (row.getIntValue("isRecommend") == 1) {
                    JSONObject copy = goodsRow(shop, "0", g);
                    copy.put("originalTypeId", type.getString("typeId"));
                    hotGoods.add(copy);
                }
            }
            JSONObject t = new JSONObject(true);
            t.put("typeId", type.getString("typeId"));
            t.put("name", type.getString("name"));
            t.put("goodsList", goodsList);
            list.add(t);
        }
        if (hotGoods.isEmpty()) {
            list.remove(0);
        }
        JSONObject result = new JSONObject();
        result.put("list", list);
        return result;
    }

    private static JSONObject goodsRow(JSONObject shop, String typeId, JSONObject g) {
        JSONObject row = new JSONObject(true);
        row.put("shopId", shop.getString("shopId"));
        row.put("typeId", typeId);
        for (String key : new String[]{"goodsId", "name", "picture", "saleNumber", "price", "discountPrice",
                "limitedNumber", "boxPrice", "isRecommend"}) {
            row.put(key, g.get(key));
        }
        boolean spec = g.getJSONArray("skus") != null && !g.getJSONArray("skus").isEmpty() || g.getString("propertys") != null;
        row.put("showType", spec ? 1 : 0);
        return row;
    }

    private static Object queryGoodsDetail(Call c) throws Fail {
        JSONObject shop = shop(c);
        JSONObject g = goods(shop, c.param("goodsId"));
        if (g == null || "0".equals(g.getString("status"))) {
            throw new Fail("0003", "商品已下架");
        }
        JSONObject detail = goodsRow(shop, g.getString("typeId"), g);
        detail.remove("showType");
        detail.remove("isRecommend");
        detail.put("description", g.getString("description"));
        detail.put("list", g.getJSONArray("skus"));
        detail.put("propertys", g.getString("propertys"));
        return detail;
    }

    private static Object queryShopCommectList(Call c) throws Fail {
        JSONArray comments = shop(c).getJSONArray("comments");
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < comments.size(); i++) {
            sum = sum.add(comments.getJSONObject(i).getBigDecimal("score"));
        }
        JSONObject result = new JSONObject(true);
        result.put("score", comments.isEmpty() ? "0" : sum.divide(BigDecimal.valueOf(comments.size()), 1,
                BigDecimal.ROUND_HALF_UP).toPlainString());
        result.put("count", comments.size());
        result.put("list", comments);
        return result;
    }

    // ---------------------------------------------------------------- freight by address

    static final class Freight {
        boolean inRange;
        BigDecimal price;
    }

    /** The delivery point: the address named by addressId, else userLatitude/userLongitude; null if none. */
    private static double[] point(Call c) throws Fail {
        String addressId = c.param("addressId");
        if (addressId != null && !addressId.isEmpty()) {
            JSONObject address = address(c, addressId);
            return new double[]{address.getDoubleValue("latitude"), address.getDoubleValue("longitude")};
        }
        if (c.param("userLatitude") != null && c.param("userLongitude") != null) {
            return new double[]{c.params.getDoubleValue("userLatitude"), c.params.getDoubleValue("userLongitude")};
        }
        return null;
    }

    private static JSONObject address(Call c, String addressId) throws Fail {
        JSONArray addresses = c.backend.data().getJSONArray("addresses");
        for (int i = 0; addresses != null && i < addresses.size(); i++) {
            if (addresses.getJSONObject(i).getString("addressId").equals(addressId)) {
                return addresses.getJSONObject(i);
            }
        }
        throw new Fail("1001", "收货地址不存在");
    }

    /** Base freight within 3 km, one yuan more for each further km begun, none past the shop's radius. */
    private static Freight freight(JSONObject shop, double[] point) {
        double km = OrderApi.metres(shop.getString("longitude") + "," + shop.getString("latitude"),
                point[1] + "," + point[0]) / 1000;
        Freight f = new Freight();
        f.inRange = km <= shop.getDoubleValue("deliveryRadius");
        BigDecimal base = shop.getBigDecimal("freight");
        f.price = base.signum() == 0 ? base : base.add(BigDecimal.valueOf(Math.max(0, (int) Math.ceil(km - 3))));
        return f;
    }

    private static Object calculateAfterChange(Call c) throws Fail {
        Freight f = freight(shop(c), point(c));
        if (!f.inRange) {
            throw new Fail("1001", "收货地址超出配送范围");
        }
        JSONObject result = new JSONObject();
        result.put("freight", money(f.price));
        return result;
    }

    // ---------------------------------------------------------------- order check

    /** Prices the lines against the shop's goods; changed lines go to "goodsChange". */
    private static JSONObject price(JSONObject shop, JSONArray lines, boolean fromCart) {
        JSONObject order = new JSONObject(true);
        JSONArray goodsOut = new JSONArray();
        JSONArray changed = new JSONArray();
        StringBuilder info = new StringBuilder();
        Map<String, Integer> slotsUsed = new HashMap<>();
        BigDecimal goodsTotal = BigDecimal.ZERO;
        BigDecimal fullCutBase = BigDecimal.ZERO;
        BigDecimal saved = BigDecimal.ZERO;
        BigDecimal box = BigDecimal.ZERO;
        boolean discount = false;
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            String goodsId = line.getString(fromCart ? "goodId" : "goodsId");
            int n = line.getIntValue(fromCart ? "goodNumber" : "number");
            String linePrice = line.getString(fromCart ? "goodPrice" : "price");
            JSONObject g = goods(shop, goodsId);
            BigDecimal unit = g == null ? null : unitPrice(g, line.getString("skuId"));
            if (unit == null || "0".equals(g.getString("status"))) {
                addChange(changed, info, goodsId, (g == null ? "商品" : g.getString("name")) + "已下架");
                continue;
            }
            int discountedUnits = 0;
            BigDecimal expected = unit.multiply(BigDecimal.valueOf(n));
            if (g.getString("discountPrice") != null) {
                int used = slotsUsed.containsKey(goodsId) ? slotsUsed.get(goodsId) : 0;
                discountedUnits = Math.max(0, Math.min(n, g.getIntValue("limitedNumber") - used));
                slotsUsed.put(goodsId, used + discountedUnits);
                expected = expected.subtract(unit.subtract(g.getBigDecimal("discountPrice")).multiply(BigDecimal.valueOf(discountedUnits)));
                discount = true;
            } else {
                fullCutBase = fullCutBase.add(expected);
            }
            if (linePrice == null || expected.compareTo(new BigDecimal(linePrice)) != 0) {
                addChange(changed, info, goodsId, g.getString("name") + "价格已变化");
                continue;
            }
            JSONObject out = new JSONObject(true);
            out.put("goodsId", goodsId);
            out.put("goodsName", g.getString("name"));
            out.put("skuId", line.getString("skuId"));
            out.put("skuAttributes", line.getString("skuAttributes"));
            out.put("number", String.valueOf(n));
            out.put("price", money(expected));
            out.put("originalPrice", money(unit.multiply(BigDecimal.valueOf(n))));
            out.put("isDiscount", discountedUnits > 0 ? "1" : "0");
            goodsOut.add(out);
            goodsTotal = goodsTotal.add(expected);
            saved = saved.add(unit.multiply(BigDecimal.valueOf(n)).subtract(expected));
            box = box.add(g.getBigDecimal("boxPrice").multiply(BigDecimal.valueOf(n)));
        }
        order.put("shopId", shop.getString("shopId"));
        order.put("shopName", shop.getString("shopName"));
        order.put("goods", goodsOut);
        order.put("goodsTotal", goodsTotal);
        order.put("fullCutBase", fullCutBase);
        order.put("saved", saved);
        order.put("boxFee", money(box));
        order.put("havingDiscount", discount ? "1" : "0");
        if (!changed.isEmpty()) {
            order.put("goodsChange", changed);
            order.put("changeInfo", info.append("，将从购物车中移除").toString());
        }
        return order;
    }

    private static void addChange(JSONArray changed, StringBuilder info, String goodsId, String text) {
        JSONObject g = new JSONObject();
        g.put("goodsId", goodsId);
        changed.add(g);
        info.append(info.length() == 0 ? "" : "，").append(text);
    }

    private static BigDecimal unitPrice(JSONObject g, String skuId) {
        if (skuId == null || skuId.isEmpty()) {
            return g.getBigDecimal("price");
        }
        JSONArray skus = g.getJSONArray("skus");
        for (int i = 0; skus != null && i < skus.size(); i++) {
            if (skuId.equals(skus.getJSONObject(i).getString("skuId"))) {
                return skus.getJSONObject(i).getBigDecimal("skuPrice");
            }
        }
        return null;
    }

    /** Orders of the user that are not unpaid or cancelled: none means a new user. */
    private static boolean isNewUser(Call c, String userKey) {
        for (Object o : c.backend.data().getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            String status = order.getString("orderStatus");
            if (userKey.equals(order.getString("userKey")) && !UNPAID.equals(status) && !CANCELLED.equals(status)) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasUnpaidNewUserOrder(Call c, String userKey) {
        for (Object o : c.backend.data().getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (userKey.equals(order.getString("userKey")) && UNPAID.equals(order.getString("orderStatus"))
                    && "1".equals(order.getString("newUser"))) {
                return true;
            }
        }
        return false;
    }

    /** Activities (best full-cut on the goods that are not discounted; new-user cut) and the totals. */
    private static void totals(Call c, JSONObject shop, JSONObject order, String userKey, Freight freight) throws Fail {
        JSONArray activities = new JSONArray();
        BigDecimal cut = BigDecimal.ZERO;
        BigDecimal best = BigDecimal.ZERO;
        for (Object o : shop.getJSONArray("fullCut")) {
            JSONObject rule = (JSONObject) o;
            if (order.getBigDecimal("fullCutBase").compareTo(rule.getBigDecimal("full")) >= 0
                    && rule.getBigDecimal("cut").compareTo(best) > 0) {
                best = rule.getBigDecimal("cut");
            }
        }
        if (best.signum() > 0) {
            activities.add(activity("满减优惠", best));
            cut = cut.add(best);
        }
        if (shop.getString("newUserCut") != null && isNewUser(c, userKey)) {
            if (hasUnpaidNewUserOrder(c, userKey)) {
                throw new Fail("1002", "只可以享受一次新用户立减优惠");
            }
            activities.add(activity("新用户立减", shop.getBigDecimal("newUserCut")));
            cut = cut.add(shop.getBigDecimal("newUserCut"));
            order.put("newUser", "1");
        }
        BigDecimal notFreight = order.getBigDecimal("goodsTotal").add(new BigDecimal(order.getString("boxFee"))).subtract(cut);
        if (notFreight.signum() < 0) {
            notFreight = BigDecimal.ZERO;
        }
        BigDecimal freightPrice = freight == null ? shop.getBigDecimal("freight") : freight.price;
        order.put("activities", activities);
        order.put("freight", money(freightPrice));
        order.put("isFreightFree", shop.getBigDecimal("freight").signum() == 0 ? "1" : "0");
        order.put("isAddressFailure", freight == null || freight.inRange ? "0" : "1");
        order.put("totalDiscountPrice", money(order.getBigDecimal("saved").add(cut)));
        order.put("totalPriceNotFreight", money(notFreight));
        order.put("totalPrice", money(notFreight.add(freightPrice)));
    }

    private static JSONObject activity(String name, BigDecimal price) {
        JSONObject a = new JSONObject(true);
        a.put("name", name);
        a.put("price", money(price));
        return a;
    }

    private static Object checkOrder(Call c) throws Fail {
        JSONObject shop = shop(c);
        if (closed(shop)) {
            throw new Fail("0002", "店铺已暂停接单");
        }
        String userKey = c.user().getString("userKey");
        JSONObject order = price(shop, c.params.getJSONArray("goods"), true);
        if (order.containsKey("goodsChange")) {
            throw reply("fail", order);
        }
        // The start price counts goods plus box fees, as the shop bar does.
        BigDecimal cart = order.getBigDecimal("goodsTotal").add(new BigDecimal(order.getString("boxFee")));
        if (cart.compareTo(shop.getBigDecimal("startPrice")) < 0) {
            throw new Fail("1005", "未达到起送价");
        }
        double[] point = point(c);
        totals(c, shop, order, userKey, point == null ? null : freight(shop, point));
        for (String key : new String[]{"goodsTotal", "fullCutBase", "saved", "newUser"}) {
            order.remove(key);
        }
        throw reply("success", order);
    }

    /** A reply with resultcode "0", this resultdesc and result (checkOrder's callers read "success"/"fail"). */
    private static Fail reply(String desc, Object result) {
        return new Fail("0", desc, result);
    }

    // ---------------------------------------------------------------- send times

    /** Today (if a slot is left; its first slot is "as soon as possible") and the following days of the shop. */
    private static JSONObject sendTimes(Backend backend, JSONObject shop, Calendar now) {
        JSONObject rule = null;
        for (Object o : backend.data().getJSONArray("sendTimes")) {
            if (shop.getString("shopId").equals(((JSONObject) o).getString("shopId"))) {
                rule = (JSONObject) o;
            }
        }
        JSONArray days = new JSONArray();
        JSONObject result = new JSONObject();
        result.put("list", days);
        if (rule == null || closed(shop)) {
            return result;
        }
        int step = rule.getIntValue("stepMinutes");
        int first = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + rule.getIntValue("prepareMinutes");
        first = (first + 9) / 10 * 10;
        for (int d = 0; d < rule.getIntValue("days"); d++) {
            Calendar day = (Calendar) now.clone();
            day.add(Calendar.DAY_OF_MONTH, d);
            JSONArray times = new JSONArray();
            int from = minutes(rule.getString("start"));
            int to = minutes(rule.getString("end"));
            if (d == 0) {
                if (first > to) {
                    continue;
                }
                times.add(time(Math.max(first, from), "1"));
                from = Math.max(from, (first / step + 1) * step);
            }
            for (int m = from; m <= to; m += step) {
                times.add(time(m, "0"));
            }
            JSONObject dayBean = new JSONObject(true);
            dayBean.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()));
            dayBean.put("day", d == 0 ? "今天" : d == 1 ? "明天" : new SimpleDateFormat("MM-dd", Locale.CHINA).format(day.getTime()));
            dayBean.put("week", OrderApi.WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
            dayBean.put("list", times);
            days.add(dayBean);
        }
        return result;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static JSONObject time(int minutes, String fastest) {
        JSONObject t = new JSONObject(true);
        t.put("time", String.format(Locale.CHINA, "%02d:%02d", minutes / 60, minutes % 60));
        t.put("isfastest", fastest);
        return t;
    }

    // ---------------------------------------------------------------- orders and payment

    private static Object newOrder(Call c) throws Fail {
        JSONObject shop = shop(c);
        JSONObject user = c.user();
        if (closed(shop)) {
            throw new Fail("1003", "商家已经停止接单");
        }
        JSONObject address = address(c, c.param("addressId"));
        Freight freight = freight(shop, point(c));
        if (!freight.inRange) {
            throw new Fail("1001", "收货地址超出配送范围");
        }
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MINUTE, -10);
        if (!validTime(sendTimes(c.backend, shop, Calendar.getInstance()), c.param("selectTime"))
                && !validTime(sendTimes(c.backend, shop, before), c.param("selectTime"))) {
            throw new Fail("1004", "预计送达时间无效");
        }
        JSONObject order = price(shop, c.params.getJSONArray("goodsList"), false);
        totals(c, shop, order, user.getString("userKey"), freight);
        if (order.containsKey("goodsChange") || c.param("totalAmount") == null
                || order.getBigDecimal("totalPrice").compareTo(new BigDecimal(c.param("totalAmount"))) != 0) {
            throw new Fail("1005", "订单金额发生变化，请重新确认");
        }
        JSONArray orders = c.backend.data().getJSONArray("orders");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        JSONObject o = new JSONObject(true);
        o.put("orderId", "W" + (orders.size() + 1001));
        o.put("orderCode", now.replaceAll("[^0-9]", "") + (orders.size() + 1));
        o.put("userKey", user.getString("userKey"));
        o.put("shopId", shop.getString("shopId"));
        o.put("shopName", shop.getString("shopName"));
        o.put("shopLogo", shop.getString("logo"));
        o.put("shopTel", shop.getString("linkmanTel"));
        o.put("dispatchMode", shop.getString("deliveryType"));
        o.put("orderStatus", UNPAID);
        o.put("goods", order.getJSONArray("goods"));
        o.put("activities", order.getJSONArray("activities"));
        o.put("boxPrice", order.getString("boxFee"));
        o.put("freight", order.getString("freight"));
        o.put("totalAmount", order.getString("totalPrice"));
        o.put("newUser", order.containsKey("newUser") ? "1" : "0");
        o.put("addressId", address.getString("addressId"));
        o.put("cneeName", address.getString("name"));
        o.put("cneeTel", address.getString("phone"));
        o.put("cneeAddress", address.getString("lbsName") + (address.getString("houseNum") == null ? "" : address.getString("houseNum")));
        o.put("selectTime", c.param("selectTime"));
        o.put("isFastest", c.param("isFastest"));
        o.put("serviceRemark", c.param("serviceRemark"));
        o.put("addTime", now);
        o.put("payWay", "");
        orders.add(o);
        JSONObject result = new JSONObject();
        result.put("orderId", o.getString("orderId"));
        return result;
    }

    /** Whether "date time" is one of the offered slots (a slot offered up to ten minutes ago still counts). */
    private static boolean validTime(JSONObject sendTimes, String selectTime) {
        for (Object d : sendTimes.getJSONArray("list")) {
            JSONObject day = (JSONObject) d;
            for (Object t : day.getJSONArray("list")) {
                if ((day.getString("date") + " " + ((JSONObject) t).getString("time")).equals(selectTime)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Object closePreNewUserOrder(Call c) throws Fail {
        String userKey = c.user().getString("userKey");
        int closed = 0;
        for (Object o : c.backend.data().getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (userKey.equals(order.getString("userKey")) && UNPAID.equals(order.getString("orderStatus"))
                    && "1".equals(order.getString("newUser"))) {
                order.put("orderStatus", CANCELLED);
                closed++;
            }
        }
        JSONObject result = new JSONObject();
        result.put("closed", closed);
        return result;
    }

    /** The caller's order (OrderApi.order, which closes one past its time to pay), refused once cancelled. */
    private static JSONObject order(Call c) throws Fail {
        JSONObject order = OrderApi.order(c);
        if (CANCELLED.equals(order.getString("orderStatus"))) {
            throw new Fail("1006", "订单已取消");
        }
        return order;
    }

    private static JSONObject payInfo(JSONObject order) {
        JSONObject result = new JSONObject(true);
        result.put("orderId", order.getString("orderId"));
        result.put("shopName", order.getString("shopName"));
        result.put("totalAmount", order.getString("totalAmount"));
        result.put("payStatus", UNPAID.equals(order.getString("orderStatus")) ? "0" : "1");
        return result;
    }

    private static Object gotoPay(Call c) throws Fail {
        JSONObject order = order(c);
        if (payAccepted && UNPAID.equals(order.getString("orderStatus"))) {
            order.put("orderStatus", PAID);
            order.put("payWay", c.param("payWay"));
        }
        return payInfo(order);
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
