/*
 * Sets up application-wide services once per process. It installs MultiDex first, then stores
 * itself as the static context that getContextObject returns and that the preference helpers read.
 * It then configures Fresco, a Picasso singleton, the shared Qiniu upload configuration,
 * ImageLoader and Bugly. Only in the main process, whose name equals the package name, it
 * registers the RongIM connection listener and a default uncaught-exception handler. Also only
 * there, it opens the gesture-password screen when the stored account has that option switched on.
 */
package com.mobile.cloudcubic;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import co.bxvip.sdk.BxRePluginAppLicationMakeImpl;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mobile.cloudcubic.photo.ImageDownLoader;
import com.mobile.cloudcubic.security.activity.SetGusetureActivity;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.imkit.RongIM;
import io.rong.imlib.ipc.RongExceptionHandler;

import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class MyApp extends BxRePluginAppLicationMakeImpl {

    public static String AppKey = "YOUR_APP_KEY";
    private boolean isCreate = true;
    private boolean isPause = false;

    private long lastTime;
    private int count;
    private Activity lastActivity;
    public static int mAppState = -1;

    //视频拍摄
    public static final String LOGCAT = "com.mobile.cloudcubic.home.coordination.videocamera.service.LOGCAT";
    public static final String MAIN_SERVICE_START = "com.mobile.cloudcubic.home.coordination.videocamera.service.MAINSERVICE";
    /**
     * Built in onCreate and read statically elsewhere; it stays null until the application's
     * onCreate has run. It uses 524288-byte chunks, a 1048576-byte put threshold and HTTPS.
     */
    public static Configuration config;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before anything else because initGest, getUserName and the fallback in
        // getSharedResult all go through getContextObject.
        mContext = this;
        Fresco.initialize(getApplicationContext());

        // 七牛上传配置
        config = new Configuration.Builder().chunkSize(524288).putThreshhold(1048576).connectTimeout(10).useHttps(true)
                .responseTimeout(60).zone(FixedZone.zone0).build();

        Picasso.Builder builder = new Picasso.Builder(this);
        // Image downloads go through an OkHttp client restricted to HTTP/1.1.
        builder.downloader(new ImageDownLoader(new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .build()));
        Picasso built = builder.build();
        // Picasso accepts a singleton only once and throws if one already exists, so this must run
        // before any other code obtains the default instance.
        Picasso.setSingletonInstance(built);


        // getCurProcessName returns null when no running process matches this pid; equals(null) is
        // false, so such a process skips this block.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            // Both the instance and its client are checked, so the listener is registered only
            // when both exist.
            if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                /**
                 * 设置连接状态的监听器，
                 * 可以判断当前连接的状态是已连接、断开还是非法的 Token。
                 */
                ExitthEApplication.mContext = this;
                RongIM.getInstance().getRongIMClient().setConnectionStatusListener(new ExitthEApplication());
            }

            /**
             * RongExceptionHandler 是打印错误信息的 handler
             */
            Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(this));
        }

        ImagerLoaderUtil.getInstance(this).initImageLoader();//获得图片加载单例对象,必须先调用该方法,其他方法能正常使用前提！

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        // initGest starts an Activity, so it is limited to the main process to avoid opening the
        // screen again from secondary processes.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            initGest();
        }
    }


    // 开启手势密码
    private void initGest() {

        // 判断当前是否登录账号  如果登录过，则检查该账号是否开启手势密码
        if (!getUserName().equals("")) {

            // 检查是否设置手势密码
            String result = getSharedResult(getContextObject(), "permission_params_mine_is_gesture_cipher" + getUsername(getContextObject()));

            // The key is the fixed prefix plus the decrypted username, so each account has its own
            // flag. A missing key yields "", and only the exact value "open" launches the screen.
            if (result.equals("open")) {
                // 开启手势密码
                Intent gestureIntent = new Intent(getContextObject(),
                        SetGusetureActivity.class);
                // NEW_TASK is needed because the start comes from the Application context, which
                // has no task of its own.
                gestureIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(gestureIntent);
            }
        }
    }
    /**
     * Returns the decrypted username stored under "username" in the "cloudcubic" preferences. Any
     * exception while reading or decrypting leaves "", and initGest treats that as not logged in.
     */
    private String getUserName() {
        String result = "";
        try {
            result = AESEncryptor.decrypt("YOUR_AES_KEY", getContextObject().getSharedPreferences(
                    "cloudcubic", MODE_PRIVATE).getString("username", ""));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Reads the mark from "Cloudcubic_basedata" through the given context. If that throws, it
     * retries through the static context, and it returns "" when both fail or the key is absent.
     */
    private String getSharedResult(Context context, String mark) {
        String sharedResult = "";
        try {
            sharedResult = context.getSharedPreferences("Cloudcubic_basedata", MODE_PRIVATE).getString(mark, "");

        } catch (Exception ex) {
            try {
                sharedResult = getContextObject().getSharedPreferences("Cloudcubic_basedata", MODE_PRIVATE).getString(mark, "");

            } catch (Exception ee) {
                return sharedResult;
            }
        }

        return sharedResult;
    }
    /**
     * Same lookup as getUserName, but it reads through the supplied context instead of the static
     * one.
     */
    private String getUsername(Context context) {
        String result = "";
        try {
            result = AESEncryptor.decrypt("YOUR_AES_KEY", context.getSharedPreferences(
                    "cloudcubic", MODE_PRIVATE).getString("username", ""));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * @Description 清除内存
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Requests a collection on every trim callback, whatever the level.
        System.gc();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so the secondary dex files are loaded before any class in them is
        // needed.
        super.attachBaseContext(base);
        //方法的数量超过65535
        MultiDex.install(this);
    }

    // 获取当前进程名
    public String getCurProcessName(Context context) {

        // Matches this process's pid against the running processes and returns that entry's name,
        // or null if none matches.
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;

            }

        }

        return null;

    }

    /**
     * Set in onCreate; getContextObject returns null before then.
     */
    private static Context mContext;

    public static Context getContextObject() {
        return mContext;
    }

    @Override
    public void initRePluginYourNeed() {
    }

    @Override
    public void initJPushYouNeed() {
        // Debug logging is off before JPush is initialised with this application.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

}
