/*
 * Drives the account screen. When the fragment becomes visible, or a login screen returns
 * LOGIN_RESULT, refreshData checks ContactUtils.USERKEY and either resets the views to logged-out
 * placeholders or starts two background requests. Each OkHttp callback parses its body with
 * fastjson and posts a message to mHandler. handleMessage then hides the loading indicator and
 * fills the views through setUserInfo or setMyInfo. widgetClick maps view ids to screens, mostly
 * through startActivityIfLogined, and hands the shared static baseUserInfoBean to the screens that
 * take it.
 */
package com.norsalia.users.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.activitys.AddressListAct;
import com.norsalia.users.activitys.FeedBackAct;
import com.norsalia.users.activitys.LoginAct;
import com.norsalia.users.activitys.MyAppriseAct;
import com.norsalia.users.activitys.MyCollectAct;
import com.norsalia.users.activitys.MyMessageAct;
import com.norsalia.users.activitys.RecommendAct;
import com.norsalia.users.activitys.SettingAct;
import com.norsalia.users.activitys.UserInfoAct;
import com.norsalia.users.activitys.WebViewAct;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.MessageBeanResult;
import com.norsalia.users.beans.MyInfoBean;
import com.norsalia.users.beans.UserInfoResultBean;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.PhoneNoticeDialog;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 我的 fragment
 */
public class MineFragment extends BaseFragment {


    @BindView(R.id.setting_iv)
    ImageView settingIv;
    /**
     * These codes are message ids for mHandler. The user-info and my-info requests both report
     * failure with GET_USER_INFO_FAIL, whose branch only hides the loading indicator.
     */
    private final int GET_USER_INFO_SUCCESS = 0x0001;
    private final int GET_USER_INFO_FAIL = 0x0002;
    private final int GET_MY_INFO_SUCCESS = 0x0003;
    /**
     * 得到消息数量成功
     */
    private static final int GET_MESSAGE_NUMER_SUCCESS = 0x0004;
    /**
     * 得到消息数量失败
     */
    private static final int GET_MESSAGE_NUMER_FAIL = 0x0005;
    @BindView(R.id.message_iv)
    ImageView messageIv;
    @BindView(R.id.nickname_tv)
    TextView nicknameTv;
    @BindView(R.id.login_name_layout)
    LinearLayout loginNameLayout;
    @BindView(R.id.login_tv)
    TextView loginTv;
    @BindView(R.id.user_head_iv)
    RoundedImageView userHeadIv;
    @BindView(R.id.points_num_tv)
    TextView pointsNumTv;
    @BindView(R.id.say_num_tv)
    TextView sayNumTv;
    @BindView(R.id.collect_num_tv)
    TextView collectNumTv;
    @BindView(R.id.apprise_num_tv)
    TextView appriseNumTv;
    @BindView(R.id.apprise_iv)
    ImageView appriseIv;
    @BindView(R.id.youhui_ll)
    LinearLayout youhuiLl;
    @BindView(R.id.jifen_ll)
    LinearLayout jifenLl;
    @BindView(R.id.remain_ll)
    LinearLayout remainLl;
    @BindView(R.id.shuoshuo_ll)
    LinearLayout shuoshuoLl;
    @BindView(R.id.shoucang_ll)
    LinearLayout shoucangLl;
    @BindView(R.id.pingjia_ll)
    LinearLayout pingjiaLl;
    @BindView(R.id.my_activity_ll)
    LinearLayout myActivityLl;
    @BindView(R.id.my_recommend_ll)
    LinearLayout myRecommendLl;
    @BindView(R.id.receive_address_ll)
    LinearLayout receiveAddressLl;
    @BindView(R.id.lxkf_ll)
    LinearLayout lxkfLl;
    @BindView(R.id.shop_join_ll)
    LinearLayout shopJoinLl;
    @BindView(R.id.feedback_ll)
    LinearLayout feedbackLl;
    @BindView(R.id.user_info_layout)
    LinearLayout userInfoLayout;
    @BindView(R.id.no_read_iv)
    ImageView noReadIv;

    Unbinder unbinder;

