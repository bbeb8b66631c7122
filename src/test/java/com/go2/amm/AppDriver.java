package com.go2.amm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.go2.amm.api.AccountManager;
import com.go2.amm.core.ActivityStack;
import com.go2.amm.core.PreferenceStore;
import com.go2.amm.core.RongCloudManager;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.server.BackendServer;
import com.go2.amm.tools.PlatformIdUtils;
import com.go2.amm.ui.activity.AboutUsActivity;
import com.go2.amm.ui.activity.b1.CommonActivity1B;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Drives the app under Robolectric as a user would: grants what a user grants, starts the activities
 * that the app asks to start, and lets time pass frame by frame (ultra-ptr's autoRefresh reposts itself
 * until its scroller ends, so the main looper is stepped with the clock instead of idled).
 */
public final class AppDriver {
    private AppDriver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The storage and location permissions a user grants when the app asks. */
    public static void grantPermissions() {
        // The permissions are granted on the Application's shadow, so every activity in the test
        // sees them.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** QQ as installed on the device: a launcher activity under its package. */
    public static void installQq() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mobileqq";
        info.activityInfo.name = "com.tencent.mobileqq.activity.SplashActivity";
        // The ResolveInfo is registered for exactly this intent, ACTION_MAIN with the launcher
        // category and that package set, so only queries for that intent find the activity.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mobileqq"), info);
    }

    /**
     * Rule: around each test the backend stand-in runs afresh on its seed data, the app's singletons start
     * empty (they keep the Context of the test that made them) and the permissions are granted.
     */
    public static final class Backend extends BackendServer implements TestRule {
        @Override
        public Statement apply(Statement test, Description description) {
            return new Statement() {
                @Override
                public void evaluate() throws Throwable {
                    // The singletons are cleared before the test as well as after it, so a test
                    // starts empty even when an earlier test did not use this rule.
                    clearSingletons();
                    start();
                    grantPermissions();
                    try {
                        test.evaluate();
                    } finally {
                        // The finally stops the backend and resets the singletons even when the
                        // test fails, so the next test starts with a fresh server.
                        stop();
                        clearSingletons();
                    }
                }
            };
        }
    }

