/*
 * A dialog built from a layout that keeps references to the title, the content, the two buttons
 * and the divider between them. The title starts hidden and appears only when setTitleStr gets
 * non-empty text. The setters change text, colour or visibility and can be called at any time
 * after construction. One click handler serves both buttons: it dismisses the dialog, then tells
 * cancel from sure by comparing the clicked view.
 */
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
 * 通知框：标题、内容、取消/确定两个按钮。每个按钮先关闭对话框，再通知监听（可为空）。
 */
public class NoticeDialog extends Dialog implements View.OnClickListener {
    private TextView titleTv;
    private TextView contentTv;
    private TextView cancelTv;
    private TextView sureTv;
    private View lineV;
    private DialogBtnClickListener dialogBtnClickListener;

    public NoticeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_notice);
        titleTv = (TextView) findViewById(R.id.notice_title_tv);
        contentTv = (TextView) findViewById(R.id.notice_content_tv);
        cancelTv = (TextView) findViewById(R.id.notice_cancel_tv);
        sureTv = (TextView) findViewById(R.id.notice_sure_tv);
        lineV = findViewById(R.id.notice_line_v);
        // The dialog itself is the shared listener; onClick works out which button was pressed.
        cancelTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        titleTv.setVisibility(View.GONE);
    }

    /**
     * Returns this so calls can be chained; PhoneNoticeDialog narrows the return type.
     */
    public NoticeDialog setCancelTxtColor(@StringRes int strRes, @ColorRes int colorRes) {
        setBtn(cancelTv, strRes, colorRes);
        return this;
    }

    public NoticeDialog setSureTxtColor(@StringRes int strRes, @ColorRes int colorRes) {
        setBtn(sureTv, strRes, colorRes);
        return this;
    }

    /**
     * 0 leaves that text or colour as it is.
     */
    public void setBtnTv(@StringRes int cancelStr, @ColorRes int cancelColor, @StringRes int sureStr, @ColorRes int sureColor) {
        setBtn(cancelTv, cancelStr, cancelColor);
        setBtn(sureTv, sureStr, sureColor);
    }

    private void setBtn(TextView tv, int strRes, int colorRes) {
        // 0 means keep the current value, so setBtnTv(0, 0, R.string.x, 0) changes only the sure
        // text.
        if (strRes != 0) {
            tv.setText(strRes);
        }
        if (colorRes != 0) {
            tv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /**
     * An empty title hides the title; colour 0 is the default colour.
     */
    public void setTitleContent(String title, @ColorRes int titleColor, String content, @ColorRes int contentColor) {
        setTitleStr(title, titleColor);
        setContentStr(content);
        // Unlike setBtn, the content colour is always applied, so 0 resets it to color_606060
        // instead of keeping the earlier colour.
        contentTv.setTextColor(ContextCompat.getColor(getContext(), contentColor != 0 ? contentColor : R.color.color_606060));
    }

    public void setTitleStr(String title, @ColorRes int titleColor) {
        // Visibility follows the text: null or "" hides the title.
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleTv.setText(title);
        // A colour of 0 falls back to color_333333.
        titleTv.setTextColor(ContextCompat.getColor(getContext(), titleColor != 0 ? titleColor : R.color.color_333333));
    }

    public void setContentStr(String content) {
        contentTv.setText(content);
    }

    public void setBtnVisiable(boolean cancelVisible, boolean sureVisible) {
        cancelTv.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        sureTv.setVisibility(sureVisible ? View.VISIBLE : View.GONE);
        // The divider shows only when both buttons are visible, so a lone button has no line
        // beside it.
        lineV.setVisibility(cancelVisible && sureVisible ? View.VISIBLE : View.GONE);
    }

    public void setDialogBtnClick(DialogBtnClickListener dialogBtnClickListener) {
        this.dialogBtnClickListener = dialogBtnClickListener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses even when no listener is set, so either button always closes the dialog.
        dismiss();
        if (dialogBtnClickListener == null) {
            return;
        }
        // Compares view references; any view other than cancelTv goes to sureBtn, and only sureTv
        // is registered besides it.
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
