// Stand-in for DanmakuFlameMaster's AndroidDisplayer: only its DisplayerConfig, passed on to BaseCacheStuffer.drawDanmaku.
package master.flame.danmaku.danmaku.model.android;

public final class AndroidDisplayer {
    private AndroidDisplayer() {
    }

    public static class DisplayerConfig {
    }
}
