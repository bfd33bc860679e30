// Stand-in for UMeng common's UMConfigure (the served jar's classes fail JVM verification: no stack map frames): no statistics are collected.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
