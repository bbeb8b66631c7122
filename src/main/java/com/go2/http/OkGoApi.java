/*
 * Builds one OkHttpClient with a 15-second connect timeout and 30-second read and write timeouts,
 * and installs it as OkGo's client together with the Application. Call it once, before any OkGo
 * request is made.
 */
package com.go2.http;

import android.app.Application;

import com.lzy.okgo.OkGo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * OkGo全局配置：超时设置，不使用缓存（每次请求都走网络）
 */
public class OkGoApi {

    public static void init(Application app) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        OkGo.getInstance().init(app).setOkHttpClient(client);
    }
}
