package com.norsalia.users.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.norsalia.users.R;
import com.norsalia.users.beans.SheetItemBean;
import com.norsalia.users.ui.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 工具类
 */
public class Tools {
    private static final String TAG = Tools.class.getSimpleName();
    /**
     * Host that server picture paths are relative to.
     */
    public static final String IMG_HOST = "http://img.example/";
    /**
     * AMap's web route page (opens the AMap app when installed).
     */
    public static final String WAP_NAVIGATION_URL = "https://uri.amap.com/navigation";
    /**
     * A second click within this many milliseconds is dropped.
     */
    public static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime = Long.MIN_VALUE / 2;

    /**
     * @return true when the click may proceed, false for a repeat within MIN_CLICK_DELAY_TIME.
     */
    public static boolean notFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static void showActionSheet(Activity activity, String cancel, ActionSheetDialog.OnSheetItemClickListener listener, SheetItemBean... items) {
        new ActionSheetDialog(activity, cancel, listener, items).show();
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        return dp2px(context, dp);
    }

    private static RequestOptions options(int placeholder) {
        return new RequestOptions().placeholder(placeholder).error(placeholder);
    }

    public static void loadImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(options(R.drawable.list_default_img)).into(imageView);
    }

    public static void loadImg(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }

    /**
     * For RoundedImageView targets: no cross-fade, which would undo the rounding.
     */
    public static void loadRoundImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(options(R.drawable.default_icon).dontAnimate()).into(imageView);
    }

    public static void loadRoundImgWithDimen(Context context, String url, int width, int height, ImageView imageView) {
        Glide.with(context).load(url).apply(dimenOptions(width, height)).into(imageView);
    }

    public static void loadRoundImgWithDimen(String url, int width, int height, ImageView imageView) {
        Glide.with(imageView).load(url).apply(dimenOptions(width, height)).into(imageView);
    }

    /**
     * Width and height come from layout params and may be MATCH_PARENT/WRAP_CONTENT: then the
     * view's own size is used.
     */
    private static RequestOptions dimenOptions(int width, int height) {
        RequestOptions options = options(R.drawable.default_icon).dontAnimate();
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        return options;
    }

    /**
     * A server picture path as a full URL; a path that already is one stays as it is.
     */
    public static String getPngUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("http")) {
            return path;
        }
        return IMG_HOST + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * Picks up to maxNum pictures (several at once, camera offered, compressed); the result comes back
     * to the activity's onActivityResult with PictureConfig.CHOOSE_REQUEST.
     */
    public static void chooseMutiPhotoWithTakeIconAndMaxNum(Activity activity, int maxNum) {
        PictureSelector.create(activity)
                .openGallery(PictureConfig.TYPE_IMAGE)
                .maxSelectNum(maxNum)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public static void callPhone(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        context.startActivity(intent);
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressWarnings("deprecation")
    public static CharSequence getHtmlStr(String html) {
        if (html == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Draws a view that is not attached: measures and lays it out at its wrapped size first.
     */
    public static Bitmap convertViewToBitmap(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Opens the route from one point to another ("lng,lat"; an empty from-point means the
     * current position) on AMap's web route page.
     */
    public static void wapNavigation(Context context, String fromPoint, String fromName, String toPoint, String toName) {
        StringBuilder url = new StringBuilder(WAP_NAVIGATION_URL).append("?");
        if (!TextUtils.isEmpty(fromPoint)) {
            url.append("from=").append(fromPoint).append(",").append(encode(fromName)).append("&");
        }
        url.append("to=").append(toPoint == null ? "" : toPoint).append(",").append(encode(toName))
                .append("&mode=car&coordinate=gaode&callnative=1&src=").append(context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Deletes everything inside dir; dir itself stays.
     */
    public static void clearDirectory(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDirectory(file.getPath());
            }
            if (!file.delete()) {
                Log.w(TAG, "cannot delete " + file);
            }
        }
    }

    /**
     * The file name at the end of url (query left off), or fallback when there is none.
     */
    public static String getNameFromUrl(String url, String fallback) {
        if (TextUtils.isEmpty(url)) {
            return fallback;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? fallback : name;
    }

    /**
     * Writes bitmap to path (JPEG for .jpg/.jpeg, else PNG), creating the folders it needs.
     */
    public static void savaBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Log.w(TAG, "cannot create " + parent);
            return;
        }
        String lower = path.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Log.w(TAG, "cannot save " + path, e);
        }
    }
}
