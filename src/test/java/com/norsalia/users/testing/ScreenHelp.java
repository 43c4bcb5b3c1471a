package com.norsalia.users.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Helpers of the screen tests: clicks, shown texts, the latest toast, the stand-in's orders. */
public final class ScreenHelp {

    /** Waits out the click guard (Tools.notFastClick) after an earlier click, clicks, and runs what the click posted. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast (null before any). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    /** The order of the stand-in's data with this orderId. */
    public static JSONObject order(BackendRule rule, String orderId) {
        for (Object o : rule.backend().data().getJSONArray("orders")) {
            if (orderId.equals(((JSONObject) o).getString("orderId"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError(orderId);
    }

    private ScreenHelp() {
    }
}
