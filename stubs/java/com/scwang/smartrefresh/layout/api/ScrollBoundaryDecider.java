// Stand-in for SmartRefreshLayout's ScrollBoundaryDecider: decides when a pull may start a refresh or load-more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadmore(View content);
}
