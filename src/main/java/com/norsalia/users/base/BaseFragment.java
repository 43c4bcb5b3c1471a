/*
 * Serves as the abstract base for support-library fragments: it inflates the subclass layout,
 * binds views with ButterKnife and sends lazy-loading visibility callbacks. onCreateView calls
 * getLayoutId(), then initView, then initParms with the saved state or else the arguments.
 * onViewCreated and setUserVisibleHint share the flags that initVariable resets in onCreate and
 * onDestroyView, so onFragmentFirstVisible (by default initData) fires once per created view and
 * onFragmentVisibleChange fires on visibility transitions. The rest are helpers for starting
 * activities gated on ContactUtils.USERKEY, toasts, a loading dialog, notice dialogs, forwarding
 * clicks to the host, and runtime permission requests through RxPermissions.
 */
package com.norsalia.users.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.norsalia.users.R;
import com.norsalia.users.activitys.LoginAct;
import com.norsalia.users.beans.SheetItemBean;
import com.norsalia.users.interfaces.FragemtsClickListener;
import com.norsalia.users.interfaces.PermissionListener;
import com.norsalia.users.tools.ToastUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ActionSheetDialog;
import com.norsalia.users.ui.LoadingUtils;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.PhoneNoticeDialog;

import io.reactivex.functions.Consumer;

