/*
 * Runs one Robolectric test method as a scripted driver: system properties choose the activity,
 * its extras and a click list, BackendRule opens it against the backend, and after each step
 * settle pumps the main looper before print walks the visible views, the latest dialog and toast,
 * and the next started activity.
 */
package com.norsalia.users;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README "## Start"), not a test: starts the backend stand-in, boots an activity (MainAct unless
 * -Dstart.activity names another) with the extras of -Dstart.extras=key=value,... (true/false → boolean, digits →
 * int, Name.CONSTANT → that enum of beans, else String), logged in when -Dstart.userKey is given, then clicks each
 * text of -Dstart.click=a,b,... and prints what the screen shows after each step (clicks wait out Tools.notFastClick on
 * the test clock).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class StartApp {

    /**
     * Supplies the backend and opens the activity through rule.open.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "MainAct");
        // A name containing a dot is used as a full class name, any other is looked up in the
        // activitys package; asSubclass throws if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(name.contains(".") ? name
                : "com.norsalia.users.activitys." + name).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            // The limit of 2 keeps later '=' in the value, e.g. "q=a=b" gives key q and value
            // "a=b"; pairs without '=' are skipped.
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) {
                continue;
            }
            if (kv[1].equals("true") || kv[1].equals("false")) {
                intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            } else if (kv[1].matches("-?\\d{1,9}")) {
                intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            } else if (kv[1].matches("[A-Z]\\w*\\.[A-Z_]+")) {
                String[] e = kv[1].split("\\.");
                intent.putExtra(kv[0], Enum.valueOf((Class) Class.forName("com.norsalia.users.beans." + e[0]), e[1]));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        // Set before the activity opens so its start-up already sees the login state; "0" is the
        // logged-out value.
        ContactUtils.USERKEY = System.getProperty("start.userKey", "0");
        Activity activity = rule.open(type, intent).get();
        settle();
        print("== " + type.getSimpleName(), activity);
        for (String text : System.getProperty("start.click", "").split(",")) {
            if (!text.isEmpty()) {
                View view = find(activity.getWindow().getDecorView(), text);
                // The matching text is often a label inside a clickable row, so the search climbs
                // to the nearest ancestor that has a click listener.
                while (view != null && !view.hasOnClickListeners()) {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
                if (view == null) {
                    System.out.println("== nothing to click shows \"" + text + "\"");
                    continue;
                }
                SystemClock.sleep(600);
                view.performClick();
                settle();
                print("== after clicking \"" + text + "\"", activity);
            }
        }
    }

    /**
     * About a second of looper idling in 10 ms real sleeps, giving backend calls on other threads
     * time to post their results back to the main thread.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The latest toast prints whenever one exists, even if it came from an earlier step; the
     * started activity is only peeked, not consumed, so it can print again after later steps.
     */
    private static void print(String title, Activity activity) {
        System.out.println(title);
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        System.out.print(out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder dialogTexts = new StringBuilder();
            texts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.print("  [dialog]\n" + dialogTexts);
        }
        if (ShadowToast.getLatestToast() != null) {
            StringBuilder toast = new StringBuilder();
            texts(ShadowToast.getLatestToast().getView(), toast);
            System.out.print("  [toast]\n" + toast);
        }
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null) {
            System.out.println("  [started] " + started.getComponent().getShortClassName() + " " + started.getExtras());
        }
    }

    /**
     * Hidden subtrees are skipped; an empty TextView falls back to its hint, newlines are
     * flattened to spaces, and a WebView shows its last loaded URL.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                out.append("  ").append(text.toString().replace('\n', ' ')).append('\n');
            }
        } else if (view instanceof WebView) {
            out.append("  [web] ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first search over visible views that returns the first TextView whose text equals the
     * given string exactly, in child order.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
