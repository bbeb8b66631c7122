/*
 * Fetches a user's public profile, turns it into a display name for the RongIM user cache, stores
 * it locally as a UserInfoBean and reports it to an HttpCallBack. The HTTP reply is handled in
 * JSONCallBack.onSuccess, which starts an RxJava chain. Parsing, the cache refresh and the
 * database write run on the io scheduler, while the Observer reports start, result and finish on
 * the Android main thread. A failed HTTP call skips the chain and sends only an empty error
 * result.
 */
package com.go2.amm.api;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

public class UserAvatarApi {

    /**
     * Delegates unchanged to fetchUserInfo.
     */
    public void loadUserInfo(Object tag, String userId,
                             final HttpCallBack<UserInfoBean> callback) {
        fetchUserInfo(tag, userId, callback);
    }

    /**
     * 获取用户头像和昵称等
     */
    public void fetchUserInfo(Object tag, String userId,
                              final HttpCallBack<UserInfoBean> callback) {
        String url = AppHelper.getApiUrl("/api/public/avatar");
        HttpParams params = new HttpParams();
        params.put("user_id", userId);
        HttpRequest request = new HttpRequest(tag, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // The subscribe body runs on Schedulers.io, keeping the parsing and database save
                // off the main thread. The Observer runs on the main thread so the callback is
                // notified there.
                Observable.create(new ObservableOnSubscribe<UserInfoBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<UserInfoBean> e) {
                        JSONObject object = response.body().getJSONObject("data");
                        // With no data object the stream ends in an error, which the Observer
                        // turns into an empty error followed by finish.
                        if (object == null) {
                            e.onError(new RuntimeException());
                            return;
                        }
                        // A non-empty brand is used as the name over nickname, and is_vip equal to
                        // "1" adds the （会员） suffix. For example, an empty brand with nickname
                        // "Ann" and is_vip "1" gives "Ann（会员）", while brand "Shop" with is_vip "0"
                        // gives "Shop".
                        String name = object.getString("brand");
                        // 用户 ID、用户名称、用户头像的 Uri
                        io.rong.imlib.model.UserInfo info;
                        Uri uri = null;
                        // The avatar Uri stays null when the avatar field is empty or missing.
                        if (!TextUtils.isEmpty(object.getString("avatar"))) {
                            uri = Uri.parse(object.getString("avatar"));
                        }
                        if ("1".equals(object.getString("is_vip"))) {
                            if (TextUtils.isEmpty(name)) {
                                info = new io.rong.imlib.model.UserInfo(userId,
                                        String.format("%s（会员）", object.getString("nickname")),
                                        uri);
                            } else {
                                info = new io.rong.imlib.model.UserInfo(userId,
                                        String.format("%s（会员）", name), uri);
                            }
                        } else {
                            if (TextUtils.isEmpty(name)) {
                                info = new io.rong.imlib.model.UserInfo(userId,
                                        object.getString("nickname"), uri);
                            } else {
                                info = new io.rong.imlib.model.UserInfo(userId, name, uri);
                            }
                        }
                        // Pushes the built UserInfo into RongIM's user info cache before the local
                        // save.
                        RongIM.getInstance().refreshUserInfoCache(info);

                        // 将用户存到本地
                        UserInfoBean permanent = new UserInfoBean(userId);
                        permanent.setMobile(object.getString("mobile"));
                        permanent.setType(object.getString("type"));
                        permanent.setPhotoUrl(object.getString("avatar"));
                        permanent.setNickName(object.getString("nickname"));
                        permanent.setAddress(object.getString("address"));
                        permanent.setBrand(object.getString("brand"));
                        permanent.setIs_vip(object.getString("is_vip"));
                        // Updates the local rows whose userid matches, or inserts a new row when
                        // none does.
                        permanent.saveOrUpdate("userid=?", userId);
                        e.onNext(permanent);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserInfoBean>() {
                            // Kept so onError and onComplete can dispose the subscription once the
                            // stream has ended.
                            Disposable disposable;

                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                                // notifyStart fires on subscription, which happens only after the
                                // HTTP reply has arrived, not when the request is sent.
                                AppHelper.notifyStart(callback);
                            }

                            @Override
                            public void onNext(UserInfoBean userInfoBean) {
                                handleUserInfo(userInfoBean);
                            }

                            public void handleUserInfo(UserInfoBean userInfoBean) {
                                Result<UserInfoBean> success = new Result
                                        .Builder().buildSuccess(userInfoBean);
                                AppHelper.notifyResult(success, callback);
                            }

                            @Override
                            public void onError(Throwable e) {
                                disposable.dispose();
                                Result<UserInfoBean> error = new Result.Builder().buildEmptyError();
                                AppHelper.notifyResult(error, callback);
                                // Finish is sent here as well because onComplete does not run
                                // after an error.
                                AppHelper.notifyFinish(callback);
                            }

                            @Override
                            public void onComplete() {
                                disposable.dispose();
                                AppHelper.notifyFinish(callback);
                            }
                        });
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // This path calls neither notifyStart nor notifyFinish, so the callback gets only
                // the empty error.
                super.onError(response);
                Result<UserInfoBean> error = new Result.Builder().buildEmptyError();
                AppHelper.notifyResult(error, callback);
            }

        });
        request.execute();
    }
}
