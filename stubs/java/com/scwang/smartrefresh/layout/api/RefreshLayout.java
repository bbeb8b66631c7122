// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (the 1.x build is not served by any
// registry): what the screens call on their pull-to-refresh container.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds only the refresh calls; the library's interface also covers load-more, headers and
 * footers.
 */
public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Shows the refreshing header and calls the listener; false if a refresh is already running. */
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    boolean isRefreshing();
}
