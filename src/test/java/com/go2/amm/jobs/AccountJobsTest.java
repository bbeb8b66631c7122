/*
 * Drives the account and settings screens end to end under Robolectric. Each test launches real
 * activities through AppDriver, types into their fields, clicks views and follows the activities
 * they start. It then waits for the asynchronous replies from the server rule and checks
 * UserSession, PreferenceStore, LitePal AppFun rows and the visible views. The Backend held in
 * server is the state behind every request in a test, and it also yields the SMS codes read back
 * through verifyCode. The private helpers sign in the way a user does, count files under cache
 * dirs and read a settings row's value text. They also run the clear-cache and logout checks that
 * both settings tests share.
 */
package com.go2.amm.jobs;

import static com.go2.amm.AppDriver.click;
import static com.go2.amm.AppDriver.clickDialogButton;
import static com.go2.amm.AppDriver.fetchProfile;
import static com.go2.amm.AppDriver.find;
import static com.go2.amm.AppDriver.launch;
import static com.go2.amm.AppDriver.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.go2.amm.AppDriver;
import com.go2.amm.R;
import com.go2.amm.core.PreferenceStore;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.AppFun;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.ChangePasswordActivity;
import com.go2.amm.ui.activity.LoginActivity;
import com.go2.amm.ui.activity.MainActivity;
import com.go2.amm.ui.activity.ModifyQQActivity;
import com.go2.amm.ui.activity.PersonalInfoActivity;
import com.go2.amm.ui.activity.StoreInfoActivity;
import com.go2.amm.ui.activity.b1.category.CategoryListActivity;
import com.go2.amm.ui.activity.b2.BindingShopActivity;
import com.go2.amm.ui.fragment.b1.StoreManagerFragment;
import com.go2.amm.ui.fragment.b2.MyFragment2B;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs of the start/account and settings area, run through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * As a JUnit rule on an instance field, a new Backend is built for every test method, so one
     * test's sign-ins, passwords and issued codes never reach the next.
     */
    @Rule
    public final AppDriver.Backend server = new AppDriver.Backend();

    // The "my" tab asks for a login; closing it goes back to the first tab, a wrong password (shown) keeps it open
    // After the login the profile and the 1B home tools are loaded and shown
    @Test
    public void loginFromMyTabLoadsProfileAndHomeTools() {
        // Tab 4 needs a session; without one, tapping it starts LoginActivity, which followStart
        // picks up from the activities main has started.
        MainActivity main = launch(MainActivity.class);
        click(tab(main, 4));
        LoginActivity login = (LoginActivity) AppDriver.followStart(main);
        // The toolbar menu item closes the login screen. step(2) runs before the checks, so the
        // finish and the switch back to tab 0 are seen.
        shadowOf(login).clickMenuItem(R.id.menuItem);
        AppDriver.step(2);
        assertTrue(login.isFinishing());
        assertEquals(0, ((CommonTabLayout) main.findViewById(R.id.tabLayout)).getCurrentTab());

        click(tab(main, 4));
        login = (LoginActivity) AppDriver.followStart(main);
        type(login, R.id.etAccount, "13800000001");
        type(login, R.id.etPwd, "654321");
        // The eye toggle swaps the password field to HideReturnsTransformationMethod, which shows
        // the typed characters.
        click(login.findViewById(R.id.flPwdVisible));
        assertTrue(((EditText) login.findViewById(R.id.etPwd)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login.findViewById(R.id.tvLogin));
        // The sign-in answer arrives asynchronously, so the test waits for the error toast. After
        // it, the screen must still be open and UserSession still signed out.
        AppDriver.waitUntil("the sign-in reply", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());

        // Only the password is retyped; the account typed above stays in its field.
        type(login, R.id.etPwd, "123456");
        click(login.findViewById(R.id.tvLogin));
        AppDriver.waitUntil("login closes", login::isFinishing);

        // A good login saves the account under sp_account and loads the profile into UserSession.
        // It also stores one AppFun row per home tool for user 1001: 21, the same count as the
        // tool table in MerchantJobsTest.
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("13800000001", PreferenceStore.getInstance(main).getString("sp_account", null));
        assertEquals("温岭红蜻蜓鞋业", UserSession.getInstance().getUserInfo().getNickName());
        assertEquals(21, DataSupport.where("userid=?", "1001").count(AppFun.class));
        assertEquals(4, ((CommonTabLayout) main.findViewById(R.id.tabLayout)).getCurrentTab());
        // The tab-4 fragment is found by tag "4"; for this 1B account it is StoreManagerFragment.
        // The wait covers its store load before the new-style tool label is looked for.
        StoreManagerFragment store = (StoreManagerFragment) main.getSupportFragmentManager().findFragmentByTag("4");
        AppDriver.waitUntil("the store page", () -> AppDriver.findText(store.getView(), "温岭红蜻蜓鞋业") != null);
        assertNotNull(AppDriver.findText(store.getView(), AppDriver.app().getString(R.string.fun_newstyle)));

        signIn("13800000002", "123456"); // an "outer" supplier gets the 15 tools without the ad and activity ones
        assertEquals(15, DataSupport.where("userid=?", "1002").count(AppFun.class));
    }

    // The login gate: a signed-in action asks for the login first and works after it
    @Test
    public void gatedActionAsksForLoginFirst() {
        // The menu item is a gated action. With no session, it starts LoginActivity with
        // key_is_auth true instead of its own target.
        CategoryListActivity list = launch(CategoryListActivity.class);
        shadowOf(list).clickMenuItem(R.id.menuItem);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("key_is_auth", false));
        // Robolectric only records started intents, so the captured login intent is launched by
        // hand.
        LoginActivity login = AppDriver.launch(LoginActivity.class, next);
        type(login, R.id.etAccount, "13900000001");
        type(login, R.id.etPwd, "123456");
        click(login.findViewById(R.id.tvLogin));
        AppDriver.waitUntil("login closes", login::isFinishing);

        // With a session in place, the same menu item starts the conversation-list URI directly.
        shadowOf(list).clickMenuItem(R.id.menuItem);
        next = shadowOf(list).getNextStartedActivity();
        assertEquals("rong://com.go2.amm/conversationlist", next.getData().toString());
    }

    // Register with an SMS code, then signed in automatically; and the user agreement it links to
    @Test
    public void registerSignsInAndShowsMyPage() {
        MainActivity main = launch(MainActivity.class);
        click(tab(main, 4));
        Activity login = AppDriver.followStart(main);
        // Register is reached from login; each hop is taken with followStart on the screen that
        // started it.
        click(login.findViewById(R.id.tvRegister));
        Activity register = AppDriver.followStart(login);

        // The agreement screen fills its WebView with loadDataWithBaseURL, which the shadow
        // records. The wait covers the fetch of that text.
        click(register.findViewById(R.id.llProtocol));
        Activity protocol = AppDriver.followStart(register);
        WebView web = find(protocol.getWindow().getDecorView(), WebView.class);
        AppDriver.waitUntil("the agreement", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("使用本应用即表示您同意"));

        type(register, R.id.et_phone, "13712345678");
        // Asking for a code makes the countdown visible. A made-up code is then refused by toast,
        // and the code button must be visible again so a new code can be asked for.
        click(register.findViewById(R.id.btn_verification_code));
        AppDriver.waitUntil("the code's countdown", () -> register.findViewById(R.id.mCountdownView).getVisibility() == View.VISIBLE);
        type(register, R.id.et_verification_code, "000000");
        type(register, R.id.et_pws, "secret12");
        click(register.findViewById(R.id.btn_register));
        AppDriver.waitUntil("the wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a new code can be asked for", View.VISIBLE, register.findViewById(R.id.btn_verification_code).getVisibility());
        // The second attempt uses the code the backend issued for this number, read straight from
        // server.
        type(register, R.id.et_verification_code, server.verifyCode("13712345678"));
        click(register.findViewById(R.id.btn_register));
        AppDriver.waitUntil("register closes", register::isFinishing);

        // Registration signs the user in with no separate login. The new account is not 1B, so tab
        // 4 holds MyFragment2B, which shows a zero balance.
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("13712345678", UserSession.getInstance().getUserInfo().getMobile());
        assertFalse(UserSession.getInstance().isOneBUser());
        MyFragment2B my = (MyFragment2B) main.getSupportFragmentManager().findFragmentByTag("4");
        assertNotNull("the new account's page, with its balance", AppDriver.findText(my.getView(), "￥0.00"));
    }

    // Reset the password with an SMS code, then sign in with the new one
    @Test
    public void forgottenPasswordIsReset() {
        // The first confirm has mismatched passwords and is checked straight after the click with
        // no wait. The second, matching confirm closes the screen once the reset reply arrives.
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.tvForgetPwd));
        Activity forget = AppDriver.followStart(login);
        type(forget, R.id.evOldTel, "13900000002");
        click(forget.findViewById(R.id.btn_sms_security));
        // verifyCode stays null until the app has asked for a code, so waiting for a non-null
        // value proves the request reached the backend.
        AppDriver.waitUntil("the code", () -> server.verifyCode("13900000002") != null);
        type(forget, R.id.etNewCode, server.verifyCode("13900000002"));
        type(forget, R.id.newPwd, "newpass1");
        type(forget, R.id.etConfirmPwd, "newpass2");
        click(forget.findViewById(R.id.tvConfirm));
        assertFalse(forget.isFinishing());
        type(forget, R.id.etConfirmPwd, "newpass1");
        click(forget.findViewById(R.id.tvConfirm));
        AppDriver.waitUntil("reset closes", forget::isFinishing);

        // signIn only returns once login closes, so signing in with the new password proves the
        // backend stored it.
        signIn("13900000002", "newpass1");
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    // The 1B settings from the store page; clear cache and log out from there
    @Test
    public void settings1BClearCacheAndLogOut() throws Exception {
        // The session exists before MainActivity starts, so tab 4 shows the 1B store page with its
        // settings entry.
        signIn("13800000001", "123456");
        // The cached pictures must exist first; clearCache's first assertion needs a size other
        // than 0B.
        MainActivity main = launchWithPictures();
        click(tab(main, 4));
        click(main.findViewById(R.id.tvSetting));
        Activity settings = AppDriver.followStart(main);
        click(settings.findViewById(R.id.tvPersonInfo));
        // getNextStartedActivity removes the intent it returns, so each click is checked only
        // against the intent it caused.
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings.findViewById(R.id.tv_store_info));
        assertEquals(StoreInfoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings.findViewById(R.id.tv_online));
        // The service row asks in a dialog first; the dial intent appears only after its button is
        // pressed.
        clickDialogButton("确定");
        assertEquals("tel:400-000-0000", shadowOf(settings).getNextStartedActivity().getDataString());

        // Clear cache and logout go through shared helpers; only the clear-cache row id differs
        // between the 1B and 2B screens.
        clearCache(settings, R.id.tv_clear_cache);
        logOut(main, settings, "13800000001");
    }

    // The 2B settings from the "my" page; clear cache and log out from there
    @Test
    public void settings2BClearCacheAndLogOut() throws Exception {
        // This is a 2B account, so the settings reached from tab 4 are the 2B ones, which show the
        // bound shop's name.
        signIn("13900000001", "123456");
        MainActivity main = launchWithPictures();
        click(tab(main, 4));
        click(main.findViewById(R.id.tvSetting));
        Activity settings = AppDriver.followStart(main);
        assertNotNull(AppDriver.findText(settings.getWindow().getDecorView(), "小王网店"));
        click(settings.findViewById(R.id.tv_bind_shop));
        assertEquals(BindingShopActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings.findViewById(R.id.tv_chat_kehu));
        clickDialogButton("确定");
        // Here the dial intent is read from the application's shadow rather than from the settings
        // activity's.
        assertEquals("tel:400-000-0000", shadowOf(AppDriver.app()).getNextStartedActivity().getDataString());

        clearCache(settings, R.id.tv_clear);
        logOut(main, settings, "13900000001");
    }

    // Personal info and changing the QQ number: the new number shows and the backend holds it
    @Test
    public void personalInfoChangesQq() {
        signIn("13800000001", "123456");
        PersonalInfoActivity info = launch(PersonalInfoActivity.class);
        assertNotNull(AppDriver.findText(info.getWindow().getDecorView(), "温岭红蜻蜓鞋业"));
        assertNotNull(AppDriver.findText(info.getWindow().getDecorView(), "800001"));
        // The QQ row starts ModifyQQActivity for a result. The test launches it, saves, and hands
        // its result code and intent back with receiveResult; that result is what updates tvQQ.
        click(info.findViewById(R.id.llQQ));
        ShadowActivity.IntentForResult start = shadowOf(info).getNextStartedActivityForResult();
        Activity modify = AppDriver.launch(ModifyQQActivity.class, start.intent);
        type(modify, R.id.etInput, "12345678");
        click(modify.findViewById(R.id.tvSave));
        AppDriver.waitUntil("QQ screen closes", modify::isFinishing);
        shadowOf(info).receiveResult(start.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("12345678", ((TextView) info.findViewById(R.id.tvQQ)).getText().toString());

        // Clearing the cached profile and fetching it again proves the backend holds the new QQ,
        // not just the screen.
        UserSession.getInstance().setUserInfo(null);
        fetchProfile();
        assertEquals("12345678", UserSession.getInstance().getUserInfo().getQq());
    }

    // A wrong old password is refused; the new one signs in afterwards
    @Test
    public void passwordIsChanged() {
        signIn("13900000001", "123456");
        ChangePasswordActivity change = launch(ChangePasswordActivity.class);
        // A wrong original password is refused only after the server reply, so the test waits for
        // the toast. The new-password fields keep their text for the retry below.
        type(change, R.id.etOriginalPwd, "000000");
        type(change, R.id.etNewPwd, "abcdef");
        type(change, R.id.etConfirmPwd, "abcdef");
        click(change.findViewById(R.id.tvConfirm));
        AppDriver.waitUntil("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        type(change, R.id.etOriginalPwd, "123456");
        click(change.findViewById(R.id.tvConfirm));
        AppDriver.waitUntil("change closes", change::isFinishing);
        // After success, the session's stored password is the new one.
        assertEquals("abcdef", UserSession.getInstance().getUserInfo().getPwd());

        // The logout drops the session first. signIn then returns only if the backend accepted the
        // new password, because it waits for the login screen to close.
        AppHelper.logout();
        signIn("13900000001", "abcdef");
    }

    /** The main screen once the pictures it shows are in the app's cache. */
    private static MainActivity launchWithPictures() {
        MainActivity main = launch(MainActivity.class);
        // This counts every regular file under the app cache dir, not only pictures, so any cached
        // file ends the wait.
        AppDriver.waitUntil("cached pictures", () -> cachedFiles(AppDriver.app().getCacheDir()) > 0);
        return main;
    }

    /** Clears the cache through the settings row and its dialog: the row reads 0B and no cached file is left. */
    private static void clearCache(Activity settings, int row) {
        // A row that does not read 0B first proves there was something to clear, so the later 0B
        // reading proves the clear happened.
        assertNotEquals("0B", rightText(settings.findViewById(row)));
        click(settings.findViewById(row));
        clickDialogButton("确定");
        assertEquals("0B", rightText(settings.findViewById(row)));
        // Both the internal and the external cache dirs must end with no files.
        assertEquals(0, cachedFiles(settings.getCacheDir()) + cachedFiles(settings.getExternalCacheDir()));
    }

    /**
     * Counts regular files under dir, descending into every subdirectory; directories themselves
     * add nothing. Example: a dir holding a.jpg and sub/b.jpg gives 2, and one holding only empty
     * folders gives 0.
     */
    private static int cachedFiles(File dir) {
        int count = 0;
        for (File file : dir.listFiles()) {
            count += file.isDirectory() ? cachedFiles(file) : 1;
        }
        return count;
    }

    /** Logs out from a settings screen: signed out, back on the first tab, the login screen shown with the account filled in. */
    private static void logOut(MainActivity main, Activity settings, String account) {
        // Logout finishes the settings screen at once and starts LoginActivity with the last
        // account filled in. It removes the saved sp_user_id and returns main to tab 0.
        click(settings.findViewById(R.id.tvExitLogin));
        assertTrue(settings.isFinishing());
        Activity login = AppDriver.followStart(settings);
        assertTrue(login instanceof LoginActivity);
        assertEquals(account, ((EditText) login.findViewById(R.id.etAccount)).getText().toString());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(PreferenceStore.getInstance(main).getString("sp_user_id", null));
        assertEquals(0, ((CommonTabLayout) main.findViewById(R.id.tabLayout)).getCurrentTab());
    }

    /** Signs in through the login screen as a user does. */
    private static void signIn(String account, String password) {
        // Each call launches a fresh LoginActivity and blocks until it finishes. A wrong password
        // leaves it open, as the first test shows, so the wait times out and fails.
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.etAccount, account);
        type(login, R.id.etPwd, password);
        click(login.findViewById(R.id.tvLogin));
        AppDriver.waitUntil("login closes", login::isFinishing);
    }

    /**
     * The settings rows are ViewGroups whose child at index 1 holds the value text; this cast
     * depends on that child order.
     */
    private static String rightText(View superTextView) {
        return ((TextView) ((ViewGroup) superTextView).getChildAt(1)).getText().toString();
    }

    /**
     * The text is set directly, without key events; any TextWatcher on the field still runs, as
     * setText notifies watchers.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
