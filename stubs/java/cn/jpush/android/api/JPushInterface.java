// Stand-in for JPush's JPushInterface: no push service; setAlias reports success to the app's receivers of RECEIVE_MESSAGE.
package cn.jpush.android.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";

    /** No push service runs here, so there is nothing to log or start. */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Hands (on the main looper) the successful result to each receiver the manifest declares for RECEIVE_MESSAGE. */
    public static void setAlias(Context context, int sequence, String alias) {
        Context app = context.getApplicationContext();
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(EXTRA_SEQUENCE, sequence).putExtra(EXTRA_ERROR_CODE, 0);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                try {
                    ((BroadcastReceiver) app.getClassLoader().loadClass(info.activityInfo.name).newInstance()).onReceive(app, intent);
                } catch (ReflectiveOperationException e) {
                    Log.w("JPushInterface", "cannot create " + info.activityInfo.name, e);
                }
            }
        });
    }
}
