/*
 * Shows a list of status messages as a timeline, each row with its creation time formatted as
 * yyyy-MM-dd and its message text, all in blue. With one entry, that single row has no connecting
 * line; with more, every row shows the line except the last, so the chain ends at the final
 * message. The list must be non-null, because getItemCount calls size() on it directly.
 */
package com.caltetra.p2p.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.model.CheckProgressModel;
import com.caltetra.p2p.utils.Util;
import com.caltetra.p2p.view.ChainfigureView;

import java.util.List;

public class ProgressRecyclerViewAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private  List<CheckProgressModel.DealStatusListBean.MsgListBean> list;
    public ProgressRecyclerViewAdapter2(Context context, List<CheckProgressModel.DealStatusListBean.MsgListBean> list) {
        this.context = context;
        this.list=list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the explicit params below make the row full-width with
        // wrapped height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_recycler_layout,null);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyviewHolder myHolder= (MyviewHolder) holder;
        // Single-entry case: the row is both first and last, so its line is hidden here and the
        // later check is not needed.
        if (list!=null&&list.size()>0&&list.size()==1){
            myHolder.chainfigureView.setColor(context.getResources().getColor(R.color.blue));
            myHolder.chainfigureView.setColor_small(context.getResources().getColor(R.color.blue_light));
            myHolder.chainfigureView.setLine_size(3);
            myHolder.chainfigureView.setShowLine(false);
            myHolder.date.setTextColor(context.getResources().getColor(R.color.blue));
            myHolder.describe.setTextColor(context.getResources().getColor(R.color.blue));
            myHolder.date.setText(Util.timeStamp2Date(list.get(position).getCreate_time(),"yyyy-MM-dd"));
            myHolder.describe.setText(list.get(position).getMsg());
        }else if (list!=null&&list.size()>1){
            myHolder.chainfigureView.setColor(context.getResources().getColor(R.color.blue));
            myHolder.chainfigureView.setColor_small(context.getResources().getColor(R.color.blue_light));
            myHolder.chainfigureView.setLine_size(3);
            myHolder.chainfigureView.setShowLine(true);
            myHolder.date.setTextColor(context.getResources().getColor(R.color.blue));
            myHolder.describe.setTextColor(context.getResources().getColor(R.color.blue));
            myHolder.date.setText(Util.timeStamp2Date(list.get(position).getCreate_time(),"yyyy-MM-dd"));
            myHolder.describe.setText(list.get(position).getMsg());
        }
        if (list!=null&&list.size()>1){
            // Only the final row of a multi-entry list loses the line, which ends the chain.
            if (position==list.size()-1){
                myHolder.chainfigureView.setShowLine(false);
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the marker and both text views, found once by id when the row is created.
     */
    class MyviewHolder extends RecyclerView.ViewHolder{
        private ChainfigureView chainfigureView;
        private TextView date;
        private TextView describe;

        public MyviewHolder(View itemView) {
            super(itemView);
            chainfigureView=(ChainfigureView)itemView.findViewById(R.id.chain_view);
            date=(TextView)itemView.findViewById(R.id.date);
            describe=(TextView)itemView.findViewById(R.id.describe);
        }
    }
}
