// Stand-in for JPush (cn.jpush.android.api.JPushInterface): no push server here. The device's udid
// (ANDROID_ID, else a random UUID) and the alias and badge number are kept in the "jpush" preferences.
// A push reaches an app's JPushMessageService/JPushMessageReceiver as an Intent with one of the
// ACTION_* below and the EXTRA_* fields. init starts the app's JCommonService that the manifest declares.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

import cn.jpush.android.service.JCommonService;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_UNSHOW = "cn.jpush.android.intent.NOTIFICATION_UNSHOW";
    public static final String ACTION_NOTIFICATION_DISMISS = "cn.jpush.android.intent.NOTIFICATION_DISMISS";
    public static final String ACTION_COMMAND_RESULT = "cn.jpush.android.intent.COMMAND_RESULT";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CMD = "cn.jpush.android.CMD";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush";

    /**
     * JPush's init registers with its server and later delivers a registration Intent; this stub
     * sends none.
     */
    public static void init(Context context) {
        Log.i(TAG, "init: udid " + getUdid(context));
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
                if (JCommonService.class.isAssignableFrom(Class.forName(service.name))) {
                    context.startService(new Intent().setClassName(context, service.name));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            Log.w(TAG, "init: no common service", e);
        }
    }

    public static synchronized String getUdid(Context context) {
        SharedPreferences prefs = prefs(context);
        String udid = prefs.getString("udid", null);
        if (TextUtils.isEmpty(udid)) {
            udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(udid)) {
                udid = UUID.randomUUID().toString();
            }
            prefs.edit().putString("udid", udid).apply();
        }
        return udid;
    }

    /**
     * Only saved and logged; JPush sets the alias on its server and reports the result to the
     * receiver's alias callback.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        Log.i(TAG, "setAlias #" + sequence + ": " + alias);
    }

    /**
     * Only stored; JPush also updates the launcher badge on supported devices.
     */
    public static void setBadgeNumber(Context context, int num) {
        prefs(context).edit().putInt("badge", num).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
