// Stand-in for JPush's message service (cn.jpush.android.service): a Service that hands each push
// Intent it is started with (actions in JPushInterface) to the callback for its action, then stops.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * JPush's service also has tag, alias, mobile-number and connection callbacks, which this stub
 * lacks; only these message callbacks are dispatched.
 */
public abstract class JPushMessageService extends Service implements JPushCallbacks {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            JPushCallbacks.dispatch(this, intent, this);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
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
