package com.norsalia.users.ui;

import android.app.Activity;
import android.app.Dialog;

import com.norsalia.users.R;

/**
 * 加载框
 */
public class LoadingUtils {

    /**
     * A loading dialog over activity; back cancels it, a touch outside does not.
     */
    public static Dialog loadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.CommonDialogStyle);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
