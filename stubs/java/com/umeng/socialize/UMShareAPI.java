// Stand-in for UMeng socialize's UMShareAPI: platform sign-in answers cancelled unless a test has set an account for that platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI sInstance;
    private static final Map<SHARE_MEDIA, Map<String, String>> sAccounts = new EnumMap<>(SHARE_MEDIA.class);

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) sInstance = new UMShareAPI();
        return sInstance;
    }

    /** For tests only: the profile (uid, name, iconurl...) a sign-in with platform returns; null removes it. */
    public static void setAccountForTest(SHARE_MEDIA platform, Map<String, String> account) {
        if (account == null) sAccounts.remove(platform);
        else sAccounts.put(platform, new HashMap<>(account));
    }

    /** onStart, then on the main looper onComplete with the set account, or onCancel when there is none. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> account = sAccounts.get(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
            else listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(account));
        });
    }

    /** Sign-in and share answer without leaving the app here, so there is no platform result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
