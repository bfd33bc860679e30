// Stand-in for UMeng socialize's UMImage: an image to share, from a drawable resource or a URL, with a thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Object mSource;
    private UMImage mThumb;

    public UMImage(Context context, int drawableRes) {
        mSource = drawableRes;
    }

    public UMImage(Context context, String url) {
        mSource = url;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
