/*
 * Caches a list item's child views in a SparseArray kept in the item view's tag, so each id is
 * searched once. The tag must not hold anything else, or the cast fails.
 */
package com.caltetra.p2p.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的视图缓存：按id查找一次后存在项视图的tag中
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        // An id that was not found is cached as null and searched again on the next call.
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
