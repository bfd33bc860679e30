/*
 * Renders each danmaku as an avatar followed by its title inside a rounded bar. measure sizes the
 * item from the title's width plus fixed dp spacing, and drawDanmaku then paints at the given
 * left/top, in order, a dark rounded bar, a circular ring, the avatar bitmap and the title. Both
 * methods read a Danmu from danmaku.tag and leave the item untouched when it is null. All sizes
 * are converted once in the constructor, so measure and drawDanmaku work from the same pixel
 * values.
 */
package cn.beldarix.diss.module.lake.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import cn.beldarix.diss.util.StringUtil;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

public class MyCacheStuffer extends BaseCacheStuffer {

    private Context context;
    /**
     * Colours are ARGB ints; the text background has a partial alpha so the video shows through,
     * while the others are opaque.
     */
    private int NICK_COLOR = 0xFFFF1874;
    private int TEXT_COLOR = 0xFFFFFFFF;
    private int TEXT_BG_COLOR = 0xB3000000;
    private int PHOTO_BG_COLOR = 0xFF4B4A48;

    // 头像直径
    private int AVATAR_DIAMETER;
    // 头像占位符和背景之间的间隔
    private int AVATAR_PADDING;
    // 头像和文本之间的间隔
    private int TEXT_LEFT_PADDING;
    // 文本和文本背景(实际的弹幕)之间的间隔,实际上就是弹幕的右间距
    private int TEXT_RIGHT_PADDING;
    // 文本大小
    private int TEXT_SIZE;
    // 背景的Y半径(用来画圆角)
    private int TEXT_BG_RADIUS;

    public MyCacheStuffer(Context context) {
        this.context = context;
        // Each dp size is converted to pixels once here, so later drawing does no unit conversion.
        AVATAR_DIAMETER = StringUtil.INSTANCE.dp2px(60);
        AVATAR_PADDING = StringUtil.INSTANCE.dp2px(2);
        TEXT_LEFT_PADDING = StringUtil.INSTANCE.dp2px(2);
        TEXT_RIGHT_PADDING = StringUtil.INSTANCE.dp2px(36);
        TEXT_SIZE = StringUtil.INSTANCE.dp2px(14);
        TEXT_BG_RADIUS = StringUtil.INSTANCE.dp2px(100);
    }

    /**
     * 测量
     * @param danmaku
     * @param paint
     * @param fromWorkerThread
     */
    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        // Set before the tag check, so even items without a Danmu get this padding.
        danmaku.padding = StringUtil.INSTANCE.dp2px(12);
        Danmu danmu = (Danmu)danmaku.tag;
        if (danmu != null) {
            String content = danmu.getTitle();
            // 设置文本大小
            paint.setTextSize(TEXT_SIZE);
            // 获取文本宽度
            float contentWidth = paint.measureText(content);
            // 设置弹幕的宽度
            danmaku.paintWidth = AVATAR_DIAMETER + contentWidth + AVATAR_PADDING*2 + TEXT_LEFT_PADDING + TEXT_RIGHT_PADDING;
            // 设置弹幕的高度
            danmaku.paintHeight = AVATAR_DIAMETER + AVATAR_PADDING*2;
        }
    }

    /**
     * This class keeps no cache of its own, so there is nothing to release.
     */
    @Override
    public void clearCaches() {
        // do nothing
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig) {
        Danmu danmu = (Danmu)danmaku.tag;
        if (danmu != null) {
            String content = danmu.getTitle();
            Bitmap bitmap = danmu.getBitmap();
            //添加黑色文本背景
            Paint textbPaint = new Paint();
            textbPaint.setTextSize(TEXT_SIZE);
            Rect rect = new Rect();
            textbPaint.getTextBounds(content, 0, content.length(), rect);
            textbPaint.setColor(TEXT_BG_COLOR);
            textbPaint.setAntiAlias(true);
            // The bar starts at the avatar's centre rather than its edge, so its left end is
            // hidden under the ring and avatar drawn afterwards; this drawing order matters.
            float textLift = left + AVATAR_DIAMETER/2 + AVATAR_PADDING;
            // Integer division: with a 60 px avatar and 2 px padding, 60/8 = 7, so the bar runs
            // from top+9 to top+55, about three quarters of the avatar height, centred on it.
            float textTop = top + AVATAR_DIAMETER/8 + AVATAR_PADDING;
            float textRight = left + AVATAR_DIAMETER + AVATAR_PADDING * 2 + TEXT_LEFT_PADDING + rect.width() + TEXT_RIGHT_PADDING;
            float textBottom = top + AVATAR_DIAMETER - AVATAR_DIAMETER/8 + AVATAR_PADDING;
            canvas.drawRoundRect(new RectF(textLift, textTop, textRight, textBottom), TEXT_BG_RADIUS, TEXT_BG_RADIUS, textbPaint);

            // 头像背景
            textbPaint.setColor(PHOTO_BG_COLOR);
            // Centred on the avatar with a radius of half the diameter plus the padding, which
            // leaves a ring one padding wide around the bitmap.
            canvas.drawCircle(left + AVATAR_DIAMETER/2 + AVATAR_PADDING, top + AVATAR_DIAMETER/2 + AVATAR_PADDING, AVATAR_DIAMETER/2 + AVATAR_PADDING, textbPaint);

            // 加入头像
            float avatarLeft = left + AVATAR_PADDING;
            float avatarTop = top + AVATAR_PADDING;
            float avatarRight = left + AVATAR_PADDING + AVATAR_DIAMETER;
            float avatarBottom = top + AVATAR_PADDING + AVATAR_DIAMETER;
            // A null source rectangle scales the whole bitmap into the avatar square, whatever its
            // own size.
            canvas.drawBitmap(bitmap, null, new RectF(avatarLeft, avatarTop, avatarRight, avatarBottom), textbPaint);

            // 加入文本
            textbPaint.setColor(TEXT_COLOR);
            float contentLeft = left + AVATAR_DIAMETER + AVATAR_PADDING*2 + TEXT_LEFT_PADDING;
            // Places the baseline so the text bounds sit vertically centred beside the avatar:
            // with a 60 px avatar, 2 px padding and 20 px text height, the baseline is top + 20 +
            // 2 + 20 = top + 42.
            float contentBottom = top + rect.height() + AVATAR_PADDING + (AVATAR_DIAMETER - rect.height())/2;
            canvas.drawText(content, contentLeft, contentBottom, textbPaint);
        }
    }
}
