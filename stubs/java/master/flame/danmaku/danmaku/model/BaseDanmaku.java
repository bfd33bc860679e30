// Stand-in for DanmakuFlameMaster's BaseDanmaku: one right-to-left scrolling item, its start time and the size its cache stuffer measured.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    /** Free slot for the caller's data (the app puts its Danmu here). */
    public Object tag;
    public int padding;
    public float paintWidth;
    public float paintHeight;
    /** Row the view draws it in, set when it is added. */
    public int line;
    private long time;

    public long getTime() {
        return time;
    }

    /** View time (ms) at which it enters from the right edge. */
    public void setTime(long time) {
        this.time = time;
    }
}
