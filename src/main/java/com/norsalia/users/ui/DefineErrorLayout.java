/*
 * A status layer that builds its own views in code: a centred vertical box holding a progress bar,
 * a message and a retry text, all hidden until a show method runs. showLoading, showEmpty and
 * showError go through one private show, which hides the bound content, shows this layer and
 * switches the three children. showSuccess does the reverse. bindView should be called before the
 * states are used; without it only this layer's own visibility changes.
 */
package com.norsalia.users.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.tools.Tools;

/**
 * 状态层：加载中 / 无数据 / 加载失败（带重新加载按钮）/ 成功。成功时隐藏自己并显示绑定的内容，
 * 其余状态隐藏内容并显示自己。
 */
public class DefineErrorLayout extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView messageTv;
    private final TextView retryTv;
    private View contentView;

    public DefineErrorLayout(Context context) {
        this(context, null);
    }

    public DefineErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The box fills the layer and centres its children, so spinner, message and button sit in
        // the middle of the content area.
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        box.addView(progressBar);
        messageTv = new TextView(context);
        messageTv.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        // 10dp above and below the message separate it from the spinner and the button.
        messageTv.setPadding(0, Tools.dp2px(context, 10), 0, Tools.dp2px(context, 10));
        box.addView(messageTv);
        retryTv = new TextView(context);
        retryTv.setText(R.string.base_retry);
        retryTv.setTextColor(ContextCompat.getColor(context, R.color.color_5cc0bd));
        int pad = Tools.dp2px(context, 8);
        // Horizontal padding is twice the vertical padding, which widens the tap area of the retry
        // text.
        retryTv.setPadding(pad * 2, pad, pad * 2, pad);
        box.addView(retryTv);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // All three children start hidden; the layer itself stays visible until a show method
        // runs.
        progressBar.setVisibility(GONE);
        messageTv.setVisibility(GONE);
        retryTv.setVisibility(GONE);
    }

    /**
     * The content this layer stands in for.
     */
    public void bindView(View content) {
        this.contentView = content;
    }

    public void setOnButtonClick(View.OnClickListener listener) {
        // The retry text is only visible in the error state, so this listener can only be
        // triggered from that state.
        retryTv.setOnClickListener(listener);
    }

    public void showSuccess() {
        setVisibility(GONE);
        setContentVisibility(VISIBLE);
    }

    public void showLoading() {
        // A message of 0 means no text: only the spinner is shown.
        show(true, 0, false);
    }

    public void showEmpty() {
        show(false, R.string.base_empty, false);
    }

    public void showError() {
        show(false, R.string.base_error, true);
    }

    private void show(boolean loading, int message, boolean retry) {
        setContentVisibility(GONE);
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        // 0 stands for no message. The text is set only when the value is non-zero, so 0 is never
        // looked up as a string resource.
        messageTv.setVisibility(message != 0 ? VISIBLE : GONE);
        if (message != 0) {
            messageTv.setText(message);
        }
        retryTv.setVisibility(retry ? VISIBLE : GONE);
    }

    private void setContentVisibility(int visibility) {
        // When nothing is bound, the content step is skipped.
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }
}
