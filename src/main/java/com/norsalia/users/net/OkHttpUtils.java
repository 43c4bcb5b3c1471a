/*
 * Wraps one OkHttpClient that is created lazily in a double-checked singleton. Four request
 * methods share it: two asynchronous JSON posts, one blocking JSON post that returns the raw
 * Response, and an asynchronous multipart file upload. The three JSON methods all build their
 * request through buildPost, which adds the same userKey each time and substitutes an empty map
 * for null params.
 */
package com.norsalia.users.net;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.base.ContactUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求工具（单例，共用一个 OkHttpClient）。
 * 接口请求都是 POST 到给定的 url，JSON 请求体：{"modular":..,"method":..,"userKey":..,"params":{..}}。
 */
public class OkHttpUtils {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * volatile makes the double-checked locking correct; without it, another thread could see a
     * non-null instance before its constructor had finished.
     */
    private static volatile OkHttpUtils instance;

    private final OkHttpClient client;

    private OkHttpUtils() {
        client = new OkHttpClient();
    }

    public static OkHttpUtils getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both passed the first check from each building an instance.
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    /** 异步请求，参数为字符串。 */
    public void doPost(String url, String modular, String method, Map<String, String> params, Callback callback) {
        client.newCall(buildPost(url, modular, method, params)).enqueue(callback);
    }

    /** 异步请求，参数值可为任意对象（按 JSON 序列化）。 */
    public void doPostWithObject(String url, String modular, String method, HashMap<String, Object> params,
                                 Callback callback) {
        client.newCall(buildPost(url, modular, method, params)).enqueue(callback);
    }

    /** 同步请求，须在子线程调用。 */
    public Response doPostExcute(String url, String modular, String method, HashMap<String, Object> params)
            throws IOException {
        // The caller owns the returned Response and must close its body, as GeneralOnSubscribe
        // does in its finally block.
        return client.newCall(buildPost(url, modular, method, params)).execute();
    }

    /** 上传一个文件（multipart，字段名 file），返回体为文件地址。 */
    public void doFile(String url, String filePath, Callback callback) {
        // The file's existence is not checked before the call is queued.
        File file = new File(filePath);
        // Unlike the JSON methods, this request carries no modular, method or userKey fields.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(FILE_TYPE, file))
                .build();
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }

    private Request buildPost(String url, String modular, String method, Map<String, ?> params) {
        // LinkedHashMap keeps insertion order, so the JSON is written with modular, method,
        // userKey and params in that order.
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("modular", modular);
        json.put("method", method);
        json.put("userKey", ContactUtils.USERKEY);
        // A null params map becomes an empty object: null gives "params":{} rather than
        // "params":null.
        json.put("params", params == null ? new HashMap<String, Object>() : params);
        RequestBody body = RequestBody.create(JSON_TYPE, JSON.toJSONString(json));
        return new Request.Builder().url(url).post(body).build();
    }
}
