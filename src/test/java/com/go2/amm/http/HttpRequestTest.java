/*
 * Exercises HttpRequest over real HTTP against the AppDriver.Backend rule's server. request builds
 * an HttpRequest from a path and alternating keys and values. send attaches a JSONCallBack that
 * records the reply in an Outcome and waits until one callback has fired. One test goes through
 * registration, sign-in and calls bound to the session; the other makes the server forget sessions
 * and checks that the call still succeeds with a new token.
 */
package com.go2.amm.http;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.AppDriver;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.tools.PlatformIdUtils;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The network layer against the backend stand-in: OkGo sends real HTTP, HttpRequest adds the session
 * (encoded userId/token) and re-logs in silently when the backend answers code "-1".
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    /**
     * Used for both registration and sign-in, so login finds the account that was just registered.
     */
    private static final String MOBILE = "13712345678";
    private static final String PASSWORD = "secret12";

    @Rule
    public final AppDriver.Backend server = new AppDriver.Backend();

    /** What an HttpRequest's caller heard. */
    private static final class Outcome {
        Response<JSONObject> success;
        Response<JSONObject> error;
    }

    @Test
    public void registerSignInAndCallWithTheSession() {
        // the SMS code the backend issued is the one registration must carry
        assertNotNull(send(request("/api/register/verify-code", "mobile", MOBILE)).success);
        String code = server.verifyCode(MOBILE);
        assertNotNull(code);
        // Prefixing x guarantees a code different from the one issued; the server rejects it
        // through onError with code "1".
        Outcome wrongCode = send(request("/api/register/register", "type", "0", "username", "采购商", "mobile", MOBILE,
                "password", PASSWORD, "verify_code", "x" + code, "reg_device", "android"));
        assertNull(wrongCode.success);
        assertEquals("1", wrongCode.error.body().getString("code"));
        assertNotNull(send(request("/api/register/register", "type", "0", "username", "采购商", "mobile", MOBILE,
                "password", PASSWORD, "verify_code", code, "reg_device", "android")).success);

        // AppDriver.login leaves the signed-in user in UserSession, where it is read below.
        AppDriver.login(MOBILE, PASSWORD);
        UserInfoBean user = UserSession.getInstance().getUserInfo();
        assertNotNull(user.getUserId());
        // The encrypted id kept with the user equals PlatformIdUtils.encode of the plain id.
        assertEquals(PlatformIdUtils.encode(user.getUserId()), user.getEncryptUserId());
        // Registration sent type "0", so the signed-in user is not a 1B user.
        assertFalse("a registered account is a 2B buyer", user.is1BUser());

        // the profile call is answered for the signed-in user only
        Outcome info = send(request("/api/public/baseinfo"));
        assertNull(info.error);
        // user_id in the reply matches the signed-in user, showing that the session HttpRequest
        // added identified them.
        assertEquals(user.getUserId(), info.success.body().getString("user_id"));
        assertEquals(MOBILE, info.success.body().getJSONObject("data").getString("mobile"));

        // what the session adds shows in the list that reads it
        assertNotNull(send(request("/seller/api/seller/selected", "product_id", "105")).success);
        Outcome list = send(request("/seller/api/seller/selected-list", "page", "1", "pageSize", "20", "type", "1"));
        JSONObject data = list.success.body().getJSONObject("data");
        assertEquals(1, data.getIntValue("total"));
        assertEquals("105", data.getJSONArray("data").getJSONObject(0).getString("id"));
    }

    @Test
    public void expiredSessionIsRenewedSilentlyAndTheCallSucceeds() {
        AppDriver.login("13900000001", "123456");
        String oldToken = UserSession.getInstance().getUserInfo().getEncryptToken();
        assertNotNull(oldToken);

        // Once the server forgets sessions it answers the old token with code "-1"; HttpRequest
        // then signs in again and repeats the call, so the caller hears only success.
        server.forgetSessions();
        Outcome info = send(request("/api/public/baseinfo"));

        assertNull(info.error);
        assertNotNull(info.success);
        assertEquals("13900000001", info.success.body().getJSONObject("data").getString("mobile"));
        String newToken = UserSession.getInstance().getUserInfo().getEncryptToken();
        assertNotNull(newToken);
        // A different token shows that the silent re-login stored a fresh session.
        assertNotEquals(oldToken, newToken);
    }

    /**
     * keysAndValues alternates key and value, so "page", "1" becomes the parameter page=1.
     */
    private static HttpRequest request(String path, String... keysAndValues) {
        HttpParams params = new HttpParams();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new HttpRequest(null, AppHelper.getApiUrl(path), params);
    }

    /** Sends the request and idles the main looper until its caller hears onSuccess or onError. */
    private static Outcome send(HttpRequest request) {
        final Outcome outcome = new Outcome();
        request.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                outcome.success = response;
            }

            @Override
            public void onError(Response<JSONObject> response) {
                outcome.error = response;
            }
        });
        // The callback is set before execute, so any reply finds its listener in place.
        request.execute();
        AppDriver.waitUntil("a reply from the backend stand-in", () -> outcome.success != null || outcome.error != null);
        return outcome;
    }
}
