// Stand-in for SmartRefreshLayout's RefreshLayout: the layout as its listeners and header/footer see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayout {
    RefreshState getState();

    void finishRefresh(boolean success);

    void finishLoadmore(boolean success);
}
