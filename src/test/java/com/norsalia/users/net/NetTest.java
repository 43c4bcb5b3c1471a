package com.norsalia.users.net;

import static org.junit.Assert.assertEquals;

import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.exception.InterfaceFailException;
import com.norsalia.users.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/** A request through the proxy setting to the backend stand-in, and GeneralOnSubscribe's outcomes. */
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
}
