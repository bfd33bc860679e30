// Stand-in for DanmakuFlameMaster's DanmakuView: scrolls the added danmaku from right to left in rows, drawn by the context's cache stuffer, one frame at a time while resumed.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

/**
 * Unlike the library, which places danmaku by free space, each added danmaku takes the next row in
 * add order, wrapping at the rows that fit, and crosses in a fixed 6000 ms.
 */
public class DanmakuView extends View {
    /** Time (ms) a danmaku takes to cross the view. */
    private static final long DURATION = 6000;

    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final AndroidDisplayer.DisplayerConfig config = new AndroidDisplayer.DisplayerConfig();
    private DanmakuContext danmakuContext;
    private boolean paused = true;
    private long startUptime;
    private long pausedTime;
    private int added;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void prepare(DanmakuContext danmakuContext) {
        this.danmakuContext = danmakuContext;
    }

    public boolean isPrepared() {
        return danmakuContext != null;
    }

    public boolean isPaused() {
        return paused;
    }

    /** The view's clock (ms): it runs only while resumed. */
    public long getCurrentTime() {
        return paused ? pausedTime : SystemClock.uptimeMillis() - startUptime;
    }

    /** Measures the danmaku with the cache stuffer and queues it for its time. */
    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmakuContext == null) return;
        danmakuContext.getCacheStuffer().measure(danmaku, paint, false);
        danmaku.line = added++;
        danmakus.add(danmaku);
        invalidate();
    }

    public void resume() {
        if (!paused) return;
        paused = false;
        startUptime = SystemClock.uptimeMillis() - pausedTime;
        postInvalidateOnAnimation();
    }

    public void pause() {
        if (paused) return;
        pausedTime = getCurrentTime();
        paused = true;
    }

    public void release() {
        pause();
        danmakus.clear();
        if (danmakuContext != null) danmakuContext.getCacheStuffer().clearCaches();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (danmakuContext == null) return;
        BaseCacheStuffer stuffer = danmakuContext.getCacheStuffer();
        long now = getCurrentTime();
        int width = getWidth();
        for (Iterator<BaseDanmaku> it = danmakus.iterator(); it.hasNext(); ) {
            BaseDanmaku d = it.next();
            if (d.getTime() > now) continue;
            float progress = (now - d.getTime()) / (float) DURATION;
            if (progress > 1) {
                it.remove();
                continue;
            }
            float rowHeight = d.paintHeight + d.padding;
            int rows = rowHeight > 0 ? Math.max(1, (int) (getHeight() / rowHeight)) : 1;
            // With width 1000, paintWidth 200 and progress 0.5, left is 1000 - 0.5 × 1200 = 400.
            float left = width - progress * (width + d.paintWidth);
            stuffer.drawDanmaku(d, canvas, left, (d.line % rows) * rowHeight, false, config);
        }
        if (!paused && !danmakus.isEmpty()) postInvalidateOnAnimation();
    }
}
