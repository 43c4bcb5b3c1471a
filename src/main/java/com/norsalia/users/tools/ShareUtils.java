/*
 * Opens Umeng share panels for web pages, images and text, limited to QQ, QZONE, WEIXIN and
 * WEIXIN_CIRCLE, and offers a static share straight to one given platform. getInstance builds a
 * new object for the given activity on every call and replaces the stored one, so each caller gets
 * a ShareAction bound to its own activity. Instance shares reuse that ShareAction and report
 * through ShareResultListener, which toasts when the target client is missing. The static shareWeb
 * builds its own ShareAction and callback and gives feedback only for WEIXIN_FAVORITE.
 */
package com.norsalia.users.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {
    private static ShareUtils shareUtils;
    private Activity mActivity;
    private ShareAction shareAction;

    public static ShareUtils getInstance(Activity context) {

        // Not a cached singleton: every call creates a fresh object holding the passed activity.
        shareUtils = new ShareUtils(context);

        return shareUtils;
    }

    private ShareUtils(Activity activity) {
        this.mActivity = activity;
        shareAction = new ShareAction(mActivity);
        // The panel offers only these four platforms, and every instance share reports to this one
        // listener.
        shareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new ShareResultListener());
    }

    /**
     * 分享网页
     */
    public void shareWeb(String imageUrl, String webUrl, String title, String description) {
        // The thumbnail comes from imageUrl; the page link, title and description go into the
        // UMWeb.
        UMImage image = new UMImage(mActivity, imageUrl);
        UMWeb web = new UMWeb(webUrl);
        web.setThumb(image);
        web.setDescription(description);
        web.setTitle(title);
        // open shows the platform panel; the share itself starts once the user picks a platform.
        shareAction.withMedia(web).open();
    }

    /**
     * 分享网页
     */
    public void shareWeb(@DrawableRes int resourceId, String webUrl, String title, String description) {
        // Same as the URL version, except the thumbnail is a drawable resource.
        UMImage image = new UMImage(mActivity, resourceId);
        UMWeb web = new UMWeb(webUrl);
        web.setThumb(image);
        web.setDescription(description);
        web.setTitle(title);
        shareAction.withMedia(web).open();
    }

    /**
     * 分享图片
     *
     * @param filePath 图片地址
     * @param imageUrl 缩略图地址
     * @param description
     */
    public void shareImage(String filePath, String imageUrl, String description) {
        // filePath is the full image and imageUrl only its thumbnail; description is sent as
        // accompanying text.
        UMImage image = new UMImage(mActivity, filePath);
        image.setThumb(new UMImage(mActivity, imageUrl));
        shareAction.withMedia(image).withText(description).open();
    }

    /**
     * 分享图片
     *
     * @param description
     */
    public void shareImage(Bitmap bitmap, Bitmap thumbBitmap, String description) {
        // Bitmap variant: the first bitmap is shared and the second is its thumbnail.
        UMImage image = new UMImage(mActivity, bitmap);
        image.setThumb(new UMImage(mActivity, thumbBitmap));
        shareAction.withMedia(image).withText(description).open();
    }

    /**
     * 分享图片
     *
     * @param description
     */
    public void shareImage(@DrawableRes int resId, @DrawableRes int thumbResId, String description) {
        // Resource variant: resId is shared and thumbResId is its thumbnail.
        UMImage image = new UMImage(mActivity, resId);
        image.setThumb(new UMImage(mActivity, thumbResId));
        shareAction.withMedia(image).withText(description).open();
    }

    /**
     * 分享文本
     *
     * @param description
     */
    public void shareText(String description) {
        // Sends text only, with no media attached.
        shareAction.withText(description).open();
    }

    /**
     * 分享网页到指定平台
     *
     * @param activity
     * @param WebUrl
     * @param title
     * @param description
     */
    public static void shareWeb(final Activity activity, String WebUrl, final String title, final String description,
                                final String imageUrl, final int imageID, SHARE_MEDIA type) {
        UMWeb web = new UMWeb(WebUrl);
        web.setTitle(title);
        web.setDescription(description);
        // The drawable imageID is used only when imageUrl is null or empty; otherwise it is
        // ignored.
        if (TextUtils.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(activity, imageID));
        }else {
            web.setThumb(new UMImage(activity, imageUrl));
        }
        // A new ShareAction with a fixed platform and share() shows no panel, so this path never
        // reaches ShareResultListener.
        new ShareAction(activity)
                .setPlatform(type)
                .withMedia(web).setCallback(new UMShareListener() {
            /**
             * @descrption 分享开始的回调
             * @param share_media 平台类型
             */
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            /**
             * @descrption 分享成功的回调
             * @param share_media 平台类型
             */

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Posted through runOnUiThread so the toast is shown on the activity's UI thread,
                // whichever thread delivers the callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a success on WEIXIN_FAVORITE gets feedback; other platforms succeed
                        // silently.
                        if (share_media.name().equals("WEIXIN_FAVORITE") ) {
                            Toast.makeText(activity, " 收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            /**
             * @descrption 分享失败的回调
             * @param share_media 平台类型
             * @param throwable 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA share_media, final Throwable throwable) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }

            /**
             * @descrption 分享取消的回调
             * @param share_media 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        })
                .share();
    }

    /**
     * Callback for every instance share; only onError has any effect.
     */
    private class ShareResultListener implements UMShareListener {
        /**
         * @descrption 分享开始的回调
         * @param share_media 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        /**
         * @descrption 分享成功的回调
         * @param share_media 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        /**
         * @descrption 分享失败的回调
         * @param share_media 平台类型
         * @param throwable 错误原因
         */
        @Override
        public void onError(final SHARE_MEDIA share_media, Throwable throwable) {
            // Matched as a substring, so any message containing 2008 anywhere takes this branch.
            String message = throwable.getMessage();
            if (message.contains("2008")) {//未安装对应客户端
                String app = null;
                // QQ and QZONE both map to the QQ name; any other platform, on this panel WEIXIN
                // or WEIXIN_CIRCLE, gets the other name.
                if (share_media.name().equals(SHARE_MEDIA.QQ.name())) {
                    app = "QQ";
                } else if (share_media.name().equals(SHARE_MEDIA.QZONE.name())) {
                    app = "QQ";
                } else {
                    app = "微信";
                }
                // Shown through the ToastUtils singleton, which keeps the context of its first
                // caller rather than mActivity.
                ToastUtils.getInstance(mActivity).showMessage(new StringBuffer().append("抱歉，你的手机上未安装").append(app).append("客户端").toString());
            }

        }

        /**
         * @descrption 分享取消的回调
         * @param share_media 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    }
}
