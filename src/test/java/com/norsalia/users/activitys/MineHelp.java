/*
 * Test helpers for Robolectric screens. `rows` lays out a RecyclerView at a fixed size and reads
 * each row's visible TextViews, joined with " | ". `started` takes the last started activity's
 * intent and shortens its class name.
 */
package com.norsalia.users.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Small helpers of the Mine tests. */
final class MineHelp {

    /** The shown texts of each row of the list. */
    static List<String> rows(RecyclerView list) {
        // Measuring and laying out at 1080 by 5000 pixels makes the list create child views for
        // its rows; only rows that fit in that height become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            // Each row must be a ViewGroup whose direct children are all TextViews; any other
            // child type throws ClassCastException.
            ViewGroup item = (ViewGroup) list.getChildAt(i);
            for (int j = 0; j < item.getChildCount(); j++) {
                TextView tv = (TextView) item.getChildAt(j);
                if (tv.getVisibility() == View.VISIBLE) {
                    // Hidden texts are skipped, and " | " goes only between shown texts, so texts
                    // A, hidden B and C read "A | C".
                    row.append(row.length() > 0 ? " | " : "").append(tv.getText());
                }
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** The class the activity started last (and forgets it). */
    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so the next call sees the
        // following start or null. Null gives null; ".activitys.LoginAct" becomes "LoginAct".
        return intent == null ? null : intent.getComponent().getShortClassName().replace(".activitys.", "");
    }

    private MineHelp() {
    }
}
