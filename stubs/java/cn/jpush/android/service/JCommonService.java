// Stand-in for JPush's common service (cn.jpush.android.service): the SDK's long-lived service. With
// no push server to hold a connection to, it runs when started and binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
