/*
 * A text view that runs a CountDownTimer over the time given to setTimes, so setTimes must come
 * before start. It never changes its own text; instead the listener gets minutes and seconds on
 * each tick and stopTick at the end. start cancels any running timer first, so only one timer
 * reports at a time.
 */
package com.norsalia.users.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 倒计时文本：start() 后每秒以剩余的分、秒回调 tick，到 0 时回调 stopTick。
 */
public class CountTimerTextView extends AppCompatTextView {
    /**
     * Milliseconds left. It is read only when start runs, so calling setTimes later does not
     * change a running countdown.
     */
    private long times;
    private CountDownListener countDownListener;
    private CountDownTimer timer;

    public CountTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param millis the time left, in milliseconds
     */
    public void setTimes(long millis) {
        this.times = millis;
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void start() {
        // Without this cancel, a second start would leave two timers ticking into the same
        // listener.
        cancel();
        timer = new CountDownTimer(times, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up to whole seconds, so the first tick shows the full time.
                long seconds = (millisUntilFinished + 999) / 1000;
                if (countDownListener != null) {
                    // 125000 ms left gives 125 s, which is reported as tick(2, 5).
                    countDownListener.tick((int) (seconds / 60), (int) (seconds % 60));
                }
            }

            @Override
            public void onFinish() {
                // Cleared on finish so that a later cancel() has nothing to stop.
                timer = null;
                if (countDownListener != null) {
                    countDownListener.stopTick();
                }
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface CountDownListener {
        void tick(int minute, int second);

        void stopTick();
    }
}
