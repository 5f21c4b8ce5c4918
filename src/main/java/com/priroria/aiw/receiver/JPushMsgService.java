/*
 * Receives push-library callbacks for registration, custom messages, notification arrival,
 * opening, hiding and dismissal, and command results. Every override logs the call and its
 * arguments under one tag, then hands control to the superclass. Only opening a notification does
 * anything extra: it clears the launcher badge count.
 */
package com.priroria.aiw.receiver;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

public class JPushMsgService extends JPushMessageService {

    /**
     * Tag shared by all log lines in this service, so one logcat filter shows the whole callback
     * sequence.
     */
    private static final String TAG = "JPushMsgService";

    @Override
    public void onRegister(Context context, String s) {
        // The arguments are logged through their toString output before the default handling in
        // super runs.
        Log.d(TAG, "onRegister() called with: context = [" + context + "], s = [" + s + "]");
        super.onRegister(context, s);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.d(TAG, "onMessage() called with: context = [" + context + "], customMessage = [" + customMessage + "]");
        super.onMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.d(TAG, "onNotifyMessageOpened() called with: context = [" + context + "], notificationMessage = [" + notificationMessage + "]");
        super.onNotifyMessageOpened(context, notificationMessage);
        // Runs after the default handling, resetting the app icon badge to 0 whenever the user
        // opens a notification, using the application context.
        JPushInterface.setBadgeNumber(context.getApplicationContext(), 0);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.d(TAG, "onNotifyMessageArrived() called with: context = [" + context + "], notificationMessage = [" + notificationMessage + "]");
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
        Log.d(TAG, "onNotifyMessageUnShow() called with: context = [" + context + "], notificationMessage = [" + notificationMessage + "]");
        super.onNotifyMessageUnShow(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.d(TAG, "onNotifyMessageDismiss() called with: context = [" + context + "], notificationMessage = [" + notificationMessage + "]");
        super.onNotifyMessageDismiss(context, notificationMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.d(TAG, "onCommandResult() called with: context = [" + context + "], cmdMessage = [" + cmdMessage + "]");
        super.onCommandResult(context, cmdMessage);
    }
}
