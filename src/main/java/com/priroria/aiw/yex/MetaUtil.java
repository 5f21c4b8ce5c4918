/*
 * Reads a string value from the app's manifest meta-data through the application-wide context,
 * falling back to a default.
 */
package com.priroria.aiw.yex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.priroria.aiw.XfApplication;

public class MetaUtil {
    public static String getValue(String key, String def) {
        try {
            Context context = XfApplication.gContext;
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // def is returned when the key is absent or the package cannot be found.
            return applicationInfo.metaData.getString(key, def);
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }

    }
}
