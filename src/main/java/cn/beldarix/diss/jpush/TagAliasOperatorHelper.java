package cn.beldarix.diss.jpush;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of JPush tag, alias and mobile-number operations from
 * MyJPushMessageReceiver, keeps the last one of each operation and logs it.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "JPush";
    public static final String ACTION_TAG = "tag";
    public static final String ACTION_CHECK_TAG = "checkTag";
    public static final String ACTION_ALIAS = "alias";
    public static final String ACTION_MOBILE_NUMBER = "mobileNumber";

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();
    private final Map<String, JPushMessage> lastResults = new HashMap<>();

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    /** The last result of an operation (ACTION_*), or null before the first. */
    public synchronized JPushMessage getLastResult(String action) {
        return lastResults.get(action);
    }

    private synchronized void keep(String action, JPushMessage message) {
        lastResults.put(action, message);
        Log.i(TAG, action + " result: sequence=" + message.getSequence() + " errorCode=" + message.getErrorCode()
                + (message.getErrorCode() == 0 ? " (success)" : " (failed)"));
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        keep(ACTION_TAG, jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        keep(ACTION_CHECK_TAG, jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        keep(ACTION_ALIAS, jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        keep(ACTION_MOBILE_NUMBER, jPushMessage);
    }
}
