/*
 * Prepares process-wide state at start: the global context and version fields, activity tracking,
 * the web bundle folder, a background bundle check and one spare HyEngine. The third-party SDKs
 * start right away when consent is already stored; otherwise the application subscribes to
 * EventBus and starts them when UserAgreePrivacyEvent arrives. The spare engine is a single-slot
 * pool: acquirePreCreateWebView takes it out, or builds one if the slot is empty, and
 * releaseWebView refills the slot after a screen is done with its engine.
 */
package com.priroria.aiw;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.priroria.aiw.event.UserAgreePrivacyEvent;
import com.priroria.aiw.utils.ActivityManager;
import com.priroria.aiw.utils.UserPrivacyUtil;
import com.priroria.aiw.utils.WxUtil;
import com.priroria.aiw.widget.hy.HyEngine;
import com.priroria.aiw.yex.Hy5Util;
import com.priroria.aiw.yex.WebViewInterceptRequest;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.jiguang.joperate.api.JOperateInterface;
import cn.jpush.android.api.JPushInterface;

public class XfApplication extends Application {
    public static Context gContext;
    public static String appVersion = "";
    public static int appCode;
    private static HyEngine preCreateWebView;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept for the static engine methods, which have no context of their own to build with.
        gContext = this;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = info.versionName;
            appCode = (int) info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        registerActivityLifecycleCallbacks(new ActivityStackCallbacks());
        // A downloaded web bundle replaces the one in assets once Hy5Util has stored its folder.
        String hy5Path = getSharedPreferences("hy5", MODE_PRIVATE).getString("path", "");
        if (!TextUtils.isEmpty(hy5Path)) {
            WebViewInterceptRequest.assetsPath = hy5Path;
        }
        // Runs on the IO pool so onCreate does not wait for the check.
        ThreadUtils.getIoPool().execute(() -> new Hy5Util(this).checkVersion());
        // Built on a MutableContextWrapper around the application so the engine can later be moved
        // onto an activity's context.
        preCreateWebView = new HyEngine(new MutableContextWrapper(this));
        // The SDKs start only once the user has agreed to the privacy policy.
        if (UserPrivacyUtil.isAgreePrivacy(this)) {
            initSdk();
        } else {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onUserAgreePrivacy(UserAgreePrivacyEvent event) {
        // Unregistering first means a second event cannot start the SDKs again.
        EventBus.getDefault().unregister(this);
        initSdk();
    }

    private void initSdk() {
        JPushInterface.init(this);
        JOperateInterface.getInstance(this).init();
        TTAdSdk.init(this, new TTAdConfig.Builder().appId("YOUR_AD_APP_ID").build());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        WxUtil.getInstance().register(this, "YOUR_WX_APP_ID");
    }

    /**
     * Lends the pre-built engine, whose MutableContextWrapper takes the given activity as its base.
     */
    public static HyEngine acquirePreCreateWebView(Context context) {
        HyEngine webView = preCreateWebView;
        // The slot is cleared so the same engine is never lent twice; the next caller gets a
        // freshly built one.
        preCreateWebView = null;
        if (webView == null) {
            webView = new HyEngine(new MutableContextWrapper(gContext));
        }
        ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
        webView.initWebView();
        return webView;
    }

    /**
     * Called when a lent engine's screen goes away: the next engine is built ahead of time.
     */
    public static void releaseWebView() {
        // Does nothing while a spare already exists, so repeated calls keep at most one.
        if (preCreateWebView == null) {
            preCreateWebView = new HyEngine(new MutableContextWrapper(gContext));
        }
    }

    /**
     * Mirrors activity creation and destruction into ActivityManager; the other lifecycle events
     * are ignored.
     */
    private static class ActivityStackCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            ActivityManager.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            ActivityManager.getInstance().removeActivity(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }
    }
}
