/*
 * A NoticeDialog whose chaining setters return PhoneNoticeDialog, plus one setter that changes
 * only the sure button's text.
 */
package com.norsalia.users.ui;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

/**
 * 拨打电话的确认框（内容为号码，确定按钮为“呼叫”）：一个通知框，确定按钮的文字可换。
 */
public class PhoneNoticeDialog extends NoticeDialog {

    public PhoneNoticeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public PhoneNoticeDialog setCancelTxtColor(@StringRes int strRes, @ColorRes int colorRes) {
        super.setCancelTxtColor(strRes, colorRes);
        return this;
    }

    @Override
    public PhoneNoticeDialog setSureTxtColor(@StringRes int strRes, @ColorRes int colorRes) {
        super.setSureTxtColor(strRes, colorRes);
        return this;
    }

    public void setSureTxt(@StringRes int strRes) {
        // The zeros leave the cancel text, cancel colour and sure colour unchanged; only the sure
        // text is replaced.
        setBtnTv(0, 0, strRes, 0);
    }
}
