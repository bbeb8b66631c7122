// Stand-in for OkGo 3.x's PostRequest (not served by any registry): a POST, params as a form body
// (multipart when a file is among them).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url, true);
    }
}
