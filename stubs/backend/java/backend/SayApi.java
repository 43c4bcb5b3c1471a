// Part of the backend stand-in (stubs/backend).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Say area: writeSquareSay/addSquareSay (PublicSayAct) stores a say in data "says" with what was sent
 * (content, userId, enlosureType, picture or relId), a new sayId and its time; only a logged-in user may post.
 * Pictures are uploaded before (Backend's /upload, data "uploads"), and "picture" carries their URLs.
 */
public final class SayApi {
    static void register(Backend b) {
        b.on("writeSquareSay", "addSquareSay", call -> {
            call.user();
            JSONArray says = call.backend.data().getJSONArray("says");
            JSONObject say = new JSONObject(true);
            say.put("sayId", String.valueOf(says.size() + 1));
            say.putAll(call.params);
            say.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            says.add(say);
            return say;
        });
    }
}
