// Part of the backend stand-in (stubs/backend).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Mine area's modular/method pairs: login, the user's info and counts, invite code, addresses, messages,
 * collections, own reviews and feedback. Data: "serviceTel" (the platform's customer service number), "users"
 * (phone, password, userKey, nickName, headPortrait, inviteCode), and per user (by userKey) "addresses",
 * "messages" (userKey "" = to everyone), "collects" (shopId, name and address from the record, else from
 * "shops"/"groupShops"), "myComments" (replyLooked false on a reply = a new reply the user has not seen).
 */
public final class MineApi {

    static void register(Backend b) {
        b.on("login", "userAppLogin", MineApi::login);
        b.on("useraccount", "queryUserInfo", call -> {
            JSONObject user = call.user();
            JSONObject info = new JSONObject(true);
            info.put("name", user.getString("nickName"));
            info.put("headPortrait", user.getString("headPortrait"));
            info.put("phone", user.getString("phone"));
            return info;
        });
        b.on("useraccount", "queryUserInfoByUserKey", MineApi::myInfo);
        b.on("useraccount", "queryInviteCode", call -> call.user().getString("inviteCode"));
        b.on("address", "queryAddressList", call -> own(call, "addresses", false));
        b.on("message", "queryAppMessageList", call -> {
            JSONArray list = own(call, "messages", true);
            list.sort((x, y) -> ((JSONObject) y).getString("addTime").compareTo(((JSONObject) x).getString("addTime")));
            return list;
        });
        b.on("collect", "queryAppIsCollect", MineApi::collects);
        b.on("commect", "appMyComments", call -> own(call, "myComments", false));
        b.on("feedback", "addFeedBack", MineApi::addFeedBack);
    }

    private static Object login(Call call) throws Fail {
        String phone = call.param("phone");
        String password = call.param("password");
        JSONArray users = call.backend.data().getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (phone.equals(user.getString("phone"))) {
                if (!password.equals(user.getString("password"))) {
                    throw new Fail("1004", "密码错误，请重新输入");
                }
                JSONObject result = new JSONObject(true);
                result.put("userKey", user.getString("userKey"));
                return result;
            }
        }
        throw new Fail("1003", "该手机号未注册");
    }

    private static Object myInfo(Call call) throws Fail {
        int newReplies = 0;
        JSONArray comments = own(call, "myComments", false);
        for (int i = 0; i < comments.size(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            String reply = comment.getString("reply");
            if (reply != null && !reply.isEmpty() && !comment.getBooleanValue("replyLooked")) {
                newReplies++;
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("serviceTel", call.backend.data().getString("serviceTel"));
        info.put("collectCount", own(call, "collects", false).size());
        info.put("eveluateCount", comments.size());
        info.put("isLook", newReplies);
        return info;
    }

    private static Object collects(Call call) throws Fail {
        JSONArray list = own(call, "collects", false);
        for (int i = 0; i < list.size(); i++) {
            JSONObject collect = list.getJSONObject(i);
            JSONObject shop = shop(call.backend.data(), collect.getString("shopId"));
            if (shop != null) {
                collect.putIfAbsent("shopName", shop.getString("shopName"));
                collect.putIfAbsent("shopAddress", shop.getString("shopAddress"));
            }
        }
        return list;
    }

    private static Object addFeedBack(Call call) throws Fail {
        JSONObject user = call.user();
        JSONArray feedbacks = user.getJSONArray("feedbacks");
        if (feedbacks == null) {
            feedbacks = new JSONArray();
            user.put("feedbacks", feedbacks);
        }
        JSONObject feedback = new JSONObject(true);
        feedback.put("content", call.param("content"));
        feedback.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        feedbacks.add(feedback);
        return feedbacks.size();
    }

    /** The entries of a data section that belong to the caller (and, if toAll, those with userKey ""). */
    private static JSONArray own(Call call, String section, boolean toAll) throws Fail {
        String userKey = call.user().getString("userKey");
        JSONArray all = call.backend.data().getJSONArray(section);
        JSONArray mine = new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            JSONObject entry = all.getJSONObject(i);
            String owner = entry.getString("userKey");
            if (userKey.equals(owner) || (toAll && (owner == null || owner.isEmpty()))) {
                mine.add(entry);
            }
        }
        return mine;
    }

    private static JSONObject shop(JSONObject data, String shopId) {
        for (String section : new String[]{"shops", "groupShops"}) {
            JSONArray shops = data.getJSONArray(section);
            for (int i = 0; i < shops.size(); i++) {
                if (shopId.equals(shops.getJSONObject(i).getString("shopId"))) {
                    return shops.getJSONObject(i);
                }
            }
        }
        return null;
    }
}
