package cn.beldarix.diss.module.lake.danmu;

import android.graphics.Bitmap;

/**
 * One danmaku line: its text and the round avatar MyCacheStuffer draws before it.
 */
public class Danmu {
    private String title;
    private Bitmap bitmap;

    public Danmu(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
