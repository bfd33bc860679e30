package cn.beldarix.diss.module.lake.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.util.List;

import cn.beldarix.diss.R;
import cn.beldarix.diss.util.StringUtil;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Runs a DanmakuView drawn by MyCacheStuffer: the activity hands it the view, forwards its
 * resume/pause/destroy, and adds Danmu lists.
 */
public class DanmuControl {
    /** Gap (ms) between the start of one danmaku and the next of a list. */
    private static final long INTERVAL = 1200;

    private final Context context;
    private final DanmakuContext danmakuContext;
    private DanmakuView danmakuView;
    private Bitmap avatar;

    public DanmuControl(Context context) {
        this.context = context;
        danmakuContext = DanmakuContext.create().setCacheStuffer(new MyCacheStuffer(context));
    }

    public void setDanmakuView(DanmakuView danmakuView) {
        this.danmakuView = danmakuView;
        danmakuView.prepare(danmakuContext);
    }

    /** Queues the list in order, INTERVAL apart; a Danmu without a bitmap gets the default head. */
    public void addDanmuList(List<Danmu> list) {
        if (danmakuView == null) return;
        long start = danmakuView.getCurrentTime();
        for (int i = 0; i < list.size(); i++) {
            Danmu danmu = list.get(i);
            if (danmu.getBitmap() == null) danmu.setBitmap(avatar());
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            danmaku.tag = danmu;
            danmaku.setTime(start + i * INTERVAL);
            danmakuView.addDanmaku(danmaku);
        }
    }

    public void resume() {
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) danmakuView.resume();
    }

    public void pause() {
        if (danmakuView != null && danmakuView.isPrepared()) danmakuView.pause();
    }

    public void destroy() {
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    /** ic_default_head cut to a circle of the avatar size MyCacheStuffer draws (60dp), made once. */
    private Bitmap avatar() {
        if (avatar == null) {
            int size = StringUtil.INSTANCE.dp2px(60);
            Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Drawable head = ContextCompat.getDrawable(context, R.drawable.ic_default_head);
            if (head != null) {
                head.setBounds(0, 0, size, size);
                head.draw(new Canvas(square));
            }
            avatar = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(avatar).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        }
        return avatar;
    }
}
