package com.norsalia.users.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountTimerTextViewTest {

    @Test
    public void ticksMinutesAndSecondsThenStops() {
        final StringBuilder log = new StringBuilder();
        CountTimerTextView tv = new CountTimerTextView(RuntimeEnvironment.getApplication());
        tv.setTimes(61000);
        tv.setCountDownListener(new CountTimerTextView.CountDownListener() {
            @Override
            public void tick(int minute, int second) {
                if (log.length() == 0) {
                    log.append(minute).append(":").append(second).append(";");
                }
            }

            @Override
            public void stopTick() {
                log.append("stop");
            }
        });
        tv.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1:1;", log.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals("1:1;stop", log.toString());
    }
}
