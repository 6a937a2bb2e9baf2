/*
 * Shows fund records as rows of type title, creation time and amount. The adapter works on the
 * list passed in, and clearList and addList change that list in place. Neither notifies the
 * RecyclerView, so the caller must notify after changing the data.
 */
package com.caltetra.p2p.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.model.FundListModel;

import java.util.List;

public class FundListAdapter extends RecyclerView.Adapter<FundListAdapter.FundListViewHolder> {

    private Context mContext;
    private List<FundListModel.ListBean> mFundList;
    private LayoutInflater mInflater;

    public FundListAdapter(Context context, List<FundListModel.ListBean> fundList){
        mContext = context;
        mFundList = fundList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Nothing is notified here, so rows already shown stay until the caller notifies.
     */
    public void clearList(){
        mFundList.clear();
    }

    /**
     * Appends to the end, so existing positions keep their items. The argument must be non-null.
     */
    public void addList(List<FundListModel.ListBean> newFundList){
        mFundList.addAll(newFundList);
    }

    @Override
    public FundListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row's XML layout params are not applied.
        View view = mInflater.inflate(R.layout.fund_list_item, null);
        FundListViewHolder viewHolder = new FundListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FundListViewHolder holder, int position) {
        FundListModel.ListBean bean = mFundList.get(position);

        holder.fundType.setText(bean.getType_title());
        holder.time.setText(bean.getCreate_time());
        holder.amount.setText(bean.getMoney());
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, or counting throws.
        return mFundList.size();
    }

    class FundListViewHolder extends RecyclerView.ViewHolder{

        TextView fundType;
        TextView time;
        TextView amount;

        public FundListViewHolder(View itemView) {
            super(itemView);

            fundType = (TextView) itemView.findViewById(R.id.fund_list_item_tv_fund_type);
            time = (TextView) itemView.findViewById(R.id.fund_list_item_tv_time);
            amount = (TextView) itemView.findViewById(R.id.fund_list_item_tv_amount);
        }
    }

}
