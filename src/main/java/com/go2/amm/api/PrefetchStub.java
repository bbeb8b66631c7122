package com.go2.amm.api;

import android.content.Context;

import com.go2.http.callback.JSONCallBack;

public class PrefetchStub {
    public void prefetch(Context context, JSONCallBack callback) {
    }
}
