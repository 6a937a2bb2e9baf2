package com.caltetra.p2p.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * wheel控件的adapter
 */
public interface WheelViewAdapter {
    /**
     * 获取项的数量
     * @return 项的数量
     */
    public int getItemsCount();

    /**
     * 获取项的View值
     * @param index 项的位置
     * @param cachedView 原来的View
     * @param parent 父View
     * @return item的View
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 获取空白项的View值
     * @param cachedView 原来的View
     * @param parent 父View
     * @return 空白项的View
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 注册数据集合的观察者
     * @param observer 观察者
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消数据集合的观察者
     * @param observer 观察者
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
