/*
 * Turns one synchronous POST into a single result for an RxJava Observable. subscribe sends the
 * request through the shared OkHttpUtils client and parses the body into a GeneralResultBean of
 * the given result class. It then emits either the bean followed by completion, or one error. The
 * call blocks the subscribing thread, so it must be subscribed on a background scheduler.
 */
package com.norsalia.users.net;

import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.exception.InterfaceFailException;
import com.norsalia.users.tools.JsonUtils;

import java.io.IOException;
import java.util.HashMap;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 同步请求接口并把结果解析为 GeneralResultBean：resultcode 为 "0" 时 onNext + onComplete，
 * 否则 onError(InterfaceFailException)；HTTP 失败抛 IOException，解析为空时 NullPointerException。
 */
public class GeneralOnSubscribe<T> implements ObservableOnSubscribe<GeneralResultBean<T>> {

    private final String url;
    private final String modular;
    private final String method;
    private final HashMap<String, Object> params;
    private final Class<T> resultClass;

    public GeneralOnSubscribe(String url, String modular, String method, HashMap<String, Object> params,
                              Class<T> resultClass) {
        this.url = url;
        this.modular = modular;
        this.method = method;
        this.params = params;
        this.resultClass = resultClass;
    }

    @Override
    public void subscribe(ObservableEmitter<GeneralResultBean<T>> emitter) throws Exception {
        // Runs on whichever thread subscribes. An IOException from the call itself escapes
        // subscribe, and Observable.create routes it to onError.
        Response response = OkHttpUtils.getInstance().doPostExcute(url, modular, method, params);
        ResponseBody body = response.body();
        // The try/finally closes the body on every path, including the non-success throw and any
        // parse failure.
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // body.string() reads the whole body into memory, and it can be read only once.
            GeneralResultBean<T> resultBean = JsonUtils.parseGeneralResult(body.string(), resultClass);
            if (resultBean == null) {
                emitter.onError(new NullPointerException());
            } else if (ContactUtils.INTERFACE_SUCCESS.equals(resultBean.getResultcode())) {
                emitter.onNext(resultBean);
                emitter.onComplete();
            } else {
                emitter.onError(new InterfaceFailException(resultBean.getResultcode(), resultBean.getResultdesc()));
            }
        } finally {
            if (body != null) {
                body.close();
            }
        }
    }
}