    /**
     * Because this field is static, every instance shares the last successful queryUserInfo
     * result, which is then passed to UserInfoAct and SettingAct. It stays null until such a
     * result arrives, and the logged-out branch of setUserLoginState leaves it unchanged.
     */
    public static UserInfoResultBean.ResultInfoBean baseUserInfoBean;
    /**
     * Only the GET_MY_INFO_SUCCESS branch writes this field, and only with a non-null result.
     */
    private MyInfoBean.UserBean userBean;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment. The network callbacks post here instead of touching views themselves, so all view
     * updates happen on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_USER_INFO_SUCCESS:
                    hideLoading();
                    UserInfoResultBean  userInfoBean = (UserInfoResultBean) msg.obj;
                    // Only a result code equal to ContactUtils.INTERFACE_SUCCESS updates the
                    // cached info and the views. Any other code shows the server's description as
                    // a toast and leaves the old values in place.
                    if (ContactUtils.INTERFACE_SUCCESS.equals(userInfoBean.getResultcode())) {
                        baseUserInfoBean = userInfoBean.getResult();
                        setUserInfo(baseUserInfoBean);
                    }else{
                        toast(userInfoBean.getResultdesc());
                    }

                    break;
                case GET_USER_INFO_FAIL:
                    hideLoading();
                    break;
                case GET_MY_INFO_SUCCESS:
                    hideLoading();
                    MyInfoBean myInfoBean = (MyInfoBean) msg.obj;
                    if (ContactUtils.INTERFACE_SUCCESS.equals(myInfoBean.getResultcode())) {
                        // A success code with a null result is ignored without a message, so the
                        // previous counters stay on screen.
                        if (myInfoBean.getResult() != null) {
                            userBean = myInfoBean.getResult();
                            setMyInfo(userBean);

                        }
                    } else {
                        toast(myInfoBean.getResultdesc());
                    }

