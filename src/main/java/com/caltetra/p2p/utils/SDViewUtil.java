/*
 * Helpers for paged list screens: measuring a view before layout, toggling an empty hint, and
 * merging a fetched page into an adapter's backing list.
 */
package com.caltetra.p2p.utils;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 旧版界面的视图工具
 */
public class SDViewUtil {

    /**
     * 测量未显示的视图，之后可读 getMeasuredWidth/Height
     */
    public static void measureView(View view) {
        // UNSPECIFIED with size 0 lets the view report its natural size with no limit.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    /**
     * 列表为空时显示空提示
     */
    public static void toggleEmptyMsgByList(List<?> list, TextView emptyView) {
        if (emptyView != null) {
            emptyView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 用新取得的一页数据更新列表：加载更多时追加，否则替换
     */
    public static <T> void updateAdapterByList(List<T> listModel, List<T> newItems, BaseAdapter adapter, boolean isLoadMore) {
        // The list is changed in place, so it must be the list the adapter reads. A null list does
        // nothing.
        if (listModel == null) {
            return;
        }
        if (!isLoadMore) {
            // A refresh clears the old rows even when newItems is null, which leaves an empty
            // list.
            listModel.clear();
        }
        if (newItems != null) {
            listModel.addAll(newItems);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
