// Stand-in for OkGo 3.x's GetRequest (not served by any registry): a GET, params in the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url, false);
    }
}
