// Part of the backend stand-in (stubs/backend).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The Order area's modular/method pairs: a takeout order's detail, rider coordinates, close, remind, track,
 * reasons, refund and after-sale requests, refund detail, review. Orders live in data "orders" (made by the
 * takeout area); refund and after-sale requests go to "refunds", the reasons come from "reasons".
 */
public final class OrderApi {
    /** An unpaid order closes this long after it was placed. */
    static final long PAY_SECONDS = 15 * 60;

    static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final List<String> CAN_REFUND = Arrays.asList("2", "3");
    private static final List<String> CAN_REMIND = Arrays.asList("3", "4", "10", "11", "13");
    private static final List<String> RIDER_ON_WAY = Arrays.asList("11", "12", "13");

    static void register(Backend b) {
        // An order of data.json without addTime (W1000) was placed when the stand-in started: its 15 minutes run
        // from then.
        for (Object o : b.data().getJSONArray("orders")) {
            ((JSONObject) o).putIfAbsent("addTime", now());
        }
        b.on("apporder", "appOrderDetail", OrderApi::detail);
        b.on("apporder", "getOrderDetailCoordinate", OrderApi::coordinate);
        b.on("apporder", "appOrderTrack", call -> order(call).getJSONArray("tracks"));
        b.on("order", "closeOrder", OrderApi::close);
        b.on("order", "reminderOredr", OrderApi::remind);
        b.on("readRefundReason", "queryReasonList", OrderApi::reasons);
        b.on("order", "applyRefund", call -> request(call, "1"));
        b.on("orderafter", "addOrderAfter", call -> request(call, "2"));
        b.on("order", "queryRefundDetail", OrderApi::refundDetail);
        b.on("commect", "addComment", OrderApi::comment);
    }

