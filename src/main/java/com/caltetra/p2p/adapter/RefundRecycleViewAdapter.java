/*
 * Binds a list of repayment installments to RecyclerView rows, coloring each row by its status
 * code and offering a checkbox on status 0 rows (blue) and status 3 rows (red). Selection state
 * lives in two position-keyed maps. initMap seeds them at construction, onBindViewHolder reads
 * them to pick which check or uncheck icon to show, and MyViewHolder.onClick flips them before
 * handing the item, its two-decimal amount, a 1/0 flag and the position to the
 * OnItemClickListener. setSelectRedItem and setSelectBlueItem rebind one row from the maps, and
 * getMapList exposes both maps to the caller. The list passed to the constructor is kept by
 * reference and shared with setList, clearList and getItemCount.
 */
package com.caltetra.p2p.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.model.RefundPlanModel;
import com.caltetra.p2p.utils.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives a plain ViewHolder and casts
 * it to MyViewHolder.
 */
public class RefundRecycleViewAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Backing list of installments, held by reference, so setList and clearList change the
     * caller's list as well; indexes in it are the adapter positions used as keys in map_red and
     * map_blue.
     */
    private List<RefundPlanModel.ListBean.DealRepayListBean> dealRepayListBeen;
    /**
     * The installment most recently bound; onBindViewHolder overwrites it for each row, and the
     * row's visible check or uncheck icon keeps its own reference to the item through setTag.
     */
    private RefundPlanModel.ListBean.DealRepayListBean model;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Selection state of status 3 rows by position; initMap seeds every index as true, so overdue
     * rows start selected.
     */
    private Map<Integer, Boolean> map_red = new HashMap<>();
    /**
     * Selection state of status 0 rows by position; initMap seeds every index as false, so pending
     * rows start unselected.
     */
    private Map<Integer, Boolean> map_blue = new HashMap<>();
    private Map<Integer, Boolean> map_current = new HashMap<>();
    /**
     * Positions of status 0 rows in the order they were bound; a position is appended again each
     * time its row is rebound.
     */
    private List<Integer> periods_list = new ArrayList<>();

    /**
     * Expects a non-null list, since initMap calls size on it at once; the maps cover only the
     * indexes present now, and later rows get defaults when first bound.
     */
    public RefundRecycleViewAdapter(Context context, List<RefundPlanModel.ListBean.DealRepayListBean> refundDetailModels){
        this.context = context;
        this.dealRepayListBeen = refundDetailModels;
        initMap();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }


    /**
     * For a list of 3 items, keys 0, 1 and 2 go into both maps, true in map_red and false in
     * map_blue; an empty list leaves both maps empty.
     */
    private void initMap() {
        for (int i = 0; i < dealRepayListBeen.size(); i++) {
            map_red.put(i, true);
        }
        for (int i = 0; i < dealRepayListBeen.size(); i++) {
            map_blue.put(i, false);
        }

    }

    /**
     * Appends to the shared list and ignores a null argument, with no notify call, so the
     * RecyclerView sees the new rows only after one. The new indexes have no map entries until
     * onBindViewHolder adds defaults, so the selection setters need the row to have been bound
     * first.
     */
    public void setList(List<RefundPlanModel.ListBean.DealRepayListBean> list) {
        if (null != list) {
            dealRepayListBeen.addAll(list);
        }
    }

    /**
     * Empties the shared list without notifying; map_red, map_blue and periods_list keep their
     * entries, still keyed by the old positions.
     */
    public void clearList(List<RefundPlanModel.ListBean> list) {
        dealRepayListBeen.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the XML root, so the next lines
        // give the row full width and content height.
        View view = LayoutInflater.from(context).inflate(R.layout.refund_recycler_view_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any exception thrown while binding, such as a failed cast or an out-of-range get, is
        // caught here, leaving the row with whatever was set before the throw.
        try {
            MyViewHolder holder= (MyViewHolder) viewHolder;
            // The position stored in root's tag is what onClick reads to find the item and the map
            // key.
            holder.root.setTag(position);
            holder.position = position;
            // Every toggled view is hidden first because holders are recycled; each status branch
            // below shows only its own icons, and any status code other than 0, 1, 2 or 3 leaves
            // all of them hidden.
            holder.refunded_icon.setVisibility(View.GONE);
            holder.overdue_icon.setVisibility(View.GONE);
            holder.refund_status_text.setVisibility(View.GONE);
            holder.uncheck_gray.setVisibility(View.GONE);
            holder.uncheck_red.setVisibility(View.GONE);
            holder.uncheck_blue.setVisibility(View.GONE);
            holder.check_red.setVisibility(View.GONE);
            holder.check_blue.setVisibility(View.GONE);
            // With an empty list nothing below runs, and the row keeps only the hidden icons.
            if (null != dealRepayListBeen && dealRepayListBeen.size() > 0){
                model = dealRepayListBeen.get(position);
                holder.refund_period.setText(model.getL_key_index());
                holder.refund_deadline.setText(model.getRepay_day_format());
                holder.current_period_benxi.setText(model.getRepay_money());
                // Appending an empty string turns the amount into a String, so setText shows it as
                // text.
                holder.manage_fee.setText(model.getMonth_manage_money() + "");
                // 逾期费用 律师费
                DecimalFormat df = new DecimalFormat("0.00");
                // The pattern pads to two decimals with the device locale's separator and rounds
                // half-even, e.g. 12.5 shows as 12.50 and 3.456 as 3.46 in an English locale.
                holder.overdue_fee.setText(df.format(model.getImpose_all_money()));
                holder.lawyer_fee.setText(df.format(model.getLawyer_fee()));
                // Default colors are applied before the status branches so a recycled holder does
                // not keep the gray or red tints of a row it showed earlier.
                holder.refund_period.setTextColor(context.getResources().getColor(R.color.colorback));
                holder.refund_period_unit.setTextColor(context.getResources().getColor(R.color.colorback));
                holder.refund_status_text.setTextColor(context.getResources().getColor(R.color.colorback));
                holder.refund_deadline_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                holder.current_period_benxi_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                holder.manage_fee_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                holder.invite_reward_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                holder.overdue_fee_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                holder.refund_deadline.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                holder.current_period_benxi.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                holder.manage_fee.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                holder.invite_reward.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                holder.overdue_fee.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                // Status 0 rows carry the blue checkbox; their position is recorded in
                // periods_list on every bind, so scrolling back to a row adds it again.
                if (model.getStatus_code() == 0) {
                    periods_list.add(position);
                    holder.refund_deadline_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.current_period_benxi_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.manage_fee_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.invite_reward_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.overdue_fee_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.overdue_fee.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.lawyer_fee_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.lawyer_fee.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.refund_deadline.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.current_period_benxi.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.manage_fee.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.invite_reward.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.overdue_fee.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.refund_period.setTextColor(context.getResources().getColor(R.color.colorback));
                    holder.refund_period_unit.setTextColor(context.getResources().getColor(R.color.colorback));
                    // Rows appended after construction have no entry yet; defaulting to false
                    // keeps the unboxing in the following checks from throwing.
                    if (null == map_blue.get(position)) {
                        map_blue.put(position, false);
                    }
                    // Exactly one of check_blue and uncheck_blue becomes visible, and that icon is
                    // tagged with the item so onClick can pass it to the listener.
                    if (map_blue.get(position)) {
                        holder.check_blue.setVisibility(View.VISIBLE);
                        holder.uncheck_blue.setVisibility(View.GONE);
                        holder.check_blue.setTag(model);
                    }
                    if (!map_blue.get(position)) {
                        holder.check_blue.setVisibility(View.GONE);
                        holder.uncheck_blue.setVisibility(View.VISIBLE);
                        holder.uncheck_blue.setTag(model);
                    }
                    // periods_list.get(0) is the first status 0 position bound since the adapter
                    // was created; e.g. with statuses 2, 2, 0, 0 at positions 0 to 3 bound
                    // top-down, it holds 2.
                    if (position == periods_list.get(0)) {
                        holder.refund_deadline_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        holder.current_period_benxi_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        holder.manage_fee_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        holder.invite_reward_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        holder.refund_deadline.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        holder.current_period_benxi.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        holder.manage_fee.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        holder.invite_reward.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        holder.refund_period.setTextColor(context.getResources().getColor(R.color.colorback));
                        holder.refund_period_unit.setTextColor(context.getResources().getColor(R.color.colorback));
                        holder.overdue_fee_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        holder.overdue_fee.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        holder.lawyer_fee_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        holder.lawyer_fee.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    }
                } else if (model.getStatus_code() == 2 || model.getStatus_code() == 1) {
                    holder.refunded_icon.setVisibility(View.VISIBLE);
                    holder.refund_status_text.setVisibility(View.VISIBLE);
                    holder.refund_deadline_text.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                    holder.current_period_benxi_text.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                    holder.manage_fee_text.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                    holder.invite_reward_text.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                    holder.overdue_fee_text.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                    holder.overdue_fee.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                    holder.lawyer_fee_text.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                    holder.lawyer_fee.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                    holder.refund_deadline.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                    holder.current_period_benxi.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                    holder.manage_fee.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                    holder.invite_reward.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                    holder.overdue_fee.setTextColor(context.getResources().getColor(R.color.colorGrayText));

                    holder.refund_period.setTextColor(context.getResources().getColor(R.color.colorRefundAlready));
                    holder.refund_period_unit.setTextColor(context.getResources().getColor(R.color.colorRefundAlready));
                    holder.refund_status_text.setTextColor(context.getResources().getColor(R.color.colorRefundAlready));
                } else if (model.getStatus_code() == 3) {
                    holder.refund_deadline_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.current_period_benxi_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.manage_fee_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.invite_reward_text.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.refund_deadline.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.current_period_benxi.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.manage_fee.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    holder.invite_reward.setTextColor(context.getResources().getColor(R.color.colorDefaultText));

                    holder.refund_period.setTextColor(context.getResources().getColor(R.color.colorRefundOverdue));
                    holder.refund_period_unit.setTextColor(context.getResources().getColor(R.color.colorRefundOverdue));
                    holder.overdue_fee_text.setTextColor(context.getResources().getColor(R.color.colorRefundOverdue));
                    holder.overdue_fee.setTextColor(context.getResources().getColor(R.color.colorRefundOverdue));
                    holder.lawyer_fee_text.setTextColor(context.getResources().getColor(R.color.colorRefundOverdue));
                    holder.lawyer_fee.setTextColor(context.getResources().getColor(R.color.colorRefundOverdue));
                    // Defaults to true, matching initMap, so an overdue row added after
                    // construction starts selected.
                    if (null == map_red.get(position)) {
                        map_red.put(position, true);
                    }
                    // Exactly one of check_red and uncheck_red becomes visible, tagged with the
                    // item for onClick.
                    if (map_red.get(position)) {
                        holder.check_red.setVisibility(View.VISIBLE);
                        holder.uncheck_red.setVisibility(View.GONE);
                        holder.check_red.setTag(model);
                    }
                    if (!map_red.get(position)) {
                        holder.check_red.setVisibility(View.GONE);
                        holder.uncheck_red.setVisibility(View.VISIBLE);
                        holder.uncheck_red.setTag(model);
                    }
                    holder.overdue_icon.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so rows appended by setList count as soon as the
        // RecyclerView asks again.
        return dealRepayListBeen.size();
    }


    /**
     * Looks up every row view once in the constructor and registers itself as click listener on
     * the four checkbox icons and on the row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private View root;
        private ImageView refunded_icon, overdue_icon;
        private ImageView uncheck_gray, uncheck_red, uncheck_blue;
        private ImageView check_red, check_blue;
        private TextView refund_period, refund_period_unit, refund_status_text;
        private TextView refund_deadline_text, current_period_benxi_text, manage_fee_text, invite_reward_text;
        private TextView overdue_fee_text, lawyer_fee_text;
        private TextView refund_deadline, current_period_benxi, manage_fee, invite_reward;
        private TextView overdue_fee, lawyer_fee;
        /**
         * Set on each bind; onClick reads the position from root's tag instead.
         */
        private int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            refunded_icon = (ImageView) itemView.findViewById(R.id.refunded_icon);
            overdue_icon = (ImageView) itemView.findViewById(R.id.overdue_icon);
            uncheck_gray = (ImageView) itemView.findViewById(R.id.refund_status_uncheck_gray);
            uncheck_red = (ImageView) itemView.findViewById(R.id.refund_status_uncheck_red);
            uncheck_blue = (ImageView) itemView.findViewById(R.id.refund_status_uncheck_blue);
            check_red = (ImageView) itemView.findViewById(R.id.refund_status_check_red);
            check_blue = (ImageView) itemView.findViewById(R.id.refund_status_check_blue);
            refund_period = (TextView) itemView.findViewById(R.id.refund_period);
            refund_period_unit = (TextView) itemView.findViewById(R.id.refund_period_unit);
            refund_status_text = (TextView) itemView.findViewById(R.id.refund_status_text);
            refund_deadline_text = (TextView) itemView.findViewById(R.id.refund_deadline_text);
            current_period_benxi_text = (TextView) itemView.findViewById(R.id.current_period_benxi_text);
            manage_fee_text = (TextView) itemView.findViewById(R.id.manage_fee_text);
            invite_reward_text = (TextView) itemView.findViewById(R.id.invite_reward_text);
            overdue_fee_text = (TextView) itemView.findViewById(R.id.overdue_fee_text);
            lawyer_fee_text = (TextView) itemView.findViewById(R.id.lawyer_fee_text);

            refund_deadline = (TextView) itemView.findViewById(R.id.refund_deadline);
            current_period_benxi = (TextView) itemView.findViewById(R.id.current_period_benxi);
            manage_fee = (TextView) itemView.findViewById(R.id.manage_fee);
            invite_reward = (TextView) itemView.findViewById(R.id.invite_reward_money);
            overdue_fee = (TextView) itemView.findViewById(R.id.overdue_fee);
            lawyer_fee = (TextView) itemView.findViewById(R.id.lawyer_fee);

            uncheck_red.setOnClickListener(this);
            check_red.setOnClickListener(this);
            uncheck_blue.setOnClickListener(this);
            check_blue.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Each case flips the map entry and calls the listener but does not rebind the row, so
            // the icons change only once something calls notifyItemChanged, such as
            // setSelectRedItem or setSelectBlueItem. The listener must be set before any icon is
            // clicked, since it is called without a null check.
            switch (view.getId()){
                case R.id.refund_status_uncheck_red:
                    map_red.put((int)root.getTag(), true);
                    // Rounding to two decimals with US symbols gives text with a dot separator and
                    // no grouping, which Double.parseDouble accepts; e.g. 1050.456 formats to
                    // "1050.46" and parses back to 1050.46.
                    double money = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(dealRepayListBeen.get((int)root.getTag()).getMonth_need_repay_money()));
                    // The flag 1 means the row was just selected and 0, in the next case, that it
                    // was cleared; the item comes from the tag the icon received during binding.
                    mOnItemClickListener.onRedItemClick((RefundPlanModel.ListBean.DealRepayListBean) uncheck_red.getTag(), money, 1, (int)root.getTag());
                    break;
                case R.id.refund_status_check_red:
                    map_red.put(((int)root.getTag()), false);
                    double money2 = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(dealRepayListBeen.get((int)root.getTag()).getMonth_need_repay_money()));
                    mOnItemClickListener.onRedItemClick((RefundPlanModel.ListBean.DealRepayListBean) check_red.getTag(), money2, 0, (int)root.getTag());
                    break;
                case R.id.refund_status_uncheck_blue:
                    //埋点统计
                    Util.getEventCount(context, "chk_btn_ln_pd_detl");
                    // Same steps as the red cases, but for status 0 rows, reported through
                    // onBlueItemClick.
                    map_blue.put((int)root.getTag(), true);
                    double money3 = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(dealRepayListBeen.get((int)root.getTag()).getMonth_need_repay_money()));
                    mOnItemClickListener.onBlueItemClick((RefundPlanModel.ListBean.DealRepayListBean) uncheck_blue.getTag(), money3, 1, (int)root.getTag());
                    break;
                case R.id.refund_status_check_blue:
                    map_blue.put((int)root.getTag(), false);
                    double money4 = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(dealRepayListBeen.get((int)root.getTag()).getMonth_need_repay_money()));
                    mOnItemClickListener.onBlueItemClick((RefundPlanModel.ListBean.DealRepayListBean) check_blue.getTag(), money4, 0, (int)root.getTag());
                    break;
            }
        }
    }

    /**
     * Receives checkbox toggles: red for status 3 rows, blue for status 0 rows, each with the
     * item, its amount rounded to two decimals, 1 for selected or 0 for cleared, and the adapter
     * position.
     */
    public interface OnItemClickListener {
        void onRedItemClick(RefundPlanModel.ListBean.DealRepayListBean model, double money, int tag, int position);
        void onBlueItemClick(RefundPlanModel.ListBean.DealRepayListBean model, double money, int tag, int position);
    }

    /**
     * Stores back the value already held, so the map keeps its state, and rebinds the row so its
     * icons match the map. The position must already have an entry, otherwise unboxing the null
     * lookup throws NullPointerException.
     */
    public void setSelectRedItem(int position){
        if (!map_red.get(position)) {
            map_red.put(position, false);
        } else {
            map_red.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * Same as setSelectRedItem for map_blue: the stored value stays as it is and the row is
     * rebound in either branch.
     */
    public void setSelectBlueItem(int position){
        if (!map_blue.get(position)) {
            map_blue.put(position, false);
            notifyItemChanged(position);
        } else {
            map_blue.put(position, true);
            notifyItemChanged(position);
        }
    }

    /**
     * Returns the adapter's own maps, not copies: index 0 is map_red and index 1 is map_blue, and
     * changes made through them show on the next bind.
     */
    public List<Map<Integer, Boolean>> getMapList(){
        List<Map<Integer, Boolean>> maps = new ArrayList<>();
        maps.add(map_red);
        maps.add(map_blue);
        return maps;
    }
}
