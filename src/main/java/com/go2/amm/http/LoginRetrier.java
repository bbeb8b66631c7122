/*
 * Logs in again with the session user's stored account and password, then resends the originating
 * HttpRequest with its last mode and method.
 */
package com.go2.amm.http;

import com.go2.amm.api.AccountManager;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.UserInfoBean;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;

public class LoginRetrier {

    private HttpRequest request;
    private Object tag ;

    public LoginRetrier(HttpRequest request,Object tag) {
        this.request = request;
        this.tag = tag ;
    }

    public void loginAndRetry() {
        UserInfoBean user = UserSession.getInstance().getUserInfo();
        AccountManager am = new AccountManager();
        am.login(tag,user.getAccount(), user.getPwd(), false, new HttpCallBack() {
            @Override
            public void onResult(Result result) {
            }

            @Override
            public void onFinish() {
                // Runs in onFinish whether or not login succeeded, since onResult is ignored; a
                // failed login yields another -1 response, bounded by HttpRequest's retry count.
                request.send(request.model, request.method);
            }
        });
    }
}
