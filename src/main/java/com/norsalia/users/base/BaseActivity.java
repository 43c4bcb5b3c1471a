/*
 * Base class for the app's screens. It fixes the order in which the subclass hooks run during
 * onCreate and throttles clicks before they reach widgetClick. Each activity owns a loading dialog
 * and a notice dialog, and each is created on first use. A static list records every instance from
 * onCreate until onDestroy, and removeALLActivityWithoutMain walks that list to close screens.
 * Helpers wrap toasts, the light status bar and starting other activities with optional extras.
 */
package com.norsalia.users.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.norsalia.users.R;
import com.norsalia.users.tools.ToastUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.LoadingUtils;
import com.norsalia.users.ui.NoticeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：  Activity基类
 * onCreate order: initParms (extras, never null), getLayout, setContentView, ButterKnife.bind,
 * mContext/mInflater, initView, doBusiness.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The main tab activity, which removeALLActivityWithoutMain keeps.
     */
    private static final String MAIN_ACTIVITY = "com.norsalia.users.activitys.MainAct";
    /**
     * This list is shared by every instance. Entries are added in onCreate and removed in
     * onDestroy, and both run in lifecycle callbacks without any locking.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    /**
     * mContext is assigned only after ButterKnife.bind, so it is still null while initParms runs.
     */
    public Context mContext;
    public LayoutInflater mInflater;
    /**
     * The dialog is made on the first call to showLoading and then reused until the activity is
     * destroyed.
     */
    private Dialog loadingDialog;
    /**
     * One dialog per activity is shared by all three showNoticeDialog overloads. Whichever
     * overload runs first picks the style it is built with, and later calls reuse that instance.
     */
    private NoticeDialog noticeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered before any hook runs, so removeALLActivityWithoutMain can
        // already see it.
        ACTIVITIES.add(this);
        Bundle extras = getIntent().getExtras();
        initParms(extras != null ? extras : new Bundle());
        setContentView(getLayout());
        // The first child of the content frame is the root view inflated from getLayout(), and
        // initView receives it.
        View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // Binding has to come after setContentView, because ButterKnife looks up views in the
        // layout that is now inflated.
        ButterKnife.bind(this);
        mContext = this;
        mInflater = LayoutInflater.from(this);
        initView(contentView);
        doBusiness(this);
    }

    public abstract void initParms(Bundle parms);

    public abstract int getLayout();

    public abstract void initView(View view);

    public abstract void doBusiness(Context mContext);

    public abstract void widgetClick(View v);

    @Override
    public void onClick(View view) {
        // widgetClick runs only when Tools.notFastClick() returns true.
        if (Tools.notFastClick()) {
            widgetClick(view);
        }
    }

    /**
     * Light status bar with dark icons (API 23+).
     */
    public void setSheetStatusBar() {
        // Below API 23 this method changes nothing, because the light status bar flag needs that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // Clearing translucency and adding the system-bar-background flag lets the window
            // paint the status bar itself, which is what makes setStatusBarColor take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void toast(String text) {
        ToastUtils.getInstance(this).showMessage(text);
    }

    public void toast(int resId) {
        ToastUtils.getInstance(this).showMessage(resId);
    }

    public void showLoading() {
        if (loadingDialog == null)
            loadingDialog = LoadingUtils.loadingDialog(this);
        // Showing is skipped while the activity is finishing, because its window is going away.
        // The isShowing check makes repeated calls do nothing.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Nothing happens if showLoading never ran or the dialog is already closed, so onDestroy
        // can call this without checking.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 通知框
     */
    public void showNoticeDialog(@StringRes int cancelStr, @ColorRes int cancelColor, @StringRes int sureStr, @ColorRes int sureColor,
                                 @NonNull String titleStr, @ColorRes int titleColor, @NonNull String contentStr, @ColorRes int contentColor,
                                 NoticeDialog.DialogBtnClickListener dialogBtnClickListener) {
        // The style is fixed when the dialog is first created. If another overload made the dialog
        // first, this call keeps that overload's style.
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(this, R.style.ActionSheetDialogStyle);
        }
        noticeDialog.setBtnTv(cancelStr, cancelColor, sureStr, sureColor);
        noticeDialog.setTitleContent(titleStr, titleColor, contentStr, contentColor);
        noticeDialog.setDialogBtnClick(dialogBtnClickListener);
        noticeDialog.show();
    }

    /**
     * 通知框（标题 + 内容）
     */
    public void showNoticeDialog(String title, String contentStr, NoticeDialog.DialogBtnClickListener dialogBtnClickListener) {
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
        }
        // Unlike the first overload, this one leaves the button texts as they were last set.
        noticeDialog.setTitleContent(title, 0, contentStr, 0);
        noticeDialog.setBtnVisiable(true, true);
        noticeDialog.setDialogBtnClick(dialogBtnClickListener);
        noticeDialog.show();
    }

    /**
     * 通知框
     */
    public void showNoticeDialog(@NonNull String contentStr, NoticeDialog.DialogBtnClickListener dialogBtnClickListener) {
        if (noticeDialog == null) {
            // The cancel and confirm texts and colours are set only when this overload creates the
            // dialog. A dialog made earlier by another overload keeps its earlier buttons.
            noticeDialog = new NoticeDialog(this, R.style.ActionSheetDialogStyle).setCancelTxtColor(R.string.cancel_str, R.color.color_34AEFF).setSureTxtColor(R.string.sure_str, R.color.color_34AEFF);
        }
        // The title is passed as an empty string, so only the content is supplied.
        noticeDialog.setTitleContent("", 0, contentStr, 0);
        noticeDialog.setDialogBtnClick(dialogBtnClickListener);
        noticeDialog.show();
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        // Extras are added only for a non-null bundle, which is why startActivity(clz) can pass
        // null.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle means the started activity gets no extras.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public void startActivityFinishThis(Class<?> clz, Bundle bundle) {
        startActivity(clz, bundle);
        // Finishing after the start takes this screen off the back stack, so pressing back does
        // not return to it.
        finish();
    }

    /**
     * Finishes every live activity of this application except the main tab activity.
     */
    public void removeALLActivityWithoutMain() {
        // The loop walks a copy, so it is unaffected if ACTIVITIES changes while activities are
        // finishing.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            // Only activities of this application are finished. The main activity is spared by
            // comparing class-name strings with MAIN_ACTIVITY, so that constant must track the
            // main class's full name. The caller is finished too unless it is the main activity.
            if (activity.getApplication() == getApplication()
                    && !MAIN_ACTIVITY.equals(activity.getClass().getName()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed before the window goes away so neither is left attached to a
        // destroyed activity.
        hideLoading();
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        // Removing the entry keeps the static list from holding a destroyed activity.
        ACTIVITIES.remove(this);
        super.onDestroy();
    }
}
