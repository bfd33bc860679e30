// Stand-in for SmartRefreshLayout's RefreshKernel: handed to a header/footer in onInitialized.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
