/*
 * Requests media-read or notification permissions through PermissionUtils while an XPopup tip view
 * explains the request. If the permissions are already granted, each method calls onOk at once and
 * shows nothing. Otherwise it shows the tip, starts the system request, and on the result calls
 * onOk or onFail and then dismisses the tip. A null callback is allowed, in which case only the
 * tip is handled.
 */
package com.priroria.aiw.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.PermissionUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.priroria.aiw.widget.PushPermissionTipView;
import com.priroria.aiw.widget.StorePermissionTipView;

public class YPermissionUtil {

    public static void buildStorePermissionUtils(Context context, OnStorePermissionTipCallback callback) {
        PermissionUtils permissionUtils;
        boolean granted;
        // From Android 13 on, the three READ_MEDIA_* permissions are checked and requested
        // together; earlier versions use the STORAGE group name that PermissionUtils accepts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            granted = PermissionUtils.isGranted(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
            );
            permissionUtils = PermissionUtils.permission(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
            );
        } else {
            granted = PermissionUtils.isGranted("STORAGE");
            permissionUtils = PermissionUtils.permission("STORAGE");
        }

        if (granted) {
            if (callback != null) {
                callback.onOk();
            }
            return;
        }
        // The tip is shown before request is called, so it is already on screen while the system
        // prompt is up; offsetY moves it down by 60.
        BasePopupView tipView = new XPopup.Builder(context)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .offsetY(60)
                .asCustom(new StorePermissionTipView(context)).show();
        permissionUtils.callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (callback != null) {
                            callback.onOk();
                        }
                        // The tip is dismissed only if it is still showing, since it may already
                        // have been closed when the result arrives.
                        if (tipView != null && tipView.isShow()) {
                            tipView.dismiss();
                        }
                    }

                    @Override
                    public void onDenied() {
                        if (callback != null) {
                            callback.onFail();
                        }
                        if (tipView != null && tipView.isShow()) {
                            tipView.dismiss();
                        }
                    }
                })
                .request();
    }


    /**
     * Follows the same flow as buildStorePermissionUtils for the single POST_NOTIFICATIONS
     * permission, with PushPermissionTipView as the tip and no version branch.
     */
    public static void buildPushPermissionUtils(Context context, OnStorePermissionTipCallback callback) {
        boolean granted = PermissionUtils.isGranted(Manifest.permission.POST_NOTIFICATIONS);
        PermissionUtils permissionUtils = PermissionUtils.permission(Manifest.permission.POST_NOTIFICATIONS);
        if (granted) {
            if (callback != null) {
                callback.onOk();
            }
            return;
        }
        BasePopupView tipView = new XPopup.Builder(context)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .offsetY(60)
                .asCustom(new PushPermissionTipView(context)).show();
        permissionUtils.callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (callback != null) {
                            callback.onOk();
                        }
                        if (tipView != null && tipView.isShow()) {
                            tipView.dismiss();
                        }
                    }

                    @Override
                    public void onDenied() {
                        if (callback != null) {
                            callback.onFail();
                        }
                        if (tipView != null && tipView.isShow()) {
                            tipView.dismiss();
                        }
                    }
                })
                .request();
    }

    /**
     * Shared by both request methods: onOk means granted, either already or after the prompt, and
     * onFail means denied.
     */
    public interface OnStorePermissionTipCallback {
        void onOk();

        void onFail();
    }


}
