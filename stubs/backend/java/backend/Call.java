// Part of the backend stand-in (stubs/backend).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** One API request: {"modular","method","userKey","params"} as the app's OkHttpUtils sends it. */
public class Call {

    /** The request's "params" (never null). */
    public final JSONObject params;
    public final String userKey;
    public final Backend backend;

    Call(JSONObject params, String userKey, Backend backend) {
        this.params = params == null ? new JSONObject() : params;
        this.userKey = userKey;
        this.backend = backend;
    }

    /** A param as a string (numbers and lists as their JSON text); null when absent. */
    public String param(String key) {
        return params.getString(key);
    }

    /** The user of data "users" whose userKey is the request's, else Fail("1001", "请先登录"). */
    public JSONObject user() throws Fail {
        JSONArray users = backend.data().getJSONArray("users");
        if (users != null && userKey != null && !userKey.isEmpty() && !"0".equals(userKey)) {
            for (int i = 0; i < users.size(); i++) {
                JSONObject user = users.getJSONObject(i);
                if (userKey.equals(user.getString("userKey"))) {
                    return user;
                }
            }
        }
        throw new Fail("1001", "请先登录");
    }
}
