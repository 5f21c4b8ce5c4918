/*
 * Keeps one lazily created shared instance whose api field stays null until register creates an
 * IWXAPI for the given app id and registers that id, so register must run before api is used.
 */
package com.priroria.aiw.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxUtil {
    private static WxUtil instance;
    public IWXAPI api;

    public static WxUtil getInstance() {
        if (instance == null) {
            synchronized (WxUtil.class) {
                if (instance == null) {
                    instance = new WxUtil();
                }
            }
        }
        return instance;
    }

    public void register(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }
}