    /** Empties the app's singletons, Glide and the default EventBus, as at a fresh start. */
    public static void clearSingletons() {
        Glide.tearDown(); // it keeps the pictures and the cache folder of the test that started it
        try {
            for (Class<?> c : new Class<?>[]{PreferenceStore.class, UserSession.class, RongCloudManager.class, ActivityStack.class}) {
                // Each listed class must declare a static field named instance; if one does not,
                // getDeclaredField throws, and the test fails with an AssertionError.
                Field instance = c.getDeclaredField("instance");
                instance.setAccessible(true);
                // The target is null because the field is static.
                instance.set(null, null);
            }
            // EventBus.getDefault creates a new default instance when this field is null, so
            // subscribers from earlier tests are dropped.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A plain screen of the app to start others from (or to host the JS object, as WebActivity does). */
    public static Activity host() {
        return launch(AboutUsActivity.class);
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    /** Opens a fragment of the app in CommonActivity1B, as its tools do; extras are string keys and values. */
    public static CommonActivity1B openFragment(Class<?> fragment, String... extras) {
        // The fragment is passed by its class name under key_fragment_class.
        Intent intent = new Intent(app(), CommonActivity1B.class).putExtra("key_fragment_class", fragment.getName());
        // The extras are read in pairs, key then value, so ("id", "7") puts the extra id = "7";
        // the number of extras must be even.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return launch(CommonActivity1B.class, intent);
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, resume and becoming visible; the frame
        // afterwards lets work posted during those steps run.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        step(1);
        return activity;
    }

    /** Starts the activity that {@code from} asked Android to start (by class or intent filter), as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity followStart(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each start can be followed only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        // An explicit intent names its class; an implicit one is resolved through the package
        // manager, for example against the entry that installQq registers.
        String name = next.getComponent() != null ? next.getComponent().getClassName()
                : app().getPackageManager().resolveActivity(next, 0).activityInfo.name;
        try {
            // The unchecked cast holds because the class was named or resolved as the activity to
            // start.
            return launch((Class<? extends Activity>) Class.forName(name), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets {@code frames} frames of 16 ms pass on the main looper. */
    public static void step(int frames) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < frames; i++) {
            // The clock moves first, so tasks posted with a delay of up to 16 ms are due within
            // this frame.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // At most 50 tasks run per frame, so work that keeps reposting itself cannot hold one
            // frame forever; tasks left over run in the next frame.
            for (int j = 0; j < 50 && !looper.isIdle(); j++) {
                looper.runOneTask();
            }
        }
    }

    /** Steps frames (and real time, for replies from the backend stand-in) until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The 15-second limit is measured in real time, not on the shadow clock that step
        // advances.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step(1);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Two more frames let the work posted when the condition changed, such as UI updates, run
        // before the test goes on.
        step(2);
    }

    /** The first view under root whose text contains {@code text}, or null. */
    public static TextView findText(View root, String text) {
        // isShown requires the view and all its ancestors to be visible, so hidden matches are
        // skipped. The search is depth-first in child order and matches on "contains", unlike
        // find, which needs the exact text.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The tab at {@code index} of the main screen's bottom bar. */
    public static View tab(Activity main, int index) {
        // The first child of tabLayout must be a ViewGroup, and its children are the tabs, counted
        // from 0.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(index);
    }

    /**
     * Clicks as a user does, on the view or the nearest parent that listens; the frame after it lets
     * ButterKnife's debouncer accept the next click.
     */
    public static void click(View view) {
        assertNotNull(view);
        View clickable = view;
        // Climbs until it reaches a view with a click listener or the top of the tree.
        // performClick on a view without a listener returns false, and the assert then fails.
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        assertTrue(clickable.performClick());
        step(1);
    }

    /** Clicks the button of the open dialog whose text is exactly {@code text}. */
    public static void clickDialogButton(String text) {
        // Works on the dialog shown most recently and looks for a TextView whose text equals text
        // exactly.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, text));
    }

    /** The first view of the type under root (with exactly the given text, if one is given), or null. */
    public static <T extends View> T find(View root, Class<T> type, String... text) {
        // When a text is given, the matched view is cast to TextView, so the type must be a
        // TextView or a subclass of it. The first match in depth-first order wins.
        if (type.isInstance(root) && (text.length == 0 || ((TextView) root).getText().toString().equals(text[0]))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of a list showing {@code text}, scrolled to as a user scrolls, or null. */
    public static View row(RecyclerView list, String text) {
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        // Checks the attached rows and then scrolls one position further before the next check.
        // Math.max(count, 1) still checks the visible rows once when the adapter is missing or
        // empty.
        for (int position = 0; position < Math.max(count, 1); position++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (findText(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
            if (position < count) {
                list.scrollToPosition(position);
                step(1);
            }
        }
        return null;
    }

    /** The list row (a direct child of a RecyclerView) holding the view, or null. */
    public static View rowOf(View view) {
        // Walks up through the parents until one is a RecyclerView; reaching the top of the tree
        // without one gives null.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** Signs in through the app's own AccountManager, as the login screen does. */
    public static void login(String account, String password) {
        succeed("sign-in", callback -> new AccountManager().login(null, account, password, false, callback));
    }

    /** Loads the signed-in user's profile from the backend, as the main screen does on every start. */
    public static void fetchProfile() {
        succeed("the profile", callback -> new AccountManager().fetchUserInfo(null, callback));
    }

    /** Runs an AccountManager call and waits until it finishes; it must have succeeded. */
    @SuppressWarnings("unchecked")
    private static void succeed(String what, Consumer<HttpCallBack> call) {
        // One-element arrays let the anonymous callback store values that the waiting lambda and
        // the assert read afterwards.
        Result[] result = new Result[1];
        boolean[] finished = {false};
        call.accept(new HttpCallBack() {
            @Override
            public void onResult(Result r) {
                result[0] = r;
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        // Waits for onFinish, not onResult, so the result is read only after the call has fully
        // ended.
        waitUntil(what, () -> finished[0]);
        // A call that finished without success fails the test with the code it returned.
        assertEquals(Result.ResultCode.SUCCESS, result[0].getCode());
    }

    /** Signs a seed user (password 123456) in through the app's AccountManager and loads the profile. */
    public static void signIn(String mobile) {
        login(mobile, "123456");
        fetchProfile();
        // The session is marked as logged in explicitly, after the profile has loaded.
        UserSession.getInstance().setLoggedIn(true);
    }

    /** A seed user signed in at the backend stand-in only (not in the app), with the encoded id and token the app sends. */
    public static UserInfoBean backendUser(String mobile) {
        // The mobile number and the password are sent encoded. The returned userId and token are
        // encoded before they are stored on the user, because post sends those stored values as
        // they are.
        FormBody body = new FormBody.Builder().add("username", PlatformIdUtils.encode(mobile))
                .add("password", PlatformIdUtils.encode("123456")).build();
        JSONObject data = send("/v2/user/ajax/signIn", body).getJSONObject("data");
        UserInfoBean user = new UserInfoBean(data.getString("userId"));
        user.setEncryptUserId(PlatformIdUtils.encode(data.getString("userId")));
        user.setEncryptToken(PlatformIdUtils.encode(data.getString("token")));
        user.setType(data.getString("type"));
        user.setMobile(mobile);
        return user;
    }

    /** Signs a seed user in at the backend and puts it into the app's session, as the login job leaves it. */
    public static UserInfoBean signInAtBackend(String mobile) {
        UserInfoBean user = backendUser(mobile);
        // Only the session is filled in; AccountManager is not involved, so no profile is loaded.
        UserSession.getInstance().setUserInfo(user);
        UserSession.getInstance().setLoggedIn(true);
        return user;
    }

    /** A request of the signed-in user straight to the backend stand-in, to see what it holds; its reply must be code 0. */
    public static JSONObject post(String path, String... keyValues) {
        return post(UserSession.getInstance().getUserInfo(), path, keyValues);
    }

    public static JSONObject post(UserInfoBean user, String path, String... keyValues) {
        // Every request carries the user's encoded userId and token first, then the pairs from
        // keyValues, so ("page", "1") adds page=1.
        FormBody.Builder body = new FormBody.Builder().add("userId", user.getEncryptUserId()).add("token", user.getEncryptToken());
        for (int i = 0; i < keyValues.length; i += 2) {
            body.add(keyValues[i], keyValues[i + 1]);
        }
        JSONObject reply = send(path, body.build());
        // The message contains the whole reply, so a failing assertion shows what the backend
        // answered.
        assertEquals(path + ": " + reply, "0", reply.getString("code"));
        return reply;
    }

    private static JSONObject send(String path, FormBody body) {
        Request request = new Request.Builder().url(BackendServer.BASE + path).post(body).build();
        // try-with-resources closes the response after its body has been read; a connection
        // failure is rethrown as an AssertionError.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
