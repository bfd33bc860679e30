// Stand-in for SmartRefreshLayout's RefreshLayout: the layout as its listeners and header/footer see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh(boolean success);

    void finishLoadmore(boolean success);
}
