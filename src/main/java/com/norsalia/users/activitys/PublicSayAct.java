/*
 * Lets the user compose a short post with text and, for the default attachment type, pictures
 * uploaded one by one, or with a linked shop or activity card, and then submits it to a remote
 * write endpoint. initParms reads the attachment type and the shop or activity details from the
 * launch bundle. initView picks which panel shows and the starting state of the send button, and
 * doBusiness wires up the picture grid and the text watcher. Picked images arrive in
 * onActivityResult and each is uploaded; every network callback posts a message to mHandler, which
 * updates selectList, the grid and the send button. Both the back icon and the back key go through
 * finishThis.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.adapters.GridImageAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.EnlosureType;
import com.norsalia.users.beans.LocalMedia;
import com.norsalia.users.beans.ResultBean;
import com.norsalia.users.net.AbstractPriorityRunnable;
import com.norsalia.users.net.MyThreadPoolExecutor;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.GridSpacingItemDecoration;
import com.norsalia.users.ui.NoticeDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 发表说说界面
 */
public class PublicSayAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.say_content_et)
    EditText sayContentEt;
    @BindView(R.id.current_length_tv)
    TextView currentLengthTv;
    @BindView(R.id.apprise_img_rv)
    RecyclerView appriseImgRv;
    @BindView(R.id.image_ll)
    LinearLayout imageLl;
    @BindView(R.id.shop_iv)
    RoundedImageView shopIv;
    @BindView(R.id.shop_name)
    TextView shopNameTv;
    @BindView(R.id.shop_desc)
    TextView shopDescTv;
    @BindView(R.id.shop_info_ll)
    LinearLayout shopInfoLl;

    /**
     * Bundle key under which the caller passes the EnlosureType; the other launch values use the
     * literal keys read in initParms.
     */
    public static final String KEY_ENLOSURE_TYPE = "enlosureType";
    /**
     * Drives the layout, the rule for enabling send and the request fields; it is never null after
     * initParms, because a missing value falls back to DEFAULT.
     */
    private EnlosureType enlosureType;
    private String shopDesc;
    private String shopId;
    private String shopName;
    private String shopLogo;

    private GridImageAdapter gridImageAdapter;
    /**
     * Holds only pictures whose upload succeeded, in the order the uploads finished. The handler
     * appends to it and the delete callback removes from it, and addSay joins their cloud URLs
     * into the picture parameter.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Message codes for mHandler: the upload codes come from uploadImg callbacks and the comment
     * codes come from addSay callbacks.
     */
    private static final int UPLOAD_IMG_SUCCESS = 1;
    private static final int UPLOAD_IMG_FAIL = 2;
    private static final int ADD_COMMENT_SUCCESS = 3;
    private static final int ADD_COMMENT_FAIL = 4;
    private String activityId;
    private String activityPic;
    private String activityDesc;
    private String activityName;

    @Override
    public void initParms(Bundle parms) {
        // getSerializable gives null when the key is absent, which selects DEFAULT below.
        enlosureType = (EnlosureType) parms.getSerializable(KEY_ENLOSURE_TYPE);
        if (null == enlosureType) {
            enlosureType = EnlosureType.DEFAULT;
        }
        shopName = parms.getString("shopName");
        shopLogo = parms.getString("shopLogo");
        shopDesc = parms.getString("shopDesc");
        shopId = parms.getString("shopId");
        activityId = parms.getString("activityId");
        activityPic = parms.getString("activityPic");
        activityDesc = parms.getString("activityDesc");
        activityName = parms.getString("activityName");
    }

    @Override
    public int getLayout() {
        return R.layout.act_add_say;
    }

    @Override
    public void initView(final View view) {
        setSheetStatusBar();
        titleTv.setText(R.string.publish_say);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(R.string.send_str);
        rightTv.setOnClickListener(this);
        backIv.setOnClickListener(this);

        // Four-column vertical grid, with 5 dp converted to pixels as the item spacing.
        GridLayoutManager layoutManager = new GridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        appriseImgRv.setLayoutManager(layoutManager);
        appriseImgRv.addItemDecoration(new GridSpacingItemDecoration(4,
                Tools.dip2px(this, 5), true));
        //判断说说类型
        switch (enlosureType) {
            // WAIMAI falls through to TUANGOU, so both show the shop card, hide the picture grid
            // and enable send at once, because the shop reference counts as content even with no
            // text.
            case WAIMAI:
            case TUANGOU:
                shopInfoLl.setVisibility(View.VISIBLE);
                imageLl.setVisibility(View.GONE);
                shopNameTv.setText(shopName);

                if (!TextUtils.isEmpty(shopDesc)) {
                    // Commas in the description are shown as bars, so "a,b" displays as "a|b"; an
                    // empty or null description leaves the view untouched.
                    shopDescTv.setText(shopDesc.replace(',', '|'));
                }
                Tools.loadImg(mContext, Tools.getPngUrl(shopLogo), shopIv);

                rightTv.setEnabled(true);
                rightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_5cc0bd));
                break;
            case ACTIVITY:
                shopInfoLl.setVisibility(View.VISIBLE);
                imageLl.setVisibility(View.GONE);
                shopNameTv.setText(activityName);
                shopDescTv.setText(activityDesc);

                Tools.loadImg(mContext, Tools.getPngUrl(activityPic), shopIv);

                rightTv.setEnabled(true);
                rightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_5cc0bd));
                break;
            // The default type starts with send disabled and drawn in the lighter colour until
            // text or a picture exists.
            default:
                shopInfoLl.setVisibility(View.GONE);
                imageLl.setVisibility(View.VISIBLE);
                rightTv.setEnabled(false);
                rightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_aae0de));
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        gridImageAdapter = new GridImageAdapter(PublicSayAct.this,
                new GridImageAdapter.onAddPicClickListener() {
                    @Override
                    public void onAddPicClick() {
                        // Asks the picker only for the remaining slots; with 3 pictures already
                        // selected it requests 9 - 3 = 6.
                        Tools.chooseMutiPhotoWithTakeIconAndMaxNum(PublicSayAct.this,
                                selectList == null ? 9 : 9 - selectList.size());
                    }
                }, true);
        gridImageAdapter.setDelImgClickListener(new GridImageAdapter.delImgClickListener() {
            @Override
            public void delImgClick(LocalMedia localMedia, int position) {
                // Removes the item first, then tells the adapter about the removal and rebinds the
                // items after it, so their positions match the list again.
                selectList.remove(position);
                gridImageAdapter.setList(selectList);
                gridImageAdapter.notifyItemRemoved(position);
                gridImageAdapter.notifyItemRangeChanged(position, selectList.size());
                // Send stays enabled while either a picture or any text remains; here the text is
                // checked without trimming.
                if (selectList.size() == 0 && TextUtils.isEmpty(sayContentEt.getText().toString())) {
                    rightTv.setEnabled(false);
                    rightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_aae0de));
                } else {
                    rightTv.setEnabled(true);
                    rightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_5cc0bd));
                }
            }
        });

        sayContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For shop and activity types, every case reaches the break, so typing never
                // changes the send button, which stays enabled.
                switch (enlosureType) {
                    case WAIMAI:

                    case TUANGOU:

                    case ACTIVITY:

                        break;
                    default:
                        // Whitespace-only text counts as empty, so "   " with no pictures disables
                        // send.
                        if (s.toString().trim().length() == 0 && selectList.size() == 0) {
                            rightTv.setEnabled(false);
                            rightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_aae0de));
                        } else {
                            rightTv.setEnabled(true);
                            rightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_5cc0bd));
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the raw length, spaces included.
                currentLengthTv.setText(sayContentEt.getText().toString().length() + "");
            }
        });
        appriseImgRv.setAdapter(gridImageAdapter);
    }

    @Override
    public void widgetClick(View v) {
        // Receives the clicks registered in initView for the back icon and the send text.
        switch (v.getId()) {
            case R.id.back_iv:
                finishThis();
                break;
            case R.id.right_tv:
                addSay();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to the views of the inflated layout.
        ButterKnife.bind(this);
    }

    //添加说说
    private void addSay() {
        // Joins the cloud URLs with commas and then drops the trailing comma; two pictures u1 and
        // u2 give "u1,u2", and no pictures give an empty string.
        String picStr = "";
        for (int i = 0; i < selectList.size(); i++) {
            LocalMedia localMedia = selectList.get(i);
            picStr += (localMedia.getCloudUrl() + ",");
        }
        if (picStr.endsWith(",")) {
            picStr = picStr.substring(0, picStr.length() - 1);
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", sayContentEt.getText().toString());
        params.put("userId", ContactUtils.USERKEY);

        switch (enlosureType) {
            // WAIMAI falls through to TUANGOU, so both send the type string with the shop id as
            // relId and no picture field.
            case WAIMAI:


            case TUANGOU:
                params.put("enlosureType", enlosureType.getType());
                params.put("relId", shopId);
                break;

            case ACTIVITY:
                params.put("enlosureType", enlosureType.getType());
                params.put("relId", activityId);
                break;
            // A plain post is sent as type "1" with the joined picture URLs when pictures exist,
            // otherwise as type "0" with text only.
            default:
                if (!TextUtils.isEmpty(picStr)) {
                    params.put("enlosureType", "1");
                    params.put("picture", picStr);
                } else {
                    params.put("enlosureType", "0");
                }
                break;
        }
        // Results are never applied to views here; every outcome becomes an ADD_COMMENT_SUCCESS or
        // ADD_COMMENT_FAIL message for mHandler.
        OkHttpUtils.getInstance().doPost("http://write.api.example/write_interface/cmd/", "writeSquareSay",
                "addSquareSay", params, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        mHandler.sendEmptyMessage(ADD_COMMENT_FAIL);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String rv = response.body().string();

                            // An empty body is reported as the same failure as a transport error
                            // or a non-success HTTP status.
                            if (!TextUtils.isEmpty(rv)) {
                                ResultBean resultBean = JSON.parseObject(rv, ResultBean.class);
                                Message message = mHandler.obtainMessage();
                                message.what = ADD_COMMENT_SUCCESS;
                                message.obj = resultBean;
                                message.sendToTarget();
                            } else {
                                mHandler.sendEmptyMessage(ADD_COMMENT_FAIL);
                            }
                        } else {
                            mHandler.sendEmptyMessage(ADD_COMMENT_FAIL);
                        }
                    }
                });
    }

    private void finishThis() {
        // Confirmation is asked only when text is present; pictures alone do not trigger it, and
        // cancelling leaves the screen open.
        if (sayContentEt.getText().toString().length() > 0) {
            showNoticeDialog("确定放弃此次编辑？", new NoticeDialog.DialogBtnClickListener() {
                @Override
                public void cancelBtn() {

                }

                @Override
                public void sureBtn() {
                    PublicSayAct.this.finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful results from the camera or the gallery picker.
        if (resultCode == RESULT_OK && (requestCode == PictureConfig.REQUEST_CAMERA
                || requestCode == PictureConfig.CHOOSE_REQUEST)) {
            // 图片选择结果回调
            for (int i = 0; i < PictureSelector.obtainMultipleResult(data).size(); i++) {
                // Converts each picker result into this app's LocalMedia through a JSON round
                // trip, which copies the fields with matching names.
                final LocalMedia localMedia = JSON.parseObject(JSON.toJSONString(PictureSelector.obtainMultipleResult(data).get(i)), LocalMedia.class);
                // A one-thread pool per picture runs a task that hops back to the UI thread to
                // start the upload, and shutdown lets that queued task finish before the pool
                // ends.
                ExecutorService singleThreadPool = new MyThreadPoolExecutor(1, 1,
                        0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                singleThreadPool.execute(new AbstractPriorityRunnable(android.R.attr.priority) {
                    @Override
                    public void doSth() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadImg(localMedia);
                            }
                        });
                    }
                });
                singleThreadPool.shutdown();
            }
        }
    }

    private void uploadImg(final LocalMedia localMedia) {
        // Shows loading for each upload; mHandler hides it on both success and failure.
        showLoading();
        OkHttpUtils.getInstance().doFile("http://comm.api.example/universal_interface/upload", localMedia.getCompressPath(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.toString());
                mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String rv = response.body().string();

                    if (!TextUtils.isEmpty(rv)) {
                        // The response body text itself is stored as the picture's cloud URL,
                        // which addSay sends later.
                        localMedia.setCloudUrl(rv);
                        Message message = mHandler.obtainMessage();
                        message.what = UPLOAD_IMG_SUCCESS;
                        message.obj = localMedia;
                        message.sendToTarget();
                    } else {
                        mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                    }
                } else {
                    response.close();
                    mHandler.sendEmptyMessage(UPLOAD_IMG_FAIL);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key through finishThis and returns true, so the default finish does not
        // happen when a confirmation is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishThis();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity. All view and list changes that follow network results happen in
     * handleMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_IMG_SUCCESS:
                    hideLoading();

                    LocalMedia cloudMedia = (LocalMedia) msg.obj;
                    // Appends the uploaded picture and refreshes the whole grid.
                    selectList.add(cloudMedia);
                    gridImageAdapter.setList(selectList);
                    gridImageAdapter.notifyDataSetChanged();

                    // selectList has at least one item after the add, so this always ends with
                    // send enabled.
                    if (selectList.size() != 0 || sayContentEt.getText().length() != 0) {
                        rightTv.setEnabled(true);
                        rightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_5cc0bd));
                    } else {
                        rightTv.setEnabled(false);
                        rightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_aae0de));
                    }
                    break;
                case UPLOAD_IMG_FAIL:
                    hideLoading();

                    toast(R.string.upload_img_fail_str);
                    break;
                case ADD_COMMENT_SUCCESS:
                    hideLoading();

                    ResultBean resultBean = (ResultBean) msg.obj;

                    // Only the INTERFACE_SUCCESS code closes the screen with RESULT_OK; any other
                    // code toasts the server's description and keeps the draft for another try.
                    if (ContactUtils.INTERFACE_SUCCESS.equals(resultBean.getResultcode())) {
                        toast(R.string.public_success);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        toast(resultBean.getResultdesc());
                    }
                    break;
                case ADD_COMMENT_FAIL:
                    hideLoading();

                    // Used for a transport error, a non-success status or an empty body alike.
                    toast(R.string.bad_network);

                    break;
                default:
                    break;
            }
        }
    };
}
