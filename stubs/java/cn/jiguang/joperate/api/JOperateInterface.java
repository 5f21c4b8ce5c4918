// Stand-in for JOperate (cn.jiguang.joperate.api): no analytics server here; events are written to
// the log under the tag "JOperate".
package cn.jiguang.joperate.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class JOperateInterface {
    private static final String TAG = "JOperate";
    private static JOperateInterface instance;

    private final String packageName;

    private JOperateInterface(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized JOperateInterface getInstance(Context context) {
        if (instance == null) {
            instance = new JOperateInterface(context);
        }
        return instance;
    }

    public void init() {
        Log.i(TAG, "init " + packageName);
    }

    public void onEvent(String name, JSONObject properties) {
        Log.i(TAG, "event " + name + " " + properties);
    }
}
