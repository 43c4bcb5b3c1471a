package com.norsalia.users.activitys;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.ResultBean;
import com.norsalia.users.net.OkHttpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One request of the order screens: posts it, and on the main thread hides the loading dialog, hands a good reply
 * ("0") to {@link #done} and toasts a failed one (the server's message, or the network error).
 */
abstract class OrderCall<T extends ResultBean> implements Callback {
    static final String READ_URL = "http://read.orders.example/read_interface/cmd/";
    static final String WRITE_URL = "http://write.orders.example/write_interface/cmd/";

    private final BaseActivity activity;
    private final Class<T> type;

    OrderCall(BaseActivity activity, Class<T> type) {
        this.activity = activity;
        this.type = type;
    }

    void post(String url, String modular, String method, Map<String, String> params) {
        OkHttpUtils.getInstance().doPost(url, modular, method, params, this);
    }

    abstract void done(T result);

    /** A write request: shows the server's message and closes the screen when it succeeded. */
    static void submit(final BaseActivity activity, String modular, String method, Map<String, String> params) {
        activity.showLoading();
        new OrderCall<ResultBean>(activity, ResultBean.class) {
            @Override
            void done(ResultBean result) {
                activity.toast(result.getResultdesc());
                activity.finish();
            }
        }.post(WRITE_URL, modular, method, params);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(() -> reply(null));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        T result = response.isSuccessful() ? JSON.parseObject(response.body().string(), type) : null;
        activity.runOnUiThread(() -> reply(result));
    }

    private void reply(T result) {
        activity.hideLoading();
        if (result == null) {
            activity.toast(R.string.bad_network);
        } else if ("0".equals(result.getResultcode())) {
            done(result);
        } else {
            activity.toast(result.getResultdesc());
        }
    }
}