                    break;
                // Unlike the user-info branches, this one never calls hideLoading. The red dot
                // appears only for a key that is neither empty nor "0" and an isNewMessage value
                // of exactly "1"; "0", "2" or null all hide it.
                case GET_MESSAGE_NUMER_SUCCESS:
                    MessageBeanResult messageBeanResult = (MessageBeanResult) msg.obj;
                    if(ContactUtils.INTERFACE_SUCCESS.equals(messageBeanResult.getResultcode())){
                        MessageBeanResult.MessageCountBean messageCountBean = messageBeanResult.getResult();
                        if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
                            noReadIv.setVisibility(View.INVISIBLE);
                        } else {
                            noReadIv.setVisibility("1".equals(messageCountBean.getIsNewMessage()) ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                    break;
                case GET_MESSAGE_NUMER_FAIL:

                    break;
            }
        }
    };

    /**
     * Applies the same red-dot rule for a count supplied by the caller. When the key is empty or
     * "0", messageCountBean is never read, so the dot is hidden regardless of the bean.
     */
    public void refreshMessagCount(MessageBeanResult.MessageCountBean messageCountBean){

        if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
            noReadIv.setVisibility(View.INVISIBLE);
        } else {
            noReadIv.setVisibility("1".equals(messageCountBean.getIsNewMessage()) ? View.VISIBLE : View.INVISIBLE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setClick();
    }

    @Override
    protected void initData() {
    }

    /**
     * Sends queryUserInfoByUserKey for the current key. When the key is empty or "0" it sends
     * nothing and shows no loading indicator, so no handler message follows.
     */
    private void getMyInfo() {
        if (!TextUtils.isEmpty(ContactUtils.USERKEY) && !"0".equals(ContactUtils.USERKEY)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userKey", ContactUtils.USERKEY);
            showLoading();
            OkHttpUtils.getInstance().doPost("http://api.example/interface/cmd/", "useraccount", "queryUserInfoByUserKey", params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.sendEmptyMessage(GET_USER_INFO_FAIL);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // If fastjson throws JSONException, the bean stays null and the message
                    // becomes GET_USER_INFO_FAIL. The success branch therefore never receives a
                    // null obj to cast.
                    MyInfoBean myInfoBean = null;
                    try {
                        myInfoBean = JSON.parseObject(response.body().string(), MyInfoBean.class);
                    } catch (JSONException ignored) {
                    }
                    // obtainMessage ties the message to mHandler, so sendToTarget hands it to
                    // handleMessage on the handler's thread rather than the callback's.
                    Message msg = mHandler.obtainMessage();
                    msg.what = myInfoBean == null ? GET_USER_INFO_FAIL : GET_MY_INFO_SUCCESS;
                    msg.obj = myInfoBean;
                    msg.sendToTarget();
                }
            });
        }
    }

    /**
     * Same key guard and flow as getMyInfo, but it calls queryUserInfo and reports
     * GET_USER_INFO_SUCCESS, which fills the name and avatar.
     */
    private void getUserInfo() {
        if (!TextUtils.isEmpty(ContactUtils.USERKEY) && !"0".equals(ContactUtils.USERKEY)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userKey", ContactUtils.USERKEY);
            showLoading();
            OkHttpUtils.getInstance().doPost("http://api.example/interface/cmd/", "useraccount", "queryUserInfo", params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.sendEmptyMessage(GET_USER_INFO_FAIL);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    UserInfoResultBean userInfoBean = null;
                    try {
                        userInfoBean = JSON.parseObject(response.body().string(), UserInfoResultBean.class);
                    } catch (JSONException ignored) {
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = userInfoBean == null ? GET_USER_INFO_FAIL : GET_USER_INFO_SUCCESS;
                    msg.obj = userInfoBean;
                    msg.sendToTarget();
                }
            });
        }

    }

    /**
     * The logged-out branch resets the four counters to "0", hides the name row, the red dot and
     * appriseIv, and shows the default icon. The logged-in branch only swaps the name row and
     * login text, then starts both requests; their results reach the views later through mHandler.
     * Both branches show messageIv.
     */
    private void setUserLoginState() {

        if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
            messageIv.setVisibility(View.VISIBLE);
            loginNameLayout.setVisibility(View.GONE);
            loginTv.setVisibility(View.VISIBLE);
            noReadIv.setVisibility(View.INVISIBLE);
            collectNumTv.setText("0");
            appriseNumTv.setText("0");
            pointsNumTv.setText("0");
            sayNumTv.setText("0");
            appriseIv.setVisibility(View.GONE);
            userHeadIv.setImageResource(R.drawable.default_icon);
        } else {
            messageIv.setVisibility(View.VISIBLE);
            loginNameLayout.setVisibility(View.VISIBLE);
            loginTv.setVisibility(View.GONE);
            getMyInfo();
            getUserInfo();
        }
    }

    /**
     * A null result leaves every view untouched. An empty head-portrait value falls back to the
     * app logo instead of loading a rounded image.
     */
    private void setUserInfo(UserInfoResultBean.ResultInfoBean result) {
        if (result != null) {
            nicknameTv.setText(result.getName());
            if (!TextUtils.isEmpty(result.getHeadPortrait())) {
                Tools.loadRoundImg(mContext, result.getHeadPortrait(), userHeadIv);
            } else {
                userHeadIv.setImageResource(R.drawable.app_logo);
            }

        }

    }

    /**
     * Also stores the service phone number in ContactUtils.SERVICE_TEL, which the lxkf_ll click
     * reads later. appriseIv is shown for any nonzero getIsLook value, for example 1 or 2, and
     * hidden for 0.
     */
    private void setMyInfo(MyInfoBean.UserBean result) {

        if (result != null) {
            ContactUtils.SERVICE_TEL = result.getServiceTel();
            collectNumTv.setText(String.valueOf(result.getCollectCount()));
            appriseNumTv.setText(String.valueOf(result.getEveluateCount()));
            if (result.getIsLook() != 0) {
                appriseIv.setVisibility(View.VISIBLE);
            } else {
                appriseIv.setVisibility(View.GONE);
            }
        }
    }

    private void setClick() {
        nicknameTv.setOnClickListener(this);
        lxkfLl.setOnClickListener(this);
        messageIv.setOnClickListener(this);
        noReadIv.setOnClickListener(this);
        userHeadIv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        remainLl.setOnClickListener(this);
        youhuiLl.setOnClickListener(this);
        feedbackLl.setOnClickListener(this);
        shopJoinLl.setOnClickListener(this);
        myActivityLl.setOnClickListener(this);
        myRecommendLl.setOnClickListener(this);
        receiveAddressLl.setOnClickListener(this);
        pingjiaLl.setOnClickListener(this);
        shoucangLl.setOnClickListener(this);
        settingIv.setOnClickListener(this);
        myRecommendLl.setOnClickListener(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Dispatches on the clicked view's id. Most targets go through startActivityIfLogined, while
     * shop_join_ll and setting_iv open their screens with plain startActivity and login_tv starts
     * the login screen for a result.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.user_head_iv:

                // baseUserInfoBean may still be null at this point if no user-info response has
                // succeeded yet; the bundle then carries null.
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfoBean", baseUserInfoBean);
                startActivityIfLogined(UserInfoAct.class, bundle);

                break;
            case R.id.receive_address_ll:
                Bundle args = new Bundle();
                args.putInt("type", 2);
                startActivityIfLogined(AddressListAct.class, args);
                break;
            case R.id.my_recommend_ll:
                startActivityIfLogined(RecommendAct.class);
                break;
            case R.id.feedback_ll:
                startActivityIfLogined(FeedBackAct.class);
                break;
            case R.id.lxkf_ll:
                // Reads the number cached by setMyInfo. An empty number shows the phone_error
                // notice instead of the call dialog, and the confirm button rereads
                // ContactUtils.SERVICE_TEL when it is tapped.
                String call = ContactUtils.SERVICE_TEL;
                if (!TextUtils.isEmpty(call)) {
                    showPhoneNoticeDialog(R.string.call, call, new PhoneNoticeDialog.DialogBtnClickListener() {
                        @Override
                        public void cancelBtn() {

                        }

                        @Override
                        public void sureBtn() {
                            Tools.callPhone(mActivity, ContactUtils.SERVICE_TEL);
                        }
                    });
                } else {
                    showNoticeDialog(getString(R.string.phone_error), null);
                }
                break;
            case R.id.shop_join_ll:
                Bundle wapBundle = new Bundle();
                wapBundle.putString("title", getString(R.string.shop_join));
                wapBundle.putString("sharePic", "");
                wapBundle.putString("url", ContactUtils.getShopJoinUrl());
                wapBundle.putBoolean("isShowShare", false);
                startActivity(WebViewAct.class, wapBundle);
                break;
            case R.id.setting_iv:
                Bundle settingBundle = new Bundle();
                settingBundle.putSerializable("userInfoBean", baseUserInfoBean);
                startActivity(SettingAct.class, settingBundle);
                break;
            case R.id.message_iv:
                startActivityIfLogined(MyMessageAct.class);
                break;
            case R.id.nickname_tv:
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("userInfoBean", baseUserInfoBean);
                startActivityIfLogined(UserInfoAct.class, bundle1);
                break;
            case R.id.login_tv:
                // ContactUtils.LOGIN_RESULT serves as the request code here, and onActivityResult
                // compares the returned result code against the same constant.
                startActivityForResult(LoginAct.class, ContactUtils.LOGIN_RESULT);
                break;
            case R.id.shoucang_ll:
                startActivityIfLogined(MyCollectAct.class);
                break;
            case R.id.pingjia_ll:
                startActivityIfLogined(MyAppriseAct.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode, so any returning activity that sets
        // LOGIN_RESULT as its result triggers setUserLoginState.
        switch (resultCode) {
            case ContactUtils.LOGIN_RESULT:
                setUserLoginState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Only a change to visible triggers a refresh; becoming invisible does nothing.
        if(isVisible){
            refreshData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragment.isVisible is true only when the fragment is added, not hidden and its view is
        // attached and shown, so showing it again refreshes while hiding it does not.
        if(isVisible()){
            refreshData();
        }
    }

    /**
     * 刷新
     */
    public void refreshData() {

        // Each of these three calls checks the key itself. When the key is empty or "0", only the
        // placeholder reset takes effect and no request is sent.
        setUserLoginState();
        getUserInfo();
        getMyInfo();

    }


}