    /** The caller's order named by param orderId, else Fail 0002; an unpaid one past its time is closed first. */
    static JSONObject order(Call call) throws Fail {
        JSONObject user = call.user();
        String orderId = call.param("orderId");
        for (Object o : call.backend.data().getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getString("orderId").equals(orderId) && user.getString("userKey").equals(order.getString("userKey"))) {
                if (order.getJSONArray("tracks") == null) {
                    order.put("tracks", new JSONArray());
                    track(order, "订单已提交", order.getString("addTime"));
                }
                if ("1".equals(order.getString("orderStatus")) && payRemainSeconds(order) == 0) {
                    close(order, "支付超时，订单已关闭");
                }
                return order;
            }
        }
        throw new Fail("0002", "订单不存在");
    }

    /** "lng,lat" of the entry of a data section whose idKey is the order's. */
    private static String point(Call call, String section, String idKey, JSONObject order) {
        for (Object o : call.backend.data().getJSONArray(section)) {
            JSONObject entry = (JSONObject) o;
            if (entry.getString(idKey).equals(order.getString(idKey))) {
                return entry.getString("longitude") + "," + entry.getString("latitude");
            }
        }
        return null;
    }

    private static Object detail(Call call) throws Fail {
        JSONObject order = order(call);
        JSONObject detail = new JSONObject(true);
        for (String key : new String[]{"orderId", "orderCode", "orderStatus", "addTime", "shopId", "shopName", "shopLogo",
                "shopTel", "totalAmount", "freight", "boxPrice", "payWay", "isFastest", "dispatchMode", "riderName",
                "riderTel", "isEvaluate", "refundReason", "cneeName", "cneeTel", "cneeAddress", "goods", "activities"}) {
            detail.put(key, order.get(key));
        }
        // The app shows selectTime from its third character on: a two-character day, then the time.
        String select = order.getString("selectTime");
        if (select != null && select.length() == 16) {
            long days = Math.round((time(select.substring(0, 10) + " 00:00:00")
                    - time(order.getString("addTime").substring(0, 10) + " 00:00:00")) / 86400000.0);
            detail.put("isToday", days == 0 ? "1" : "0");
            detail.put("selectTime", (days == 0 ? "今天" : days == 1 ? "明天" : WEEK[day(select)]) + select.substring(11));
        } else {
            detail.put("selectTime", select);
        }
        detail.put("serviceTel", call.backend.data().getString("serviceTel"));
        detail.put("payRemainTime", "1".equals(order.getString("orderStatus")) ? String.valueOf(payRemainSeconds(order)) : "0");
        return detail;
    }

    private static long payRemainSeconds(JSONObject order) {
        return Math.max(0, PAY_SECONDS - (System.currentTimeMillis() - time(order.getString("addTime"))) / 1000);
    }

    private static Object coordinate(Call call) throws Fail {
        JSONObject order = order(call);
        String status = order.getString("orderStatus");
        if (!RIDER_ON_WAY.contains(status)) {
            throw new Fail("1002", "骑手尚未取餐");
        }
        String shopLl = point(call, "shops", "shopId", order);
        // The buyer: the order's own point, else its address's.
        String userLl = order.containsKey("cneeCoordinate") ? order.getString("cneeCoordinate")
                : point(call, "addresses", "addressId", order);
        String riderLl = order.getString("riderCoordinate");
        JSONObject result = new JSONObject(true);
        result.put("shopCoordinate", shopLl);
        result.put("userCoordinate", userLl);
        result.put("riderCoordinate", riderLl);
        // Going to the shop (11) or at it (13): how far from the shop; delivering (12): how far from the buyer.
        result.put("distance", String.valueOf(Math.round(metres(riderLl, "12".equals(status) ? userLl : shopLl))));
        return result;
    }

    /** Great-circle distance between two "lng,lat" points. */
    static double metres(String from, String to) {
        String[] a = from.split(",");
        String[] b = to.split(",");
        double lat1 = Math.toRadians(Double.parseDouble(a[1]));
        double lat2 = Math.toRadians(Double.parseDouble(b[1]));
        double dLng = Math.toRadians(Double.parseDouble(b[0]) - Double.parseDouble(a[0]));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static Object close(Call call) throws Fail {
        JSONObject order = order(call);
        if (!"1".equals(order.getString("orderStatus"))) {
            throw new Fail("1002", "订单已支付或已关闭，不能取消");
        }
        close(order, "用户取消订单");
        return null;
    }

    private static void close(JSONObject order, String reason) {
        order.put("orderStatus", "9");
        order.put("refundReason", reason);
        track(order, reason, now());
    }

    private static Object remind(Call call) throws Fail {
        JSONObject order = order(call);
        if (!CAN_REMIND.contains(order.getString("orderStatus"))) {
            throw new Fail("1002", "当前订单不能催单");
        }
        track(order, "用户催单", now());
        return null;
    }

    private static Object reasons(Call call) {
        JSONArray list = new JSONArray();
        for (Object o : call.backend.data().getJSONArray("reasons")) {
            JSONObject reason = (JSONObject) o;
            if (reason.getString("type").equals(call.param("type"))) {
                JSONObject item = new JSONObject(true);
                item.put("reasonId", reason.getString("reasonId"));
                item.put("reason", reason.getString("reason"));
                list.add(item);
            }
        }
        JSONObject result = new JSONObject();
        result.put("list", list);
        return result;
    }

    /** A refund (type 1: paid, not yet delivered) or after-sale (type 2: completed) request for a reason of that type. */
    private static Object request(Call call, String type) throws Fail {
        JSONObject order = order(call);
        String status = order.getString("orderStatus");
        if ("1".equals(type) ? !CAN_REFUND.contains(status) : !"5".equals(status)) {
            throw new Fail("1002", "当前订单不能" + ("1".equals(type) ? "申请退款" : "申请售后"));
        }
        JSONObject reason = null;
        for (Object o : call.backend.data().getJSONArray("reasons")) {
            JSONObject r = (JSONObject) o;
            if (r.getString("reasonId").equals(call.param("reasonId")) && type.equals(r.getString("type"))) {
                reason = r;
            }
        }
        if (reason == null) {
            throw new Fail("1002", "请选择原因");
        }
        JSONObject refund = new JSONObject(true);
        refund.put("orderId", order.getString("orderId"));
        refund.put("type", type);
        refund.put("refundAmount", order.getString("totalAmount"));
        refund.put("reason", reason.getString("reason"));
        refund.put("content", call.param("content"));
        refund.put("statusName", "1".equals(type) ? "退款申请中" : "售后处理中");
        refund.put("addTime", now());
        call.backend.data().getJSONArray("refunds").add(refund);
        order.put("orderStatus", "1".equals(type) ? "7" : "8");
        track(order, "1".equals(type) ? "用户申请退款" : "用户申请售后", refund.getString("addTime"));
        return null;
    }

    private static Object refundDetail(Call call) throws Fail {
        JSONObject order = order(call);
        JSONObject latest = null;
        for (Object o : call.backend.data().getJSONArray("refunds")) {
            if (((JSONObject) o).getString("orderId").equals(order.getString("orderId"))) {
                latest = (JSONObject) o;
            }
        }
        if (latest == null) {
            throw new Fail("0002", "该订单没有退款");
        }
        return latest;
    }

    private static Object comment(Call call) throws Fail {
        JSONObject order = order(call);
        if (!"5".equals(order.getString("orderStatus")) || !"1".equals(order.getString("isEvaluate"))) {
            throw new Fail("1002", "该订单不能评价");
        }
        int score = call.params.getIntValue("score");
        if (score < 1 || score > 5) {
            throw new Fail("1002", "请为商家打分");
        }
        // The review joins the shop's reviews (takeout area) and the user's own (Mine area).
        JSONObject user = call.user();
        JSONObject review = new JSONObject(true);
        review.put("nickName", user.getString("nickName"));
        review.put("headPortrait", user.getString("headPortrait"));
        review.put("score", String.valueOf(score));
        review.put("content", call.param("content"));
        review.put("addTime", now().substring(0, 16));
        review.put("reply", "");
        for (Object o : call.backend.data().getJSONArray("shops")) {
            if (((JSONObject) o).getString("shopId").equals(order.getString("shopId"))) {
                ((JSONObject) o).getJSONArray("comments").add(review);
            }
        }
        JSONArray mine = call.backend.data().getJSONArray("myComments");
        JSONObject my = new JSONObject(true);
        my.put("commentId", "cm-" + order.getString("orderId"));
        my.put("userKey", user.getString("userKey"));
        my.put("shopName", order.getString("shopName"));
        my.put("score", String.valueOf(score));
        my.put("content", call.param("content"));
        my.put("addTime", now());
        my.put("reply", "");
        my.put("replyLooked", false);
        mine.add(my);
        order.put("isEvaluate", "0");
        return null;
    }

    private static void track(JSONObject order, String content, String time) {
        JSONObject step = new JSONObject(true);
        step.put("content", content);
        step.put("addTime", time);
        order.getJSONArray("tracks").add(step);
    }

    /** Day of the week of "yyyy-MM-dd ...", 0 = Sunday. */
    private static int day(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time(date.substring(0, 10) + " 00:00:00"));
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time " + text, e);
        }
    }
}
