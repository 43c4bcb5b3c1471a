package com.norsalia.users.net;

import static com.norsalia.users.testing.BackendRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.exception.InterfaceFailException;
import com.norsalia.users.testing.BackendRule;
import com.norsalia.users.tools.JsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** The wire format through the proxy setting to the backend stand-in, and GeneralOnSubscribe's outcomes. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    private static final String URL = "http://read.takeout.example/read_interface/cmd/";

    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void generalOnSubscribeMapsTheReplyCodes() throws Exception {
        // carries userKey and params: the handler answers from the matching user of data.json
        rule.backend().on("t", "greet", call -> call.user().getString("nickName") + call.param("n"));
        rule.backend().on("t", "broken", call -> { throw new IllegalStateException("boom"); });
        HashMap<String, Object> params = new HashMap<>();
        params.put("n", 2);

        TestObserver<GeneralResultBean<String>> notLoggedIn = Observable.create(
                new GeneralOnSubscribe<>(URL, "t", "greet", params, String.class)).test();
        notLoggedIn.assertError(e -> e instanceof InterfaceFailException
                && "1001".equals(((InterfaceFailException) e).getErrorCode()) && "请先登录".equals(e.getMessage()));

        ContactUtils.USERKEY = "uk-1002";
        TestObserver<GeneralResultBean<String>> ok = Observable.create(
                new GeneralOnSubscribe<>(URL, "t", "greet", params, String.class)).test();
        ok.assertComplete().assertValueCount(1);
        assertEquals("阿梅2", ok.values().get(0).getResult());

        Observable.create(new GeneralOnSubscribe<>(URL, "t", "broken", params, Object.class)).test()
                .assertError(IOException.class);
    }

    @Test
    public void unknownPairAnswers9999() throws Exception {
        try (Response response = OkHttpUtils.getInstance().doPostExcute(URL, "nope", "missing", new HashMap<>())) {
            GeneralResultBean<JSONObject> bean = JsonUtils.parseGeneralResult(response.body().string(), JSONObject.class);
            assertEquals("9999", bean.getResultcode());
            assertTrue(bean.getResultdesc(), bean.getResultdesc().contains("nope/missing"));
        }
    }

    @Test
    public void uploadedFileIsServedAtItsUrl() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(file.toPath(), bytes);
        AtomicReference<String> url = new AtomicReference<>();
        OkHttpUtils.getInstance().doFile("http://upload.example/file/upload", file.getPath(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                url.set("failed " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                url.set(response.body().string());
            }
        });
        waitFor(() -> url.get() != null);
        assertTrue(url.get(), url.get().startsWith("http://img.example/upload/"));
        assertEquals(1, rule.backend().data().getJSONArray("uploads").size());

        AtomicReference<byte[]> served = new AtomicReference<>();
        AtomicReference<byte[]> other = new AtomicReference<>();
        OkHttpUtils.getInstance().doGet(url.get(), bodyInto(served));
        OkHttpUtils.getInstance().doGet("http://img.example/shop/none.png", bodyInto(other));
        waitFor(() -> served.get() != null && other.get() != null);
        assertArrayEquals(bytes, served.get());
        assertEquals("PNG", new String(other.get(), 1, 3, "US-ASCII"));
    }

    private static Callback bodyInto(AtomicReference<byte[]> into) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                into.set(new byte[0]);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                into.set(response.body().bytes());
            }
        };
    }
}
