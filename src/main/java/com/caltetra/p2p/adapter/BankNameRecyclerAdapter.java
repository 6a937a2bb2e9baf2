/*
 * Binds a list of bank entries into a RecyclerView, one inflated row per entry showing its name.
 * Each view holder is the click listener for its own row. It passes the whole list and the row's
 * current adapter position to the listener set through setOnItemClickListener, so the receiver
 * looks up the chosen bank itself.
 */
package com.caltetra.p2p.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.interfaces.SetRecyclerViewItemClickListener;
import com.caltetra.p2p.model.BankListModel;

import java.util.List;

/**
 * 开户银行名称列表：点击一项把整个列表和位置交给监听器
 */
public class BankNameRecyclerAdapter extends RecyclerView.Adapter<BankNameRecyclerAdapter.BankNameViewHolder> {

    private Activity mActivity;
    /**
     * Held by reference; a null list shows zero rows.
     */
    private List<BankListModel.BankListBean> bankList;
    private SetRecyclerViewItemClickListener onItemClickListener;

    public BankNameRecyclerAdapter(Activity activity, List<BankListModel.BankListBean> bankList) {
        this.mActivity = activity;
        this.bankList = bankList;
    }

    public void setOnItemClickListener(SetRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BankNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attach set to false, so the row gets the parent's layout
        // params and RecyclerView does the attaching.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.recycler_view_bank_name_item, parent, false);
        return new BankNameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BankNameViewHolder holder, int position) {
        holder.name.setText(bankList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return bankList == null ? 0 : bankList.size();
    }

    class BankNameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;

        BankNameViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getAdapterPosition is read at click time, so it reflects changes made since
                // binding; for a row that is no longer bound it is RecyclerView.NO_POSITION (-1),
                // and the listener receives that value as is.
                onItemClickListener.onClick(bankList, getAdapterPosition());
            }
        }
    }
}
