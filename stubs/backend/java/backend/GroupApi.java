// Part of the backend stand-in (stubs/backend).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * The Group area's modular/method pairs, computed from data "groupShops" (each shop with its photos, icons,
 * services, cash coupons, set meals, reviews and click/share counts). Reads "collects" (the user's collect flag),
 * "shops" and "orders" (a group shop that also delivers shows its takeout order count).
 */
public final class GroupApi {

    /** listType "1" (the shop page) gets at most this many reviews; the count is always the total. */
    static final int PREVIEW_REVIEWS = 9;

    static void register(Backend b) {
        b.on("rtShop", "queryTShopDetails", GroupApi::shopDetail);
        b.on("rtShop", "tSearchList", GroupApi::search);
        b.on("commect", "queryAppCommectsList", GroupApi::reviews);
        b.on("writeShop", "updateClickOrSharing", GroupApi::clickOrShare);
    }

    static JSONObject shop(Call call) throws Fail {
        String shopId = call.param("shopId");
        JSONArray shops = call.backend.data().getJSONArray("groupShops");
        for (int i = 0; i < shops.size(); i++) {
            if (shops.getJSONObject(i).getString("shopId").equals(shopId)) {
                return shops.getJSONObject(i);
            }
        }
        throw new Fail("1002", "商家不存在");
    }

    private static Object shopDetail(Call call) throws Fail {
        JSONObject shop = shop(call);
        JSONObject result = new JSONObject(true);
        for (String key : new String[]{"shopName", "shopLogo", "shopAddress", "shopLatitude", "shopLongitude",
                "avgPrice", "serviceTel", "businessHourDesc", "icons", "serviceList", "cashCouponList", "setmalList"}) {
            result.put(key, shop.get(key));
        }
        JSONArray pics = new JSONArray();
        for (Object pic : array(shop, "shopPics")) {
            JSONObject p = new JSONObject();
            p.put("picUrl", pic);
            pics.add(p);
        }
        result.put("shopPics", pics);
        result.put("isCollect", collected(call, shop.getString("shopId")) ? "1" : "0");
        if (takeoutShop(call, shop.getString("shopId"))) {
            int count = 0;
            for (Object o : array(call.backend.data(), "orders")) {
                if (shop.getString("shopId").equals(((JSONObject) o).getString("shopId"))) {
                    count++;
                }
            }
            result.put("orderCount", String.valueOf(count));
        }
        return result;
    }

    /** Logged in and the shop is among the user's collects; logged out counts as not collected. */
    static boolean collected(Call call, String shopId) {
        JSONObject user;
        try {
            user = call.user();
        } catch (Fail notLoggedIn) {
            return false;
        }
        for (Object o : array(call.backend.data(), "collects")) {
            JSONObject c = (JSONObject) o;
            if (shopId.equals(c.getString("shopId")) && user.getString("userKey").equals(c.getString("userKey"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean takeoutShop(Call call, String shopId) {
        for (Object o : array(call.backend.data(), "shops")) {
            if (shopId.equals(((JSONObject) o).getString("shopId"))) {
                return true;
            }
        }
        return false;
    }

    /** Shops whose name or address holds the search value. */
    private static Object search(Call call) throws Fail {
        String value = call.param("searchValue");
        JSONArray list = new JSONArray();
        for (Object o : array(call.backend.data(), "groupShops")) {
            JSONObject shop = (JSONObject) o;
            if (shop.getString("shopName").contains(value) || shop.getString("shopAddress").contains(value)) {
                JSONObject row = new JSONObject(true);
                row.put("shopId", shop.get("shopId"));
                row.put("shopName", shop.get("shopName"));
                row.put("shopAddress", shop.get("shopAddress"));
                list.add(row);
            }
        }
        return list;
    }

    /**
     * The shop's reviews, newest first, only those of one coupon/meal when tgId is given; score is the average of
     * all the shop's review scores (one decimal), count the number matched.
     */
    private static Object reviews(Call call) throws Fail {
        JSONObject shop = shop(call);
        String tgId = call.param("tgId");
        List<JSONObject> matched = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        JSONArray all = array(shop, "reviews");
        for (Object o : all) {
            JSONObject review = (JSONObject) o;
            sum = sum.add(review.getBigDecimal("score"));
            if (tgId == null || tgId.isEmpty() || tgId.equals(review.getString("tgId"))) {
                matched.add(review);
            }
        }
        matched.sort((a, c) -> c.getString("createTime").compareTo(a.getString("createTime")));
        JSONArray list = new JSONArray();
        for (JSONObject review : matched) {
            if ("1".equals(call.param("listType")) && list.size() == PREVIEW_REVIEWS) {
                break;
            }
            list.add(review);
        }
        JSONObject result = new JSONObject(true);
        result.put("list", list);
        result.put("score", all.isEmpty() ? "0" : sum.divide(BigDecimal.valueOf(all.size()), 1, RoundingMode.HALF_UP).toPlainString());
        result.put("count", matched.size());
        return result;
    }

    /** type 1 counts a collect tap, type 2 a share; answers the new count. */
    private static Object clickOrShare(Call call) throws Fail {
        JSONObject shop = shop(call);
        String key = "1".equals(call.param("type")) ? "clickCount" : "shareCount";
        shop.put(key, shop.getIntValue(key) + 1);
        return shop.getIntValue(key);
    }

    private static JSONArray array(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }
}
