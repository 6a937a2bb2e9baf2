/*
 * Shows income records as rows, each with a phone number, an amount and a loan time taken from the
 * bean at that position. The list passed to the constructor is used directly for both the count
 * and the binding.
 */
package com.caltetra.p2p.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.incomeBean;

import java.util.List;

public class IncomeAdapter extends RecyclerView.Adapter<IncomeAdapter.IncomeViewHolder> {


    private Context mContext;
    private List<incomeBean> data;

    public IncomeAdapter(Context mContext, List<incomeBean> data) {
        this.mContext = mContext;
        this.data = data;

    }

    @Override
    public IncomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false applies the row's XML layout params without
        // adding the row to the parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.income_item,parent,false);
        IncomeViewHolder incomeViewHolder = new IncomeViewHolder(view);
        return incomeViewHolder;
    }

    @Override
    public void onBindViewHolder(IncomeViewHolder holder, int position) {


        holder.tv_tel.setText(data.get(position).getTelNo());
        // The view named tv_date is filled with the amount, and tv_time with the loan time.
        holder.tv_date.setText(data.get(position).getAmount());
        holder.tv_time.setText(data.get(position).getLoanTime());

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, or counting throws.
        return data.size();
    }

    public static class IncomeViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_tel;
        private TextView tv_date;
        private TextView tv_time;

        public IncomeViewHolder(View itemView) {
            super(itemView);
            tv_tel = (TextView) itemView.findViewById(R.id.tv_tel);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
