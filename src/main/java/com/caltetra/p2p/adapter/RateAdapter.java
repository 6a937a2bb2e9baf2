/*
 * Fills an AdapterView with loan term rows, each showing a term in months followed by 个月 and its
 * fee rate as a percentage; getView reuses recycled rows through a holder stored in the row's tag.
 */
package com.caltetra.p2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.BorrowBean;

import java.util.List;

/**
 * 借款费率adapter
 */
public class RateAdapter extends BaseAdapter {
    private List<BorrowBean.BorrowTimeBean> data;
    private Context content;

    public RateAdapter(List<BorrowBean.BorrowTimeBean> data, Context content) {
        this.data = data;
        this.content = content;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position, so ids do not stay with an item when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // On first use the row is inflated and a holder is stored as its tag; a recycled row skips
        // inflation and the id lookups by reading that tag back.
        if (convertView==null){
            convertView=LayoutInflater.from(content).inflate(R.layout.item_rate,null);
            viewHolder=new ViewHolder();
            viewHolder.tv_month= (TextView) convertView.findViewById(R.id.tv_month);
            viewHolder.tv_fee= (TextView) convertView.findViewById(R.id.tv_fee);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }

        BorrowBean.BorrowTimeBean borrowTimeBean = data.get(position);

        // A month value of 12 shows as "12个月".
        viewHolder.tv_month.setText(borrowTimeBean.getMonth()+"个月");

        // The fee is treated as a fraction and multiplied by 100.0, so 0.5 shows as "50.0%".
        viewHolder.tv_fee.setText(borrowTimeBean.getFee()*100.0+"%");
        return convertView;
    }

    class ViewHolder {
        TextView tv_month,tv_fee;
    }
}
