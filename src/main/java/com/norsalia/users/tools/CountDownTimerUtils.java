package com.norsalia.users.tools;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.norsalia.users.R;

/**
 * Description：倒计时工具类-用于从服务器获取验证码的倒计时
 */

public class CountDownTimerUtils extends CountDownTimer {
    /**
     * The button whose label, colours and clickability the countdown drives.
     */
    private TextView mTextView;

    /**
     * @param textView          The TextView
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    /**
     * Called every countDownInterval. The button stays unclickable, and the seconds are truncated,
     * so 59500 ms shows "59s".
     */
    @Override
    public void onTick(long millisUntilFinished) {
       mTextView.setClickable(false); //设置不可点击
        mTextView.setTextColor(Color.WHITE);
        mTextView.setText(mTextView.getResources().getString(R.string.resend_code) + "（" + millisUntilFinished / 1000 + "s）");  //设置倒计时时间
        mTextView.setBackgroundResource(R.color.color_dadada);
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());  //获取按钮上的文字
        // The span below covers indices 0 and 1, so the label must be at least two characters
        // long, or setSpan throws.
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        /**
         * public void setSpan(Object what, int start, int end, int flags) {
         * 主要是start跟end，start是起始位置,无论中英文，都算一个。
         * 从0开始计算起。end是结束位置，所以处理的文字，包含开始位置，但不包含结束位置。
         */
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    /**
     * Restores the clickable state and the idle look, with the plain label and no seconds.
     */
    @Override
    public void onFinish() {
        mTextView.setText(R.string.resend_code);
        mTextView.setClickable(true);//重新获得点击
        mTextView.setTextColor(Color.BLACK);
        mTextView.setBackgroundResource(R.drawable.shape_btn_noclick_bg);  //还原背景色
    }
}
