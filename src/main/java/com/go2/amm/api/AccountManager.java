/*
 * Signs the user in, refreshes the signed-in user's profile, and seeds the per-user function menu
 * kept in the local database. login checks its input, sends encoded credentials and device
 * details, and on success saves the user id in preferences, persists a UserInfoBean and places it
 * in UserSession. fetchUserInfo relies on that earlier login: it reads the stored id, fetches the
 * profile, updates the session's bean and local tables, then calls ensureAppFuns, which rebuilds
 * the AppFun rows through saveAppFuns when they do not fit the user's role. Every outcome reaches
 * the HttpCallBack only through AppHelper.notifyResult and notifyFinish.
 */
package com.go2.amm.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.core.PreferenceStore;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.AppFun;
import com.go2.amm.entity.MessageData;
import com.go2.amm.entity.PublishData;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.tools.PlatformIdUtils;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Keeps no fields; each call reads preferences and the session again, so one instance can be
 * shared or recreated freely.
 */
public class AccountManager {


    /**
     * 登录
     */
    public void login(final Object tag, final String account, final String password,
                      final boolean showMessage,
                      final HttpCallBack callback) {
        // Each of the three precondition checks shows a toast only when showMessage is set, but
        // always reports an empty error and returns before any request exists, so the callback
        // gets no onStart and no finish call.
        if (!Utils.hasNetwork(App.getAppContext())) {
            if (showMessage) {
                App.showToast("无网络连接");
            }
            AppHelper.notifyResult(new Result.Builder().buildEmptyError(),callback);
            return;
        }
        if (TextUtils.isEmpty(account)) {
            if (showMessage) {
                App.showToast("账号为空");
            }
            AppHelper.notifyResult(new Result.Builder().buildEmptyError(),callback);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            if (showMessage) {
                App.showToast("密码为空");
            }
            AppHelper.notifyResult(new Result.Builder().buildEmptyError(),callback);
            return;
        }

        PreferenceStore store = PreferenceStore.getInstance(App.getAppContext());
        // Every parameter, including the fixed source and platform tags and the push id read with
        // a null default, passes through PlatformIdUtils.encode before it is sent.
        String url = AppHelper.getLoginUrl("/v2/user/ajax/signIn");
        String userName= PlatformIdUtils.encode(account);
        String newPwd=PlatformIdUtils.encode(password);
        String source=PlatformIdUtils.encode("mm2");
        String jpushId=PlatformIdUtils.encode(store.getString("sp_jpush_registration_id",null));
        HttpParams httpParams=new HttpParams();
        httpParams.put("username",userName);
        httpParams.put("password",newPwd);
        httpParams.put("source",source);
        httpParams.put("jpushId",jpushId);
        httpParams.put("platform",PlatformIdUtils.encode("android"));
        // Three device fields joined by pipes, in the form manufacturer|brand|model.
        String phone_model= Build.MANUFACTURER
                + "|" + Build.BRAND + "|" + Build.MODEL;
        httpParams.put("phoneModel",PlatformIdUtils.encode(phone_model));
        httpParams.put("version",PlatformIdUtils.encode(Build.VERSION.RELEASE));
        httpParams.put("appVersion",PlatformIdUtils.encode(AppHelper.getAppVersionName(App.getAppContext().getPackageName())));


        // The caller's tag is attached so OkGo can cancel this request by that tag.
        OkGo.<JSONObject>post(url)
                .tag(tag)
                .params(httpParams)
                .execute(new JSONCallBack() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        // Success is decided by the body's code string, not the HTTP status: only
                        // the exact string "200" passes, and any other or missing code reports an
                        // empty error.
                        String code = response.body().getString("code");
                        if ("200".equals(code)) {
                            JSONObject data = response.body().getJSONObject("data");
                            // A "200" reply without data is still a failure, reported with the
                            // response itself rather than an empty error.
                            if (data == null) {
                                if (showMessage) {
                                    AppHelper.showErrorMessage(response.body(), "登录失败");
                                }
                                AppHelper.notifyResult(new Result.Builder().buildError(response), callback);
                                return;
                            }
                            String userId = data
                                    .getString("userId");
                            String token = data.getString("token");
                            String type = data.getString("type");
                            // Only types "0" and "1" may sign in; for example type "2" or a
                            // missing type gets a fixed notice and an empty error, and nothing is
                            // written to preferences, database or session.
                            if (!"0".equals(type) && !"1".equals(type)) {
                                if (showMessage) {
                                    AppHelper.showErrorMessage(null, "APP暂时只对厂商和卖家开放，敬请期待！");
                                }
                                AppHelper.notifyResult(new Result.Builder().buildEmptyError(), callback);
                                return;
                            }
                            // fetchUserInfo later reads this key to decide whether it may run at
                            // all.
                            PreferenceStore.getInstance(App.getAppContext())
                                    .putValue("sp_user_id", userId);
                            //保存用户信息
                            UserInfoBean userInfoBean = new UserInfoBean(userId);
                            userInfoBean.setAccount(account);
                            userInfoBean.setPwd(password);
                            userInfoBean.setToken(token);
                            userInfoBean.setEncryptToken(PlatformIdUtils.encode(token));
                            userInfoBean.setEncryptUserId(PlatformIdUtils.encode(userId));
                            userInfoBean.setType(type);
                            userInfoBean.setSource(data.getString("source"));
                            userInfoBean.setThirdId(data.getString("thirdId"));
                            // Keyed on userId, so signing in again updates this user's row instead
                            // of adding a second one.
                            userInfoBean.saveOrUpdate("userId=?",userId);
                            //更新session
                            UserSession.getInstance().setUserInfo(userInfoBean);
                            // Success is reported only after the session holds the new bean, so
                            // callbacks see the signed-in user.
                            AppHelper.notifyResult(new Result.Builder().buildEmptySuccess(),callback);
                        } else {
                            if (showMessage) {
                                AppHelper.showErrorMessage(response.body(), "登录失败");
                            }
                            AppHelper.notifyResult(new Result.Builder().buildEmptyError(), callback);
                        }
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        if (showMessage) {
                            AppHelper.showErrorMessage(response.body(), "登录失败");
                        }
                        AppHelper.notifyResult(new Result.Builder().buildError(response), callback);
                    }

                    @Override
                    public void onFinish() {
                        AppHelper.notifyFinish(callback);
                    }
                });

    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo(final Object tag, final HttpCallBack callback) {
        // Without a stored user id it returns at once, and the callback gets nothing, not even
        // onFinish.
        String userId = PreferenceStore.getInstance(App.getAppContext()).getString("sp_user_id", null);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String url = AppHelper.getApiUrl("/api/public/baseinfo");
        HttpRequest request = new HttpRequest(tag, url);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject data = response.body().getJSONObject("data");
                if (data == null) {
                    AppHelper.notifyResult(new Result.Builder().buildError(response), callback);
                    return;
                }
                // Taken from the body's top-level user_id, not from data or preferences; it is the
                // key used when the bean is saved below.
                String userId = response.body().getString("user_id");
                // The session's current bean is changed in place; the fields below overwrite what
                // login stored.
                UserInfoBean user = UserSession.getInstance().getUserInfo();
                user.setPhotoUrl(data.getString("avatar"));
                user.setNickName(data.getString("brand"));
                // certified is optional; when it is absent the auth fields keep their earlier
                // values, which ensureAppFuns then relies on.
                JSONObject certified = data.getJSONObject("certified");
                if(certified!=null){
                    user.setAuthType(certified.getString("type"));
                    user.setAuthTypeShow(certified.getString("type_show"));
                }
                user.setEmail(data.getString("email"));
                // fastjson's getIntValue yields 0 when a number is missing, so absent counts
                // become zero rather than failing.
                user.setFollowNum(data.getIntValue("follow"));
                user.setLevel(data.getIntValue("level"));
                user.setMobile(data.getString("mobile"));
                user.setBalance(data.getString("balance"));
                user.setSupplier_type(data.getString("supplier_type"));
                JSONArray notices = data.getJSONArray("notices");
                if (notices != null) {
                    user.setNotices(notices.toJSONString());
                }
                user.setQq(data.getString("qq"));
                user.setScore(data.getIntValue("score"));
                JSONObject publish = data.getJSONObject("publish");
                if (publish != null) {
                    // The JSON object is turned back into text so fastjson can map it onto
                    // PublishData, which is then saved on its own.
                    PublishData publishData = JSON.parseObject(publish.toJSONString(),
                            PublishData.class);
                    user.setPublishData(publishData);
                    publishData.saveOrUpdate();
                }
                JSONArray messages = data.getJSONArray("messages");
                if (messages != null) {
                    List<MessageData> messageDataList = JSON.parseArray(messages.toJSONString(), MessageData.class);
                    user.setMessageList(messageDataList);
                    // Every stored MessageData row is deleted and the parsed list inserted, so the
                    // table holds only the latest messages; marking the objects first lets saveAll
                    // insert them as new rows.
                    DataSupport.markAsDeleted(messageDataList);
                    DataSupport.deleteAll(MessageData.class);
                    DataSupport.saveAll(messageDataList);
                }
                user.saveOrUpdate("userId=?",userId);
                UserSession.getInstance().setUserInfo(user);
                // Runs after the bean is back in the session, so the menu check uses the freshly
                // fetched authType and supplier type.
                ensureAppFuns(user);
                AppHelper.notifyResult(new Result.Builder().buildEmptySuccess(),callback);
            }

            @Override
            public void onError(Response<JSONObject> response) {
                AppHelper.notifyResult(new Result.Builder().buildError(response), callback);
            }

            @Override
            public void onFinish() {
                AppHelper.notifyFinish(callback);
            }
        });
        request.execute();
    }

    /**
     * Users with auth type "0" or supplier type "outer" get the non-seller menu; all others get
     * the seller menu. When the user already has rows, it counts how many of six named functions
     * are stored: a non-seller with even one, or a seller with fewer than all six (say 4), has the
     * menu rebuilt with the old rows cleared. With no rows at all, the menu is saved without
     * clearing.
     */
    private void ensureAppFuns(UserInfoBean user) {
        Context context = App.getAppContext();
        if("0".equals(user.getAuthType())||"outer".equals(user.getSupplier_type())) {
            if (DataSupport.isExist(AppFun.class, "userid=?", user.getUserId())) {
                int count = DataSupport.where("userid=? and (name=? or name=? or name=? or name=? or name=? or name=?)",
                        user.getUserId(), context.getString(R.string.fun_order_ad),
                        context.getString(R.string.fun_ordered_ad),context.getString(R.string.fun_material_apply),
                        context.getString(R.string.fun_active),context.getString(R.string.fun_ad_package),
                        context.getString(R.string.fun_merchant_rank)).count(AppFun.class);

                // Any of the six names in a non-seller's menu means the stored rows are from the
                // seller menu, so they are replaced.
                if (count > 0) {
                    saveAppFuns(user, false, true);
                }
            } else {
                // Nothing is stored for this user yet, so there is nothing to clear.
                saveAppFuns(user, false, false);
            }
        }else{
            if (DataSupport.isExist(AppFun.class, "userid=?", user.getUserId())) {
                int count = DataSupport.where("userid=? and (name=? or name=? or name=? or name=? or name=? or name=?)",
                        user.getUserId(), context.getString(R.string.fun_order_ad),
                        context.getString(R.string.fun_ordered_ad),context.getString(R.string.fun_material_apply),
                        context.getString(R.string.fun_active),context.getString(R.string.fun_ad_package),
                        context.getString(R.string.fun_merchant_rank)).count(AppFun.class);

                // A seller's menu must hold all six; fewer means it came from the non-seller list
                // or is incomplete.
                if (count < 6) {
                    saveAppFuns(user, true, true);
                }
            } else {
                saveAppFuns(user, true, false);
            }
        }
    }

    /**
     * Turns the menu tabs for the given role into AppFun rows in tab order, using each tab's
     * position as its order id.
     */
    private void saveAppFuns(UserInfoBean user, boolean isSeller, boolean clear) {
        List<TabEntity> tabEntities = TabDataProvider.getFunctionMenuTabs(isSeller);
        int i = 0;
        List<AppFun> dataList = new ArrayList<>();
        for (TabEntity tab : tabEntities) {
            AppFun function = new AppFun(user.getUserId(), tab.getTabTitle());
            function.setIconName(tab.getValue());
            function.setOderId(i);
            // Position decides the initial status: with 12 tabs, positions 0 to 7 get
            // status_delete and 8 to 11 get status_add.
            if (i < 8) {
                function.setStatus("status_delete");
            } else {
                function.setStatus("status_add");
            }
            dataList.add(function);
            i++;
        }
        // Marked first so saveAll stores these objects as new rows.
        DataSupport.markAsDeleted(dataList);
        // Only this user's rows are removed, and before saving, so the rows inserted next survive.
        if (clear) {
            DataSupport.deleteAll(AppFun.class, "userid=?", user.getUserId());
        }
        DataSupport.saveAll(dataList);
    }
}
