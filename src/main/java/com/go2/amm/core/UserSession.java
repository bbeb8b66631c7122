/*
 * Holds the signed-in user's profile and login flag for the whole app. The profile is loaded
 * lazily from the local LitePal table by the user id stored in preferences and then cached in
 * memory, while the login flag lives only in preferences.
 */
package com.go2.amm.core;

import com.go2.amm.App;
import com.go2.amm.entity.UserInfoBean;

import org.litepal.crud.DataSupport;

/**
 * App通用会话信息
 */
public class UserSession {
    private static volatile UserSession instance;
    private PreferenceStore prefs = PreferenceStore.getInstance(App.getAppContext());
    private UserInfoBean userInfo;

    public static UserSession getInstance() {
        if (null == instance) {
            synchronized (UserSession.class) {
                if (null == instance) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    private UserSession() {
    }

    /**
     * 获取已登录用户信息
     */
    public UserInfoBean getUserInfo() {
        if (userInfo == null) {
            // Queries only while nothing is cached; setUserInfo(null) makes the next call query
            // again.
            userInfo = DataSupport.where("userid=?", prefs.getString("sp_user_id", "")).findFirst(UserInfoBean.class);
        }
        // When no row matches, a placeholder carrying the stored id is returned but not cached, so
        // later calls query again, for example after the row has been saved.
        return userInfo == null ? new UserInfoBean(prefs.getString("sp_user_id", null)) : userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 是否以1B注册身份登录
     */
    public boolean isOneBUser(){
        return getUserInfo().is1BUser();
    }

    /**
     * App是否已登录
     */
    public boolean isLoggedIn() {
        return prefs.getBoolean("sp_is_login", false);
    }

    /**
     * 设置App登录状态
     */
    public void setLoggedIn(boolean flag) {
        prefs.putValue("sp_is_login", flag);
    }
}
