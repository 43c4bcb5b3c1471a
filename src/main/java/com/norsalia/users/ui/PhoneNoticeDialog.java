package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;

/**
 * 拨打电话的确认框（内容为号码，确定按钮为“呼叫”）。每个按钮先关闭对话框，再通知监听（可为空）。
 */
public class PhoneNoticeDialog extends Dialog implements View.OnClickListener {
    private TextView titleTv;
    private TextView contentTv;
    private TextView cancelTv;
    private TextView sureTv;
    private DialogBtnClickListener dialogBtnClickListener;

    public PhoneNoticeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_notice);
        titleTv = (TextView) findViewById(R.id.notice_title_tv);
        contentTv = (TextView) findViewById(R.id.notice_content_tv);
        cancelTv = (TextView) findViewById(R.id.notice_cancel_tv);
        sureTv = (TextView) findViewById(R.id.notice_sure_tv);
        cancelTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        titleTv.setVisibility(View.GONE);
    }

    public PhoneNoticeDialog setCancelTxtColor(@StringRes int strRes, @ColorRes int colorRes) {
        cancelTv.setText(strRes);
        cancelTv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public PhoneNoticeDialog setSureTxtColor(@StringRes int strRes, @ColorRes int colorRes) {
        sureTv.setText(strRes);
        sureTv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public void setSureTxt(@StringRes int strRes) {
        sureTv.setText(strRes);
    }

    /**
     * An empty title hides the title; colour 0 is the default colour.
     */
    public void setTitleContent(String title, @ColorRes int titleColor, String content, @ColorRes int contentColor) {
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleTv.setText(title);
        titleTv.setTextColor(ContextCompat.getColor(getContext(), titleColor != 0 ? titleColor : R.color.color_333333));
        contentTv.setText(content);
        contentTv.setTextColor(ContextCompat.getColor(getContext(), contentColor != 0 ? contentColor : R.color.color_606060));
    }

    public void setDialogBtnClick(DialogBtnClickListener dialogBtnClickListener) {
        this.dialogBtnClickListener = dialogBtnClickListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (dialogBtnClickListener == null) {
            return;
        }
        if (v == cancelTv) {
            dialogBtnClickListener.cancelBtn();
        } else {
            dialogBtnClickListener.sureBtn();
        }
    }

    public interface DialogBtnClickListener {
        void cancelBtn();

        void sureBtn();
    }
}
