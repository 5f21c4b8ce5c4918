// Stand-in for the ad SDK's loader (com.bytedance.sdk.openadsdk): no ads are served here, so a
// rewarded-video load always answers onError on the main thread (code -1 before TTAdSdk.init,
// else 20001 "no ad").
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    TTAdNative() {
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TTAdSdk.config == null) {
                listener.onError(-1, "ad SDK not started");
            } else {
                listener.onError(20001, "no ad for app " + TTAdSdk.config.appId + " slot " + adSlot.codeId);
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
