/*
 * Feeds a ListView with income records, one row per incomeBean showing its phone number, amount
 * and loan time. A row view is inflated only when no convertView is given and is otherwise reused.
 */
package com.caltetra.p2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.incomeBean;

import java.util.List;

/**
 * 收益明细列表（ListView）
 */
public class IncomelyAdapter extends BaseAdapter {
    private Context mContext;
    private List<incomeBean> data;

    public IncomelyAdapter(Context mContext, List<incomeBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, because size() is called on it
        // directly.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but without attaching gives the row the ListView's layout
            // params without adding it twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.income_item, parent, false);
        }
        // The three findViewById lookups run on every call, because no holder caches the child
        // views.
        incomeBean bean = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_tel)).setText(bean.getTelNo());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(bean.getAmount());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getLoanTime());
        return convertView;
    }
}
