/*
 * Bridges OkHttp callbacks to the screens. The response body is read and parsed on the network
 * thread, then the loading dialog is hidden and onResult is called on the main thread. A network
 * failure hides loading and toasts bad_network instead, and onResult is not called.
 */
package com.norsalia.users.activitys;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 各页面请求的回调：返回体在子线程解析，回到主线程先 hideLoading 再交给 onResult；网络失败提示 bad_network。
 */
abstract class MineCallback<T> implements Callback {
    private final BaseActivity activity;

    MineCallback(BaseActivity activity) {
        this.activity = activity;
    }

    protected abstract T parse(String body);

    protected abstract void onResult(T result);

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideLoading();
                activity.toast(R.string.bad_network);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // body().string() reads the whole body, so parse always gets the complete response text.
        final T result = parse(response.body().string());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideLoading();
                onResult(result);
            }
        });
    }
}
