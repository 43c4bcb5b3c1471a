package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
        remarkEt = view.findViewById(R.id.remark_et);
        remarkEt.setText(currentRemark);
        remarkEt.setSelection(remarkEt.getText().length());
        view.findViewById(R.id.remark_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onReturn(remarkEt.getText().toString().trim());
                }
            }
        });
    }

    public void setListener(OnReturnMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public interface OnReturnMessageListener {
        void onReturn(String message);
    }
}
