package com.priroria.aiw.ui.ms.utils;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priroria.aiw.yex.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server whether this picture's generation is the first, free one, and answers on the
 * UI thread.
 */
public class CheckFirstUnit {

    public interface ICheckFirstUnitCallback {
        void onSuccess(boolean first);

        void onFail(String msg);
    }

    private final String type;
    private final long id;
    private final int imageIndex;
    private final Activity activity;
    private ICheckFirstUnitCallback callback;

    private CheckFirstUnit(String type, long id, int imageIndex, Activity activity) {
        this.type = type;
        this.id = id;
        this.imageIndex = imageIndex;
        this.activity = activity;
    }

    public static CheckFirstUnit register(String type, long id, int imageIndex, Activity activity) {
        return new CheckFirstUnit(type, id, imageIndex, activity);
    }

    public CheckFirstUnit setCallback(ICheckFirstUnitCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        new Thread(() -> {
            Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(id));
            params.put("imageIndex", String.valueOf(imageIndex));
            params.put("type", type);
            try {
                JsonObject res = JsonParser.parseString(
                        RequestUtil.getInstance().getSource(RequestUtil.apiHost(), "/stableDiffusion/checkFirst", params)
                ).getAsJsonObject();
                if (res.get("code").getAsInt() == 0) {
                    boolean first = res.get("result").getAsBoolean();
                    activity.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onSuccess(first);
                        }
                    });
                } else {
                    String msg = res.get("message").getAsString();
                    activity.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onFail(msg);
                        }
                    });
                }
            } catch (Exception e) {
                activity.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.onFail(e.getMessage());
                    }
                });
            }
        }).start();
    }
}
