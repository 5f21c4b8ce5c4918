// Part of the JPush stand-in (cn.jpush.android.service): the callbacks JPushMessageService and
// JPushMessageReceiver share, and the push Intent's action that picks one (see JPushInterface).
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

interface JPushCallbacks {
    void onRegister(Context context, String registrationId);

    void onMessage(Context context, CustomMessage customMessage);

    void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage);

    void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage);

    void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage);

    void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage);

    void onCommandResult(Context context, CmdMessage cmdMessage);

    static void dispatch(Context context, Intent intent, JPushCallbacks callbacks) {
        String action = String.valueOf(intent.getAction());
        if (action.equals(JPushInterface.ACTION_REGISTRATION_ID)) {
            callbacks.onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (action.equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {
            CustomMessage message = new CustomMessage();
            message.messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            message.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            message.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            callbacks.onMessage(context, message);
        } else if (action.equals(JPushInterface.ACTION_COMMAND_RESULT)) {
            CmdMessage message = new CmdMessage();
            message.cmd = intent.getIntExtra(JPushInterface.EXTRA_CMD, 0);
            message.errorCode = intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0);
            message.msg = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            callbacks.onCommandResult(context, message);
        } else {
            // Only the id, title, content and extras are filled; JPush's NotificationMessage also
            // carries fields such as the notification id, left unset here.
            NotificationMessage message = new NotificationMessage();
            message.msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            switch (action) {
                case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
                    callbacks.onNotifyMessageArrived(context, message);
                    break;
                case JPushInterface.ACTION_NOTIFICATION_OPENED:
                    callbacks.onNotifyMessageOpened(context, message);
                    break;
                case JPushInterface.ACTION_NOTIFICATION_UNSHOW:
                    callbacks.onNotifyMessageUnShow(context, message);
                    break;
                case JPushInterface.ACTION_NOTIFICATION_DISMISS:
                    callbacks.onNotifyMessageDismiss(context, message);
                    break;
                default:
                    break;
            }
        }
    }
}
