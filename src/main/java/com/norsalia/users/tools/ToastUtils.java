/*
 * Keeps one Toast with a custom layout and reuses it for every message instead of making a new
 * Toast per call. getInstance builds it once from the application context, showMessage swaps the
 * text in the shared TextView and shows it, and toastCancel cancels it and clears both statics so
 * the next getInstance rebuilds everything.
 */
package com.norsalia.users.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.users.R;

/**
 * 解决连续点击导致提示框消失缓慢问题
 */
public class ToastUtils {
    private static volatile ToastUtils mToastUtils;
    /**
     * Shared by the instance; showMessage needs it non-null, which holds until toastCancel.
     */
    private static Toast toast = null;
    private TextView textView;

    private ToastUtils(Context context) {
        toast = Toast.makeText(context.getApplicationContext(), null, Toast.LENGTH_SHORT);
        View toastView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.view_toast_layout, null);
        textView = (TextView) toastView.findViewById(R.id.toast_tv);
        // Built on the application context so the Toast does not hold an activity.
        toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);

    }

    /**
     * Double-checked locking. volatile makes the built instance visible to other threads. Only the
     * application context of the first call is kept, until toastCancel.
     */
    public static ToastUtils getInstance(Context context) {
        if (mToastUtils == null) {
            synchronized (ToastUtils.class) {
                if (mToastUtils == null) {
                    mToastUtils = new ToastUtils(context);
                }
            }
        }
        return mToastUtils;
    }


    public void showMessage(int toastMsg) {
        // The int overload takes a string resource ID, which setText resolves.
        textView.setText(toastMsg);
        toast.show();
    }

    public void showMessage(String toastMsg) {

        textView.setText(toastMsg);
        toast.show();
    }

    public void toastCancel() {
        //在整个activity退出后，Toast也不退出的问题
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // Clearing the instance makes the next getInstance build a new Toast and view from the
        // context given then.
        mToastUtils = null;
    }
}
