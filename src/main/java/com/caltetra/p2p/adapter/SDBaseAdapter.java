/*
 * Serves as the base for ListView adapters backed by a List and an Activity: getView looks up the
 * item and hands it, with the reused view, to the subclass's getItemView. A null list counts as
 * empty, and an out-of-range position yields a null model instead of an exception.
 */
package com.caltetra.p2p.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 旧版列表适配器的基类：子类只需给出每项的视图
 */
public abstract class SDBaseAdapter<T> extends BaseAdapter {
    protected List<T> mListModel = null;
    protected Activity mActivity = null;

    public SDBaseAdapter(List<T> listModel, Activity activity) {
        this.mListModel = listModel;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return mListModel == null ? 0 : mListModel.size();
    }

    @Override
    public T getItem(int position) {
        // E.g. with 3 items, positions -1 and 3 both give null.
        return mListModel != null && position >= 0 && position < mListModel.size() ? mListModel.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, getItem(position));
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent, T model);
}