/**
 * 类描述：  基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = BaseFragment.class.getSimpleName();
    public LayoutInflater mInflater;
    public Context mContext;
    public Activity mActivity;
    /**
     * Built lazily on the first showLoading call and reused afterwards, so each fragment shows at
     * most one loading dialog.
     */
    private Dialog loadingDialog;
    /**
     * Assigned in onCreateView and released in onDestroyView, so both run once per created view.
     */
    Unbinder unbinder;
    /**
     * A single instance shared by three showNoticeDialog overloads; the style and button settings
     * applied when it was first built stay in effect for calls through the other overloads.
     */
    private NoticeDialog noticeDialog;
    /**
     * Stays true until onFragmentFirstVisible has been dispatched for the current view;
     * initVariable sets it back to true.
     */
    private boolean isFirstVisible;
    private boolean isFragmentVisible;
    /**
     * Null means no view has been created since the last initVariable; setUserVisibleHint does
     * nothing while it is null.
     */
    private View rootView;
    private boolean isReuseView;
    /**
     * Set only when the host activity implements FragemtsClickListener; otherwise it stays null
     * and sendClick does nothing.
     */
    public FragemtsClickListener fragemtsClickListener;
    protected boolean isVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both are taken from the host at attach time, and the helpers below use these fields
        // rather than calling getActivity() each time.
        mContext = getContext();
        mActivity = getActivity();
        if (mActivity instanceof FragemtsClickListener) {
            fragemtsClickListener = (FragemtsClickListener) mActivity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the visibility flags before any view exists, so the first onViewCreated sees
        // rootView as null.
        initVariable();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = LayoutInflater.from(mActivity).inflate(getLayoutId(), container, false);
        // Binding has to happen before initView so that the ButterKnife fields are already
        // populated when the subclass uses them.
        unbinder = ButterKnife.bind(this, view);
        mInflater = LayoutInflater.from(mContext);
        initView(view, savedInstanceState);
        // Saved state takes precedence over arguments, so after recreation initParms gets
        // savedInstanceState even if arguments exist. Because initParms runs after initView,
        // initView cannot rely on values that initParms sets.
        if (savedInstanceState != null) {
            initParms(savedInstanceState);
        } else if (getArguments() != null) {
            initParms(getArguments());
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Handles a fragment that is already visible when its view appears, since an earlier
        // setUserVisibleHint call returned early while rootView was null. For example, a fragment
        // outside a pager keeps the default hint of true, so it is dispatched here.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {

                if (isFirstVisible) {
                    onFragmentFirstVisible();
                    isFirstVisible = false;
                }
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }

        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        isFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;
        isReuseView = true;
    }


    protected void reuseView(boolean isReuse) {
        isReuseView = isReuse;
    }



    /**
     * 视图是否已经对用户可见
     */
    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    /**
     * 基于 setUserVisibleHint 分发首次可见与可见性变化
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before a view exists the hint is only recorded by super; onViewCreated reads it later
        // through getUserVisibleHint.
        if (rootView == null) {
            return;
        }
        // The first-visible dispatch comes before the change callback, so initData runs before
        // onFragmentVisibleChange(true).
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstVisible = false;
        }
        // Each true call fires onFragmentVisibleChange(true), even when the fragment is already
        // visible. A false call fires only after a visible state, so repeated false calls are
        // ignored.
        if (isVisibleToUser) {

            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    /**
     * Receives either the saved instance state or the fragment arguments, never both, and is
     * skipped when both are null.
     */
    public abstract void initParms(Bundle parms);

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initData();

    /**
     * Subclasses that override this must call super or initData themselves, otherwise their data
     * is never loaded.
     */
    protected void onFragmentFirstVisible() {
        initData();
    }

    /**
     * 当界面可见改变时调用
     * @param isVisible true  不可见 -> 可见
     *                  false 可见  -> 不可见
     */
    protected void onFragmentVisibleChange(boolean isVisible) {

    }


    @Override
    public void onClick(View view) {
        // widgetClick runs only when Tools.notFastClick() returns true.
        if (Tools.notFastClick()) {
            widgetClick(view);
        }
    }

    public abstract void widgetClick(View v);

    /**
     * Passes the code and bundle to the host activity's listener; when the host does not implement
     * the interface, the click is dropped without notice.
     */
    public void sendClick(int code, Bundle params) {
        if (fragemtsClickListener != null) {
            fragemtsClickListener.sendOnClick(code, params);
        }
    }


    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    /**
     * A null bundle leaves the intent without extras.
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mActivity, clz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestcode) {
        Intent intent = new Intent();
        intent.setClass(mActivity, cls);
        startActivityForResult(intent, requestcode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestcode) {
        Intent intent = new Intent();
        intent.setClass(mActivity, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requestcode);
    }

    /**
     * An empty key or the default "0" counts as logged out. In that case LoginAct is started for
     * the LOGIN_RESULT request code and the target activity is not launched, so the caller has to
     * react in onActivityResult.
     */
    public void startActivityIfLogined(Class<?> className) {
        if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
            startActivityForResult(LoginAct.class, ContactUtils.LOGIN_RESULT);
        } else {
            startActivity(className);
        }
    }

    /**
     * Same login check; the bundle reaches the target activity only when a user key is present.
     */
    public void startActivityIfLogined(Class<?> className, Bundle bundle) {
        if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
            startActivityForResult(LoginAct.class, ContactUtils.LOGIN_RESULT);
        } else {
            startActivity(className, bundle);
        }
    }



    public void toast(String text) {
        ToastUtils.getInstance(mContext).showMessage(text);
    }

    public void toast(int resId) {
        ToastUtils.getInstance(mContext).showMessage(resId);
    }

    /**
     * The dialog is created only once mActivity is set. It is shown only while the activity is not
     * finishing and the dialog is not already visible, so repeated calls do not stack dialogs.
     */
    public void showLoading() {
        if (loadingDialog == null && mActivity != null)
            loadingDialog = LoadingUtils.loadingDialog(mActivity);
        if (loadingDialog != null && mActivity != null && !mActivity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The given activity is used only when the dialog does not exist yet; later calls reuse the
     * first dialog whatever activity they pass.
     */
    public void showLoading(Activity activity) {
        if (loadingDialog == null) {
            loadingDialog = LoadingUtils.loadingDialog(activity);
        }
        if (!mActivity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was ever created or when it is already dismissed, which lets
     * onDestroyView call it unconditionally.
     */
    public void hideLoading() {

        if(loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        }

    }

    public void showActionSheet(String cancel, ActionSheetDialog.OnSheetItemClickListener clickListener, SheetItemBean... item) {
        Tools.showActionSheet(mActivity, cancel, clickListener, item);
    }


    /**
     * 通知框
     */
    public void showNoticeDialog(@StringRes int cancelStr, @ColorRes int cancelColor, @StringRes int sureStr, @ColorRes int sureColor,
                                 @NonNull String titleStr, @ColorRes int titleColor, @NonNull String contentStr, @ColorRes int contentColor,
                                 @NonNull NoticeDialog.DialogBtnClickListener dialogBtnClickListener) {
        // The ActionSheetDialogStyle applies only if this overload builds the shared dialog first.
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(mActivity, R.style.ActionSheetDialogStyle);
        }
        noticeDialog.setBtnTv(cancelStr, cancelColor, sureStr, sureColor);
        noticeDialog.setTitleContent(titleStr, titleColor, contentStr, contentColor);
        noticeDialog.setDialogBtnClick(dialogBtnClickListener);
        noticeDialog.show();

    }

    /**
     * 通知框
     */
    public void showNoticeDialog(String title, String contentStr, boolean cancelVisiable, boolean sureVisiable, @NonNull NoticeDialog.DialogBtnClickListener dialogBtnClickListener) {
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(mActivity, R.style.CommonDialogStyle);
        }
        // Passes 0 as the title colour argument.
        noticeDialog.setTitleStr(title,0);
        noticeDialog.setContentStr(contentStr);
        noticeDialog.setBtnVisiable(cancelVisiable, sureVisiable);
        noticeDialog.setDialogBtnClick(dialogBtnClickListener);
        noticeDialog.show();
    }


    /**
     * 通知框
     */
    public void showNoticeDialog(@NonNull String contentStr, NoticeDialog.DialogBtnClickListener dialogBtnClickListener) {
        if (noticeDialog == null) {
            // The button texts and colours are applied only when the shared dialog is first built
            // here, not on later calls.
            noticeDialog = new NoticeDialog(mActivity, R.style.ActionSheetDialogStyle).setCancelTxtColor(R.string.cancel_str, R.color.color_34AEFF).setSureTxtColor(R.string.sure_str, R.color.color_34AEFF);
        }
        // Clears the title with an empty string and passes 0 for both colour arguments.
        noticeDialog.setTitleContent("", 0, contentStr, 0);
        noticeDialog.setDialogBtnClick(dialogBtnClickListener);
        noticeDialog.show();
    }

    /**
     * 通知框
     *
     * @param sureText               确定文本
     * @param contentStr             内容
     */
    public void showPhoneNoticeDialog(int sureText, @NonNull String contentStr, PhoneNoticeDialog.DialogBtnClickListener dialogBtnClickListener) {
        // A new dialog is built on every call. This local variable is not the shared noticeDialog.
        PhoneNoticeDialog phoneNoticeDialog = new PhoneNoticeDialog(mActivity, R.style.ActionSheetDialogStyle).setCancelTxtColor(R.string.cancel_str, R.color.color_34AEFF).setSureTxtColor(R.string.sure_str, R.color.color_34AEFF);
        phoneNoticeDialog.setTitleContent("", 0, contentStr, 0);
        phoneNoticeDialog.setDialogBtnClick(dialogBtnClickListener);
        phoneNoticeDialog.setSureTxt(sureText);
        phoneNoticeDialog.show();
    }


    /**
     * 通知框
     */
    public void showNoticeDialog(String contentStr, boolean cancelVisiable, boolean sureVisiable, @NonNull NoticeDialog.DialogBtnClickListener dialogBtnClickListener) {
        // The title is left untouched, so a title set on the shared dialog by an earlier overload
        // is still displayed.
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(mActivity, R.style.ActionSheetDialogStyle);
        }
        noticeDialog.setContentStr(contentStr);
        noticeDialog.setBtnVisiable(cancelVisiable, sureVisiable);
        noticeDialog.setDialogBtnClick(dialogBtnClickListener);
        noticeDialog.show();
    }


    @Override
    public void onDestroyView() {
        // initVariable sets rootView back to null and isFirstVisible back to true, so the next
        // created view goes through the first-visible path again. Unbinding drops the view
        // references, and hideLoading closes any open loading dialog.
        super.onDestroyView();
        initVariable();
        unbinder.unbind();
        hideLoading();
    }

    /**
     * Does nothing while the fragment has no activity. RxPermissions emits a single Boolean that
     * is true only if every requested permission is granted, so one denial sends the listener to
     * onDenied.
     */
    public void requestPermissions(final PermissionListener permissionListener, String... permissions) {
        if (getActivity() != null) {
            RxPermissions rxPermission = new RxPermissions(getActivity());

            rxPermission.request(permissions).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (granted) {
                        permissionListener.onGranted();
                    } else {
                        permissionListener.onDenied();
                    }
                }
            });
        }
    }

}
