package com.norsalia.users.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import backend.Backend;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Starts the backend stand-in on a free port with fresh data (use as @Rule: one per test), points the JVM's HTTP
 * proxy at it (the app keeps its URLs), logs out (USERKEY "0") and moves the clock past earlier tests' clicks; stops
 * it, clears the proxy and drops the app client's pooled connections afterwards.
 */
public class BackendRule extends ExternalResource {

    private Backend backend;

    @Override
    protected void before() {
        backend = Backend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        ContactUtils.USERKEY = "0";
        // Each test's clock starts afresh: move it past the last click of earlier tests (Tools.notFastClick).
        while (!Tools.notFastClick()) {
            ShadowSystemClock.advanceBy(Duration.ofHours(1));
        }
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        backend.stop();
        ContactUtils.USERKEY = "0";
        try {
            // The shared client would otherwise reuse its pooled connection to this stopped stand-in's port.
            Field client = OkHttpUtils.class.getDeclaredField("client");
            client.setAccessible(true);
            ((OkHttpClient) client.get(OkHttpUtils.getInstance())).connectionPool().evictAll();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public Backend backend() {
        return backend;
    }

    /**
     * Starts an activity with the stand-in held (it answers one request at a time) until the activity's first layout
     * is done, as on a device, which draws long before a reply comes back (the shop page loads its goods on an event
     * its pager's fragment must already be listening for).
     */
    public <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) throws Exception {
        final CountDownLatch entered = new CountDownLatch(1);
        final CountDownLatch gate = new CountDownLatch(1);
        backend.on("test", "gate", c -> {
            entered.countDown();
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return null;
        });
        OkHttpUtils.getInstance().doPostWithObject("http://gate.example/", "test", "gate", new HashMap<>(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
        entered.await();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        gate.countDown();
        return controller;
    }

    /** A condition checked between idles of the main looper. */
    public interface Condition {
        boolean met() throws Exception;
    }

    /** Idles the Robolectric main looper until the condition holds; fails after about 10 s. */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            Thread.sleep(10);
        }
    }
}
