// Stand-in for JPush's message receiver (cn.jpush.android.service): a BroadcastReceiver that hands
// each push broadcast (actions in JPushInterface) to the callback for its action.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * JPush's receiver also has tag, alias, mobile-number and connection callbacks, which this stub
 * lacks; only these message callbacks are dispatched.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver implements JPushCallbacks {

    @Override
    public void onReceive(Context context, Intent intent) {
        JPushCallbacks.dispatch(context, intent, this);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}
