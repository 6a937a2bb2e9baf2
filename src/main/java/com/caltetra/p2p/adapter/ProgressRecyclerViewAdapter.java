/*
 * Renders a repayment schedule as a vertical timeline, one row per instalment, with each row's
 * date, amount and colors chosen by its status code. onBindViewHolder reformats the due day, sums
 * the row's money fields into a two-decimal string with a status suffix, and styles the
 * ChainfigureView marker and both texts. For status 0 rows it calls currentIndex, which rescans
 * the whole list, to decide whether this row is the highlighted current period. The list is the
 * caller's own instance, and addList and clearList change it in place, so the caller must notify
 * the adapter after either call. The last row hides its connecting line so the chain ends there.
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
import com.caltetra.p2p.model.RefundPlanModel;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.Util;
import com.caltetra.p2p.view.ChainfigureView;

import java.text.DecimalFormat;
import java.util.List;

public class ProgressRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Used only to look up color resources while binding.
     */
    private Context context;
    /**
     * Shared by reference with the caller; every bind and every count reads it directly.
     */
    private List<RefundPlanModel.ListBean.DealRepayListBean> dealRepayList;
    /**
     * hasOverDue and isFirst persist across binds and are never reset; the highlighted current
     * instalment is worked out from the list itself. clearList does not reset them either.
     */
    private boolean hasOverDue=false;
    private boolean isFirst=true;
    public ProgressRecyclerViewAdapter(Context context, List<RefundPlanModel.ListBean.DealRepayListBean> dealRepayList) {
        this.context = context;
        this.dealRepayList=dealRepayList;

    }

    /**
     * Appends to the held list in place and skips an empty argument; a null argument would throw
     * on size().
     */
    public void addList(List<RefundPlanModel.ListBean.DealRepayListBean> dealRepayList){
        if (dealRepayList.size()>0){
            this.dealRepayList.addAll(dealRepayList);
        }
    }
    /**
     * Also empties the caller's list, since the adapter holds the same instance.
     */
    public void clearList(){
        dealRepayList.clear();
    }

    /**
     * Returns the position of the first status 0 row, or -1 when a status 3 row whose due day has
     * already passed comes before any status 0 row, or when there is no status 0 row. Due days are
     * parsed to timestamps and compared with the current time in seconds. For example, statuses
     * [1, 0, 0] give 1, while [1, overdue 3, 0] give -1, so no row is highlighted.
     */
    private int currentIndex(){
        for (int i=0;i<dealRepayList.size();i++){
            RefundPlanModel.ListBean.DealRepayListBean item=dealRepayList.get(i);
            if (item.getStatus_code()==3&&Util.data2TimeStamp(item.getRepay_day_format(),"yyyy-MM-dd")<System.currentTimeMillis() / 1000){
                return -1;
            }
            if (item.getStatus_code()==0){
                return i;
            }
        }
        return -1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root gets no layout params from the XML; the params set
        // next make each row span the full width and wrap its height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_recycler_layout2,null);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast always holds.
        MyviewHolder myHolder= (MyviewHolder) holder;
        RefundPlanModel.ListBean.DealRepayListBean model=dealRepayList.get(position);
        if (dealRepayList!=null&&dealRepayList.size()>0){
            // The due day, given as yyyy-MM-dd, is turned into a timestamp and formatted again
            // with the 年/月/日 pattern for display; timeStamp is reused below for the overdue test.
            long timeStamp= Util.data2TimeStamp(dealRepayList.get(position).getRepay_day_format(),"yyyy-MM-dd");
            String date = Util.timeStamp2Date(timeStamp+"","yyyy年MM月dd日");
            myHolder.date.setText(date);
            // Status 1 and 2 are both shown as repaid, with the muted background marker and gray
            // text.
            if (model.getStatus_code()==2||model.getStatus_code()==1){
                myHolder.chainfigureView.setColor(context.getResources().getColor(R.color.colorBg));
                myHolder.chainfigureView.setColor_small(context.getResources().getColor(R.color.colorBg));
                myHolder.chainfigureView.setLine_size(3);
                myHolder.chainfigureView.setShowLine(true);
                myHolder.date.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                myHolder.describe.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                try {
                    // The total is repay_money parsed from text plus the penalty, monthly
                    // management and lawyer fee fields, at two decimals: "100" with 5, 2.5 and 0
                    // gives "107.50(已还)". If parsing repay_money throws NumberFormatException, the
                    // fallback joins the four values as text instead of summing them.
                    myHolder.describe.setText(new DecimalFormat("0.00").format(Double.parseDouble(model.getRepay_money())+model.getImpose_all_money()+model.getMonth_manage_money()+model.getLawyer_fee())+"(已还)");
                }catch (NumberFormatException e){
                    myHolder.describe.setText(model.getRepay_money()+model.getImpose_all_money()+model.getMonth_manage_money()+model.getLawyer_fee()+"(已还)");
                }
            }else if (model.getStatus_code()==3){
                myHolder.chainfigureView.setLine_size(3);
                myHolder.chainfigureView.setShowLine(true);
                // Both sides are in seconds, since the current time is divided by 1000.
                if (Integer.parseInt(timeStamp+"")< System.currentTimeMillis() / 1000){
                    // An overdue row ahead of the first code-0 row suppresses the current-period
                    // highlight.
                    hasOverDue=true;
                    myHolder.chainfigureView.setColor(context.getResources().getColor(R.color.red_error));
                    myHolder.chainfigureView.setColor_small(context.getResources().getColor(R.color.red_error));
                    try {
                        myHolder.describe.setText(new DecimalFormat("0.00").format(Double.parseDouble(model.getRepay_money())+model.getImpose_all_money()+model.getMonth_manage_money()+model.getLawyer_fee())+"(逾期待还)");
                    }catch (NumberFormatException e){
                        myHolder.describe.setText(model.getRepay_money()+model.getImpose_all_money()+model.getMonth_manage_money()+model.getLawyer_fee()+"(逾期待还)");
                    }
                    myHolder.date.setTextColor(context.getResources().getColor(R.color.red_deep));
                    myHolder.describe.setTextColor(context.getResources().getColor(R.color.red_deep));
                }else {
                    myHolder.chainfigureView.setColor(context.getResources().getColor(R.color.colorback));
                    myHolder.chainfigureView.setColor_small(context.getResources().getColor(R.color.colorback));
                    try {
                        myHolder.describe.setText(new DecimalFormat("0.00").format(Double.parseDouble(model.getRepay_money())+model.getImpose_all_money()+model.getMonth_manage_money()+model.getLawyer_fee())+"(未还)");
                    }catch (NumberFormatException e){
                        myHolder.describe.setText(model.getRepay_money()+model.getImpose_all_money()+model.getMonth_manage_money()+model.getLawyer_fee()+"(未还)");
                    }
                    myHolder.date.setTextColor(context.getResources().getColor(R.color.colorback));
                    myHolder.describe.setTextColor(context.getResources().getColor(R.color.colorback));
                }
            }else if (model.getStatus_code()==0){
                myHolder.chainfigureView.setColor(context.getResources().getColor(R.color.colorBg));
                myHolder.chainfigureView.setColor_small(context.getResources().getColor(R.color.colorBg));
                myHolder.chainfigureView.setLine_size(3);
                myHolder.chainfigureView.setShowLine(true);
                myHolder.date.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                myHolder.describe.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                try {
                    myHolder.describe.setText(new DecimalFormat("0.00").format(Double.parseDouble(model.getRepay_money())+model.getImpose_all_money()+model.getMonth_manage_money()+model.getLawyer_fee())+"(未还)");
                }catch (NumberFormatException e){
                    myHolder.describe.setText(model.getRepay_money()+model.getImpose_all_money()+model.getMonth_manage_money()+model.getLawyer_fee()+"(未还)");
                }
                // currentIndex is worked out again on every bind of a status 0 row, scanning from
                // the start of the list each time.
                if (position==currentIndex()){
                    isFirst=false;
                    LogUtil.e("GG","当期");
                    myHolder.chainfigureView.setColor(context.getResources().getColor(R.color.colorback));
                    myHolder.chainfigureView.setColor_small(context.getResources().getColor(R.color.colorback));
                    try {
                        myHolder.describe.setText(new DecimalFormat("0.00").format(Double.parseDouble(model.getRepay_money())+model.getImpose_all_money()+model.getMonth_manage_money()+model.getLawyer_fee())+"(未还)");
                    }catch (NumberFormatException e){
                        myHolder.describe.setText(model.getRepay_money()+model.getImpose_all_money()+model.getMonth_manage_money()+model.getLawyer_fee()+"(未还)");
                    }
                    myHolder.date.setTextColor(context.getResources().getColor(R.color.colorback));
                    myHolder.describe.setTextColor(context.getResources().getColor(R.color.colorback));
                }
                LogUtil.e("GG","hasOverDue:"+hasOverDue+"  isFirst:"+isFirst);
            }
            // Overrides the setShowLine(true) from each branch above so the chain ends at the last
            // row; with a single row, position 0 is also the last.
            if (position==dealRepayList.size()-1||dealRepayList.size()==1){
                myHolder.chainfigureView.setShowLine(false);
            }
        }


    }

    @Override
    public int getItemCount() {
        // Zero for a null or empty list, otherwise the list's size.
        int ret=0;
        if (dealRepayList!=null&&dealRepayList.size()>0){
            ret=dealRepayList.size();
        }
        return ret;
    }



    /**
     * Caches the marker view and both text views by id, so binding never searches the row's views
     * again.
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
