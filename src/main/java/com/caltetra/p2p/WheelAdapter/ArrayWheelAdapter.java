/*
 * Wheel adapter over a fixed array: the item count is the array length, and each item's text is
 * the element itself or its String.valueOf form.
 */
package com.caltetra.p2p.WheelAdapter;

import android.content.Context;

import com.caltetra.p2p.adapter.AbstractWheelTextAdapter;

/**
 * 数组数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes return null instead of throwing.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // CharSequence elements are returned as they are, keeping any styling. Other elements
            // go through String.valueOf, so a null element becomes "null".
            return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
