// Stand-in for OkGo 3.x's Request (not served by any registry): a request built fluently (tag, headers,
// params) and sent as real HTTP through OkGo's OkHttp client, either blocking (execute()) or queued
// (execute(callback)). A queued request calls onStart, reports upload/download progress, converts the reply
// with the callback on the network thread, then calls onSuccess or onError and always onFinish, all on the
// main thread. A call cancelled through OkGo.cancelTag delivers nothing more.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    private final String url;
    private final boolean hasBody;
    private Object tag;
    private HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();

    protected Request(String url, boolean hasBody) {
        this.url = url;
        this.hasBody = hasBody;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers = headers;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params = params;
        return (R) this;
    }

    /** Sends the request and blocks until the reply's headers are in. */
    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(build(null)).execute();
    }

    /** Queues the request; the callback hears of it on the main thread. */
    public void execute(final Callback<T> callback) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            post(start, null);
        }
        final Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(build(callback));
        } catch (RuntimeException e) {
            deliver(callback, null, Response.<T>error(e));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(callback, call, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                Response<T> response;
                try {
                    if (!raw.isSuccessful()) {
                        raw.close();
                        throw new IOException("HTTP " + raw.code() + " " + raw.request().url());
                    }
                    response = Response.success(callback.convertResponse(withDownloadProgress(raw, callback)));
                } catch (Throwable t) {
                    response = Response.error(t);
                }
                deliver(callback, call, response);
            }
        });
    }

    private void deliver(final Callback<T> callback, final Call call, final Response<T> response) {
        post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        }, call);
    }

    /** Runs r later on the main thread, unless the call has been cancelled by then. */
    private static void post(final Runnable r, final Call call) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call == null || !call.isCanceled()) {
                    r.run();
                }
            }
        });
    }

    private void progress(final Callback<T> callback, final boolean upload, long done, long total) {
        final Progress progress = new Progress();
        progress.fraction = total > 0 ? (float) done / total : 1f;
        post(new Runnable() {
            @Override
            public void run() {
                if (upload) {
                    callback.uploadProgress(progress);
                } else {
                    callback.downloadProgress(progress);
                }
            }
        }, null);
    }

    private okhttp3.Request build(Callback<T> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> h : headers.headersMap.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        if (!hasBody) {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> p : params.urlParamsMap.entrySet()) {
                u.addQueryParameter(p.getKey(), p.getValue());
            }
            return builder.url(u.build()).get().build();
        }
        RequestBody body;
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.urlParamsMap.entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : params.urlParamsMap.entrySet()) {
                multipart.addFormDataPart(p.getKey(), p.getValue());
            }
            for (Map.Entry<String, File> f : params.fileParamsMap.entrySet()) {
                String type = URLConnection.guessContentTypeFromName(f.getValue().getName());
                multipart.addFormDataPart(f.getKey(), f.getValue().getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), f.getValue()));
            }
            body = multipart.build();
        }
        return builder.url(url).post(callback == null ? body : withUploadProgress(body, callback)).build();
    }

    private RequestBody withUploadProgress(final RequestBody body, final Callback<T> callback) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long done;

                    @Override
                    public void write(Buffer source, long count) throws IOException {
                        super.write(source, count);
                        done += count;
                        progress(callback, true, done, total);
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }

    private okhttp3.Response withDownloadProgress(okhttp3.Response raw, final Callback<T> callback) {
        final ResponseBody body = raw.body();
        if (body == null) {
            return raw;
        }
        final long total = body.contentLength();
        ForwardingSource counting = new ForwardingSource(body.source()) {
            long done;

            @Override
            public long read(Buffer sink, long count) throws IOException {
                long read = super.read(sink, count);
                if (read > 0) {
                    done += read;
                    if (total > 0) {
                        progress(callback, false, done, total);
                    }
                } else if (read == -1 && total <= 0) {
                    progress(callback, false, done, -1);
                }
                return read;
            }
        };
        return raw.newBuilder().body(ResponseBody.create(body.contentType(), total, Okio.buffer(counting))).build();
    }
}
