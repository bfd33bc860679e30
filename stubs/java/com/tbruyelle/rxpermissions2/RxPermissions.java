// Stand-in for RxPermissions (RxJava 2)'s RxPermissions: reports each permission as the Activity holds it (no dialog is shown).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /** Emits one Permission per name, in order, when subscribed. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.fromArray(permissions).map(name -> {
            boolean granted = ContextCompat.checkSelfPermission(mActivity, name) == PackageManager.PERMISSION_GRANTED;
            return new Permission(name, granted, !granted && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, name));
        });
    }
}
