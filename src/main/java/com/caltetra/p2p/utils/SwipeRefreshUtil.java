/*
 * Ends the refresh animation of a SmartRefreshLayout. A null layout is ignored, so callers can
 * pass it unchecked.
 */
package com.caltetra.p2p.utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 结束下拉刷新
 */
public class SwipeRefreshUtil {

    public static void hide(SmartRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }
}
