/*
 * Builds a sheet anchored to the bottom of the screen. Its item rows are created in code from the
 * SheetItemBean list and placed above the cancel row, which comes from the layout. Each row's
 * click handler holds its own index; it dismisses the sheet and then reports that index. The
 * cancel row only dismisses and reports nothing.
 */
package com.norsalia.users.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.beans.SheetItemBean;
import com.norsalia.users.tools.Tools;

/**
 * 底部操作菜单：每项一行，最下面是取消。点一项先关闭菜单，再以该项序号（从 0 起）通知监听。
 */
public class ActionSheetDialog extends Dialog {

    public ActionSheetDialog(Context context, String cancel, final OnSheetItemClickListener listener, SheetItemBean... items) {
        super(context, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.dialog_action_sheet);
        Window window = getWindow();
        // Makes the sheet full width and as tall as its content, pinned to the bottom edge; the
        // null check skips this when the dialog has no window.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView cancelTv = (TextView) findViewById(R.id.sheet_cancel_tv);
        // A null cancel text keeps whatever text the layout gives the cancel row.
        if (cancel != null) {
            cancelTv.setText(cancel);
        }
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout itemsLl = (LinearLayout) findViewById(R.id.sheet_items_ll);
        // A null items array adds no rows, which leaves only the cancel row.
        for (int i = 0; items != null && i < items.length; i++) {
            // Copy of i for the anonymous listener, which can only capture an effectively final
            // local; the third row reports 2.
            final int which = i;
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(17);
            tv.setText(items[i].getText());
            // getColor() is used as a colour resource id; 0 falls back to color_333333.
            tv.setTextColor(ContextCompat.getColor(context, items[i].getColor() != 0 ? items[i].getColor() : R.color.color_333333));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means a listener that opens another dialog does so after
                    // this one has closed.
                    dismiss();
                    if (listener != null) {
                        listener.onClick(which);
                    }
                }
            });
            // Each row is full width and 48dp tall, converted to px for the current screen
            // density.
            itemsLl.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.dp2px(context, 48)));
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
