/*
 * A bottom sheet holding an edit text prefilled with the current remark. The sure button dismisses
 * the sheet, then passes the trimmed text to the listener given to setListener. Closing the sheet
 * any other way reports nothing.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.norsalia.users.R;

/**
 * 订单备注：编辑当前备注，点确定返回输入的文字
 */
public class RemarkDialog extends Dialog {

    private EditText remarkEt;
    private OnReturnMessageListener listener;

    public RemarkDialog(Context context, String currentRemark) {
        super(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remark, null);
        setContentView(view);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            // Makes the sheet full width and as tall as its content, at the bottom of the screen;
            // this is skipped when there is no window.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        remarkEt = view.findViewById(R.id.remark_et);
        remarkEt.setText(currentRemark);
        // Puts the cursor after the prefilled text, so typing appends to it.
        remarkEt.setSelection(remarkEt.getText().length());
        view.findViewById(R.id.remark_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // Trimming drops leading and trailing whitespace, so input of only spaces is
                    // returned as "".
                    listener.onReturn(remarkEt.getText().toString().trim());
                }
            }
        });
    }

    public void setListener(OnReturnMessageListener listener) {
        this.listener = listener;
    }

    public interface OnReturnMessageListener {
        void onReturn(String message);
    }
}
