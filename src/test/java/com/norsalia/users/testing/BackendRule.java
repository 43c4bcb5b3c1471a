package com.norsalia.users.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norsalia.users.base.ContactUtils;

import org.junit.rules.ExternalResource;

import backend.Backend;

/**
 * Starts the backend stand-in on a free port with fresh data (use as @Rule: one per test), points the JVM's HTTP
 * proxy at it (the app keeps its URLs) and logs out (USERKEY "0"); stops it and clears the proxy afterwards.
 */
public class BackendRule extends ExternalResource {

    private Backend backend;

    @Override
    protected void before() {
        backend = Backend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        ContactUtils.USERKEY = "0";
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        backend.stop();
        ContactUtils.USERKEY = "0";
    }

    public Backend backend() {
        return backend;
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
