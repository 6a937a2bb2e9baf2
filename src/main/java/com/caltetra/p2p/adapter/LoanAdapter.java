/*
 * Renders electronic IOU items from the model list held by SDBaseAdapter, showing each item's
 * name, loan user name and return time. It marks the selected item with a different bottom-border
 * background. Child views come from the ViewHolder.get helper on the reused row.
 */
package com.caltetra.p2p.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.application.App;
import com.caltetra.p2p.model.LoanActItemModel;
import com.caltetra.p2p.utils.SDViewBinder;
import com.caltetra.p2p.utils.ViewHolder;

import java.util.List;

/**
 * 电子借据列表：标题、借出者、归还日期，选中项高亮
 */
public class LoanAdapter extends SDBaseAdapter<LoanActItemModel> {

    public LoanAdapter(List<LoanActItemModel> listModel, Activity activity) {
        super(listModel, activity);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, LoanActItemModel model) {
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout params from the XML are dropped
            // and the ListView applies its defaults.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_lsv_loan, null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.item_lsv_loan_txt_name);
        TextView tvLoanUser = ViewHolder.get(convertView, R.id.item_lsv_loan_txt_loan_user);
        TextView tvReturnTime = ViewHolder.get(convertView, R.id.item_lsv_loan_txt_return_time);
        // SDBaseAdapter.getItem gives null for out-of-range positions; such a row keeps whatever
        // the reused view last showed.
        if (model != null) {
            // Each field passes the not_found string to SDViewBinder.setTextView as its fallback
            // text.
            SDViewBinder.setTextView(tvName, model.getName(), App.getStringById(R.string.not_found));
            SDViewBinder.setTextView(tvLoanUser, model.getLoan_user_name(), App.getStringById(R.string.not_found));
            SDViewBinder.setTextView(tvReturnTime, model.getReturn_time(), App.getStringById(R.string.not_found));
            // The background is set in both states, so a reused row never keeps the highlight of a
            // different item.
            convertView.setBackgroundResource(model.isSelect() ? R.drawable.layer_lsv_item_bottom_select
                    : R.drawable.layer_lsv_item_bottom);
        }
        return convertView;
    }
}
