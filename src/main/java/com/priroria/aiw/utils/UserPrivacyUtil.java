/*
 * Stores and reads one privacy-consent flag in the private "user_protocol" preferences; it reads
 * false until agreePrivacy sets it, and apply() writes it without blocking the caller.
 */
package com.priroria.aiw.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrivacyUtil {

    public static boolean isAgreePrivacy(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_protocol", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("privacy", false);
    }

    public static void agreePrivacy(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_protocol", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("privacy", true).apply();
    }

}
