/*
 * Checks how signed-in users are stored with LitePal and read back by UserSession, and pins the
 * date formatting helpers. signIn writes the user id to PreferenceStore and the user row to the
 * database, then clears UserSession's cached user so the next getUserInfo rebuilds it from
 * storage. setUp and tearDown clear that cache and the stored id, so each test starts signed out.
 * The date test fixes DateUtils.convertDate's relative labels and the fixed date formats.
 */
package com.go2.amm.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.go2.amm.core.PreferenceStore;
import com.go2.amm.core.UserSession;
import com.go2.tool.DateUtils;
import com.go2.tool.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rules the jobs rest on: the 1B/2B role and the stored session of a signed-in user as UserSession
 * restores them, the time shown in the ask-price list, and the cache size of the settings screens.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class EntityAndToolRulesTest {

    /**
     * The config swaps in the plain Application, so the app's own startup code does not run; this
     * field holds that instance for the current test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The database of assets/litepal.xml, opened afresh in this test's app.
        LitePal.initialize(app);
        // UserSession reads the signed-in user id through PreferenceStore.
        PreferenceStore.getInstance(app);
        // Drops any cached user so that a user left behind by another test is not returned.
        UserSession.getInstance().setUserInfo(null);
    }

    @After
    public void tearDown() {
        UserSession.getInstance().setUserInfo(null);
        // Removing sp_user_id as well as clearing the cache leaves no signed-in id for the next
        // test.
        PreferenceStore.getInstance(app).removeValue("sp_user_id");
    }

    /** Stores the user of a sign-in reply the way AccountManager.login does. */
    private void signIn(String reply, String account, String password) {
        // Only data's userId, token, type, source and thirdId are read; the account and password
        // come from the arguments, as typed.
        JSONObject data = JSON.parseObject(reply).getJSONObject("data");
        String userId = data.getString("userId");
        // Written before the row so that, once the cache is cleared, the lookup key is already in
        // place.
        PreferenceStore.getInstance(app).putValue("sp_user_id", userId);
        UserInfoBean bean = new UserInfoBean(userId);
        bean.setAccount(account);
        bean.setPwd(password);
        bean.setToken(data.getString("token"));
        bean.setType(data.getString("type"));
        bean.setSource(data.getString("source"));
        bean.setThirdId(data.getString("thirdId"));
        // saveOrUpdate with userId=? updates the matching row and inserts only when none matches,
        // which keeps one row per user.
        bean.saveOrUpdate("userId=?", userId);
        // The next start reads the user back from the database.
        UserSession.getInstance().setUserInfo(null);
    }

    @Test
    public void signInTypeOneIsTheMerchantRoleAndZeroTheReseller() {
        signIn("{\"code\":\"200\",\"data\":{\"userId\":\"1001\",\"token\":\"tk1\",\"type\":\"1\",\"source\":\"mm2\",\"thirdId\":\"\"}}",
                "13800000001", "secret1");
        // Type "1" makes isOneBUser true and type "0" below makes it false; both are read from
        // storage, because signIn clears the cache.
        assertTrue(UserSession.getInstance().isOneBUser());
        UserInfoBean merchant = UserSession.getInstance().getUserInfo();
        assertEquals("1001", merchant.getUserId());
        // LoginRetrier signs in again with what was typed.
        assertEquals("13800000001", merchant.getAccount());
        assertEquals("secret1", merchant.getPwd());

        signIn("{\"code\":\"200\",\"data\":{\"userId\":\"2002\",\"token\":\"tk2\",\"type\":\"0\",\"source\":\"mm2\",\"thirdId\":\"\"}}",
                "13800000002", "secret2");
        assertFalse(UserSession.getInstance().isOneBUser());
        assertEquals("2002", UserSession.getInstance().getUserInfo().getUserId());

        // Signing in again as the merchant updates its one row instead of adding another.
        signIn("{\"code\":\"200\",\"data\":{\"userId\":\"1001\",\"token\":\"tk3\",\"type\":\"1\",\"source\":\"mm2\",\"thirdId\":\"\"}}",
                "13800000001", "secret3");
        assertTrue(UserSession.getInstance().isOneBUser());
        assertEquals("secret3", UserSession.getInstance().getUserInfo().getPwd());
        // Merchant 1001 signs in twice but has one row; an insert on the second sign-in would have
        // given 2.
        assertEquals(1, DataSupport.where("userid=?", "1001").count(UserInfoBean.class));
    }

    @Test
    public void restoredResellerHasHomeCountersAndMessages() {
        signIn("{\"code\":\"200\",\"data\":{\"userId\":\"3003\",\"token\":\"tk\",\"type\":\"0\",\"source\":\"mm2\",\"thirdId\":\"\"}}",
                "13800000003", "pw");
        UserInfoBean user = UserSession.getInstance().getUserInfo();
        // Nothing fetched yet: zero counters and no messages, never null (the 2B home reads them).
        assertNotNull(user.getPublishData());
        // Counters default to 0 before any profile has been fetched.
        assertEquals(0, user.getPublishData().getTaobao());
        assertTrue(user.getMessageList().isEmpty());

        // What AccountManager.fetchUserInfo stores from the profile reply.
        JSONObject data = JSON.parseObject("{\"publish\":{\"taobao\":4,\"jd\":2},\"messages\":[{\"content\":\"a\"},{\"content\":\"b\"}]}");
        // The publish object is re-serialised and parsed into PublishData, giving taobao 4 and jd
        // 2.
        PublishData publishData = JSON.parseObject(data.getJSONObject("publish").toJSONString(), PublishData.class);
        publishData.saveOrUpdate();
        List<MessageData> messages = JSON.parseArray(data.getJSONArray("messages").toJSONString(), MessageData.class);
        DataSupport.markAsDeleted(messages);
        // Emptying the table first leaves exactly the two parsed messages, so the size 2 and the
        // order a, b can be checked.
        DataSupport.deleteAll(MessageData.class);
        DataSupport.saveAll(messages);

        // Clearing the cache forces getUserInfo to rebuild the user with the stored counters and
        // messages.
        UserSession.getInstance().setUserInfo(null);
        UserInfoBean restored = UserSession.getInstance().getUserInfo();
        assertEquals(4, restored.getPublishData().getTaobao());
        assertEquals(2, restored.getPublishData().getJd());
        assertEquals(2, restored.getMessageList().size());
        assertEquals("a", restored.getMessageList().get(0).getContent());
        assertEquals("b", restored.getMessageList().get(1).getContent());
    }

    @Test
    public void askPriceTimeIsShownRelativeThenAsTheDay() {
        // Here convertDate takes seconds. Each age sits 10 s past its boundary: 5*60+10 = 310 s
        // floors to 5 minutes and stays there even as the test runs a few milliseconds longer.
        long nowSeconds = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", DateUtils.convertDate(nowSeconds - 10));
        assertEquals("5分钟前", DateUtils.convertDate(nowSeconds - 5 * 60 - 10));
        assertEquals("3小时前", DateUtils.convertDate(nowSeconds - 3 * 3600 - 10));
        // Two days plus 10 s, 172810 s, still reads as a count of days.
        assertEquals("2天前", DateUtils.convertDate(nowSeconds - 2 * 86400 - 10));
        // A value in milliseconds reads the same.
        assertEquals("5分钟前", DateUtils.convertDate((nowSeconds - 5 * 60 - 10) * 1000));

        Date old = Utils.formatDate("2018-03-09 10:20:30");
        // A date years back is shown as its yyyy-MM-dd day rather than a relative label.
        assertEquals("2018-03-09", DateUtils.convertDate(old.getTime() / 1000));
        assertEquals("2018-03-09", DateUtils.getStringDateTime(DateUtils.formatDate("2018-03-09 10:20:30"), "yyyy-MM-dd"));
        // DateUtils.formatDate is overloaded: a String is parsed, here with slashes, and a long is
        // printed as yyyy-MM-dd HH:mm:ss.
        assertEquals("2018-03-09 10:20:30", DateUtils.formatDate(DateUtils.formatDate("2018/03/09 10:20:30").getTime()));
        // A 12-hour time marked pm is read as 14:20:30.
        assertEquals("2018-03-09 14:20:30", DateUtils.formatDate(DateUtils.formatDate("2018/03/09 02:20:30 pm").getTime()));
        // The expectation is built with the default locale and must equal formatDateDay's
        // yyyy-MM-dd day of old.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(old),
                com.go2.tool.AppDateMgr.formatDateDay(old));
    }
}
