// Stand-in for OkGo 3.x's Callback (not served by any registry): the callbacks a request delivers on the
// main thread (onStart, then onSuccess or onError, then onFinish; upload/download progress in between), and
// the converter that turns the OkHttp response into T on the network thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void uploadProgress(Progress progress);

    void downloadProgress(Progress progress);

    T convertResponse(okhttp3.Response response) throws Throwable;
}
