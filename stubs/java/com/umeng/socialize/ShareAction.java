// Stand-in for UMeng socialize's ShareAction: shares to a platform; with no real platform here, a share answers cancelled unless a test set the next result.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private Object mMedia;
    private UMShareListener mListener;
    private static boolean sNextSet;
    private static Throwable sNextError;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** For tests only: the next share reports done (error null) or fails with error; later ones answer cancelled again. */
    public static synchronized void setNextResultForTest(Throwable error) {
        sNextSet = true;
        sNextError = error;
    }

    /** onStart, then on the main looper onCancel, or the result a test set: onResult or onError. */
    public void share() {
        if (mListener == null) return;
        boolean set;
        Throwable error;
        synchronized (ShareAction.class) {
            set = sNextSet;
            error = sNextError;
            sNextSet = false;
            sNextError = null;
        }
        mListener.onStart(mPlatform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!set) mListener.onCancel(mPlatform);
            else if (error == null) mListener.onResult(mPlatform);
            else mListener.onError(mPlatform, error);
        });
    }
}
