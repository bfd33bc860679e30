// Stand-in for UMeng socialize's SHARE_MEDIA: the share/sign-in platforms the app offers.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** Log label of a share on this platform (custom: from the app's own share panel). */
    public String getsharestyle(boolean custom) {
        return getName() + (custom ? "_custom" : "") + "_share";
    }

    /** Log label of a sign-in on this platform. */
    public String getauthstyle(boolean custom) {
        return getName() + (custom ? "_custom" : "") + "_auth";
    }
}
