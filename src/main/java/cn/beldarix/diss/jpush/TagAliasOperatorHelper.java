/*
 * Logs the outcome of JPush tag, alias and mobile-number operations through one shared instance.
 * Each public callback passes its action name to log, which writes the sequence and error code
 * under the JPush tag. The Context argument is not used.
 */
package cn.beldarix.diss.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of JPush tag, alias and mobile-number operations from
 * MyJPushMessageReceiver and logs each.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "JPush";
    public static final String ACTION_TAG = "tag";
    public static final String ACTION_CHECK_TAG = "checkTag";
    public static final String ACTION_ALIAS = "alias";
    public static final String ACTION_MOBILE_NUMBER = "mobileNumber";

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    private void log(String action, JPushMessage message) {
        // An errorCode of 0 is labelled success and any other value failed, so sequence 3 with
        // code 1 logs "alias result: sequence=3 errorCode=1 (failed)".
        Log.i(TAG, action + " result: sequence=" + message.getSequence() + " errorCode=" + message.getErrorCode()
                + (message.getErrorCode() == 0 ? " (success)" : " (failed)"));
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log(ACTION_TAG, jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log(ACTION_CHECK_TAG, jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        log(ACTION_ALIAS, jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        log(ACTION_MOBILE_NUMBER, jPushMessage);
    }
}
