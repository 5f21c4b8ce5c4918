/*
 * Lets page scripts start WeChat login by opening WXEntryActivity for a result with request code
 * 10001, launched on the UI thread of the Activity behind the MutableContextWrapper; nothing
 * happens when that base context is null.
 */
package com.priroria.aiw.yex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.webkit.JavascriptInterface;

import com.priroria.aiw.wxapi.WXEntryActivity;

public class ThirdLoginObj {

    private final Context context;

    public ThirdLoginObj(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void loginWx() {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(() -> {
                Intent intent = new Intent(context, WXEntryActivity.class);
                ((Activity) baseContext).startActivityForResult(intent, 10001);
            });
        }
    }
}
