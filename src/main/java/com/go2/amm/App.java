/*
 * Starts every app-wide service when the process launches and offers static helpers for the
 * context and for toasts. onCreate sets the storage root before initLogger, because the file
 * printer takes its folder from DirHelper.getPathLog(). The crash handler is installed after the
 * logger because it writes through filePrinter. appContext and mainHandler are null until onCreate
 * runs, so showToast needs onCreate to have run first. The class also listens for LitePal database
 * events and pins the font scale in getResources.
 */
package com.go2.amm;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.facebook.stetho.Stetho;
import com.go2.amm.core.RongCloudManager;
import com.go2.amm.entity.AppFun;
import com.go2.http.OkGoApi;
import com.go2.tool.DirHelper;
import com.go2.tool.Utils;
import com.mcxiaoke.packer.helper.PackerNg;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.litepal.ext.IDBListener;

public class App extends MultiDexApplication implements Thread.UncaughtExceptionHandler,
        IDBListener {


    private static Context appContext;
    /**
     * Created in onCreate on the main thread, so its posted work runs on the UI thread.
     */
    public static Handler mainHandler;

    /**
     * One shared Toast, only touched on the main thread, so a new message replaces the one on
     * screen instead of queuing behind it.
     */
    private static Toast toast;
    public static Printer filePrinter;
    /**
     * The handler that was active before this class took over; crashes are still passed on to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        mainHandler = new Handler();
        DirHelper.init(Environment.getExternalStorageDirectory().getPath()
                + File.separator + getPackageName());
        initLogger();
        // The old handler must be read before it is replaced, or the chain to it would be lost.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        initLitePal();
        OkGoApi.init(this);
        initAnalytics();
        JPushInterface.init(this);
        SDKInitializer.initialize(this);
        initRongIm();

        boolean isDebug = getResources().getBoolean(R.bool.is_debug);
        if (isDebug) {
            Stetho.initializeWithDefaults(this);
        }

        JPushInterface.setDebugMode(isDebug);
        Config.DEBUG = isDebug;

        // Push is resumed on every launch if it had been stopped.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
    }

    private void initRongIm() {
        // IM starts only in the main process or in the "com.go2.amm.push" process; every other
        // process skips it.
        if (getPackageName().equals(Utils.getCurProcessName(this)) ||
                "com.go2.amm.push".equals(Utils.getCurProcessName(this))) {
            RongIM.init(this, "YOUR_RONGCLOUD_APP_KEY");
            RongIMClient.init(this, "YOUR_RONGCLOUD_APP_KEY");
            // The callback is null, so the outcome of the connect is not reported here.
            RongCloudManager.getInstance(this)
                    .connect((RongIMClient.ConnectCallback) null);
        }
    }

    private void initLitePal() {
        LitePal.initialize(this);
        // Registers this class, so the onCreate and onUpgrade below receive database events.
        LitePal.setDBListener(this);
    }

    private void initAnalytics() {
        String channel = PackerNg.getChannel(this);
        // With no packed channel, for example an unsigned build, analytics reports the channel
        // "amm".
        if (TextUtils.isEmpty(channel)) {
            channel = "amm";
        }
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this,
                "YOUR_UMENG_APP_KEY", channel));
        QueuedWork.isUseThreadPool = false;
        UMShareAPI.get(this);
    }

    private void initLogger() {
        filePrinter = new FilePrinter
                .Builder(DirHelper.getPathLog())
                .fileNameGenerator(new DateFileNameGenerator())
                .backupStrategy(new NeverBackupStrategy())
                .build();
        boolean isDebug = getResources().getBoolean(R.bool.is_debug);
        XLog.init(new LogConfiguration.Builder()
                .logLevel(isDebug ? Integer.MIN_VALUE : Integer.MAX_VALUE)
                .tag("amm-tag")
                .t()
                .b()
                .build(), new AndroidPrinter());
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // A one-off logger at the lowest level, so even in release the crash goes to logcat
            // and to the log file.
            XLog.logLevel(Integer.MIN_VALUE)
                    .tag("amm-tag")
                    .t()
                    .b()
                    .printers(new AndroidPrinter(), filePrinter)
                    .e(null, e);
        } finally {
            // Runs even if logging throws, so the crash is always passed on or the process is
            // ended with exit status 10.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            }
        }
    }

    @Override
    public Resources getResources() {
        // The font scale is reset to 1 on every call, so text does not follow the system font size
        // setting.
        Resources res = super.getResources();
        final Configuration configuration = res.getConfiguration();
        configuration.fontScale = 1;//1 设置正常字体大小的倍数
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void showToast(int resId) {
        showToast(appContext.getString(resId));
    }

    public static void showToast(String text) {
        showToast(text, Gravity.CENTER);
    }

    /**
     * Null or empty text is ignored; posting to mainHandler lets any thread call this, and the
     * toast is always long.
     */
    public static void showToast(String text, int gravity) {
        if (!TextUtils.isEmpty(text)) {
            mainHandler.post(() -> {
                if (toast == null) {
                    toast = Toast.makeText(appContext, text, Toast.LENGTH_LONG);
                } else {
                    toast.setText(text);
                }
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(gravity, 0, 0);
                toast.show();
            });
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rows are cleared only when the new version is exactly 3; an upgrade to any other version
        // leaves AppFun rows in place.
        if (3 == newVersion) {
            DataSupport.deleteAll(db, AppFun.class);
        }
    }
}
