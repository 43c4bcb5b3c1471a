/*
 * Shows a centered dialog that downloads an APK over OkHttp and hands it to the system installer.
 * downloadAPK streams the response body to a file on OkHttp's callback thread and posts progress,
 * success or failure messages to mHandler. mHandler runs on the thread that built the dialog,
 * where it updates the progress bar, installs and dismisses, or shows a toast. The canceled flag
 * and downloadCall are shared between the cancel button and the callback thread, so a cancelled
 * download ends quietly. onViewClicked calls cancelBtnClickListener with no null check, so
 * setCancelBtnClickListener must be called before the user can tap cancel.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UpdateDialog extends Dialog {

    private LayoutInflater mInflater;
    /**
     * Set in init to the app name plus ".apk", so every download writes to the same file name in
     * the save directory.
     */
    private String apkName = "";
    /**
     * Values of Message.what sent from the download callback to mHandler.
     */
    private static final int DOWNLOAD_PROGRESS = 0;
    private static final int DOWNLOAD_SUCCESS = 1;
    private static final int DOWNLOAD_FAILED = 2;
    private Context context;

    /**
     * Assigned only once a response has arrived. Before that, cancelDownload can only raise the
     * flag, and onResponse checks the flag on entry.
     */
    private Call downloadCall;
    /**
     * Volatile because the UI thread writes it and the OkHttp callback thread reads it.
     */
    private volatile boolean canceled;
    private CancelBtnClickListener cancelBtnClickListener;

    @BindView(R.id.round_flikerbar)
    FlikerProgressBar roundFlikerbar;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;

    /**
     * Created with no Looper argument, so it binds to the constructing thread. That lets the view
     * updates below run off the download thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_PROGRESS:
                    // A boxed Integer from 0 to 100, computed in onResponse.
                    int progress = (int) msg.obj;
                    roundFlikerbar.setProgress(progress);
                    break;
                case DOWNLOAD_SUCCESS:
                    // The success message carries the absolute path of the written file.
                    installApk((String) msg.obj);
                    dismiss();
                    break;
                case DOWNLOAD_FAILED:
                    // A cancelled download fails too; the user has already closed the dialog then.
                    if (!canceled) {
                        Toast.makeText(context, R.string.bad_network, Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                    break;
            }
        }
    };

    private void installApk(String path) {
        File apkfile = new File(path);
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri =
                FileProvider.getUriForFile(context, "com.norsalia.ptxg.client.main.fileprovider", apkfile);//在AndroidManifest中的android:authorities值
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public UpdateDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        // Builds the output file name, e.g. "MyApp" gives "MyApp.apk".
        apkName = context.getString(R.string.app_name) + ".apk";
        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.view_update_dialog_view, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager windowManager = dialogWindow.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog takes 80% of the display width, e.g. 1080px gives 864px, while the height
        // follows its content.
        lp.width = (int) (display.getWidth() * 0.8);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Touching outside the dialog cannot close it, so the cancel button is the only way out
        // during a download.
        setCanceledOnTouchOutside(false);
    }

    @OnClick(R.id.cancel_tv)
    public void onViewClicked() {
        // Cancelling before dismiss sets the flag first, so the DOWNLOAD_FAILED that the aborted
        // call produces is ignored and shows no toast.
        cancelDownload();
        dismiss();
        cancelBtnClickListener.cancelClick();
    }

    public void startDownload(String url) {
        downloadAPK(url);
    }

    private void downloadAPK(String downloadUrl) {
        OkHttpUtils.getInstance().doGet(downloadUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stores the call so cancelDownload can abort it mid-stream. A cancel makes
                // is.read throw, which lands in the catch below.
                downloadCall = call;
                if (canceled) {
                    response.close();
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                // Directory for the APK, taken from Tools.isExistDir for ContactUtils.FILES_DIR.
                String savePath = Tools.isExistDir(ContactUtils.FILES_DIR);
                try {
                    is = response.body().byteStream();
                    // A non-2xx status is turned into an exception so it takes the same failure
                    // path as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length. Progress then stays 0
                    // until success.
                    long total = response.body().contentLength();
                    File file = new File(savePath, apkName);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // One message per chunk of up to 2048 bytes. For example, 1024 of 4096
                        // bytes gives (1024/4096)*100 = 25.
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        Message message = Message.obtain();
                        message.what = DOWNLOAD_PROGRESS;
                        message.obj = progress;
                        mHandler.sendMessage(message);
                    }
                    fos.flush();
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_SUCCESS;
                    message.obj = file.getAbsolutePath();
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                } finally {
                    // Streams are closed quietly. The result has already been reported through
                    // mHandler.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    public void cancelDownload() {
        canceled = true;
        // isExecuted is true once the call has been enqueued. cancel then stops the in-flight
        // request.
        if (downloadCall != null && downloadCall.isExecuted()) {
            downloadCall.cancel();
        }
    }

    public void setCancelBtnClickListener(CancelBtnClickListener cancelBtnClickListener) {
        this.cancelBtnClickListener = cancelBtnClickListener;
    }

    public interface CancelBtnClickListener {
        void cancelClick();
    }
}
