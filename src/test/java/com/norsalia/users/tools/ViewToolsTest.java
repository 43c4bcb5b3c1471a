/*
 * Covers three view helpers on plain views built outside any activity: the CountDownTimerUtils
 * countdown on a button, MyLengthFilter on an EditText, and RunPriceInfoAdapter's rows. Countdown
 * time moves only as the test idles the Robolectric main looper.
 */
package com.norsalia.users.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.adapters.RunPriceInfoAdapter;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void countDownCountsAndResets() {
        TextView button = new TextView(app);
        // Counts 60000 ms in 1000 ms steps; the button is not clickable while counting.
        new CountDownTimerUtils(button, 60000, 1000).start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新获取（60s）", button.getText().toString());
        assertFalse(button.isClickable());
        // The first two characters carry one color span.
        assertEquals(1, ((Spanned) button.getText()).getSpans(0, 2, ForegroundColorSpan.class).length);
        // Three seconds of looper time take 60 down to 57.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("重新获取（57s）", button.getText().toString());
        // After the full minute the text resets and the button is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void lengthFilterLimitsAndReports() {
        final int[] calls = {0};
        MyLengthFilter filter = new MyLengthFilter(5, app);
        filter.setMaxLengthListener(() -> calls[0]++);
        EditText edit = new EditText(app);
        edit.setFilters(new InputFilter[]{filter});
        edit.setText("abc");
        // Three of five characters are used, so two of the four appended ones are kept.
        edit.append("defg");                 // cut to fit, no report
        assertEquals("abcde", edit.getText().toString());
        assertEquals(0, calls[0]);
        edit.append("x");                    // no room left: reported
        assertEquals("abcde", edit.getText().toString());
        assertEquals(1, calls[0]);
        edit.setText("abcd");
        // "abcd" leaves one character of room, and the emoji needs two chars, so nothing is added.
        edit.append("\uD83D\uDE00");        // a surrogate pair is never split
        assertEquals("abcd", edit.getText().toString());
    }

    @Test
    public void priceRowsBindDistanceAndPrice() {
        // "3,8" makes a flat-price row for up to 3 km at 8 yuan; "3-5,2" makes a per-kilometre row
        // of 2 yuan for the range 3 to 5 km.
        RunPriceInfoAdapter adapter = new RunPriceInfoAdapter(app, Arrays.asList("3,8", "3-5,2"));
        assertEquals(2, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(app);
        String[][] expected = {{"3公里及以内", "收费8元"}, {"3-5公里的超出部分", "每公里+2元"}};
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(expected[i][0], ((TextView) holder.itemView.findViewById(R.id.tv_distance)).getText().toString());
            assertEquals(expected[i][1], ((TextView) holder.itemView.findViewById(R.id.tv_price)).getText().toString());
        }
        // A null list gives zero rows.
        assertEquals(0, new RunPriceInfoAdapter(app, null).getItemCount());
    }
}
