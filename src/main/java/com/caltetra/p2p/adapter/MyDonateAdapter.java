/*
 * Binds donation records to list rows, reusing recycled row views. getItemView first restores gray
 * text and the plain backgrounds. It then applies white text and a highlighted bottom background
 * when the record is selected, and a borrowing top background while it is loaning. Finally it
 * fills the name, amount and creation time.
 */
package com.caltetra.p2p.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.application.App;
import com.caltetra.p2p.model.DonateActItemModel;
import com.caltetra.p2p.utils.SDViewBinder;
import com.caltetra.p2p.utils.ViewHolder;

import java.util.List;

/**
 * The list and the activity are held by the base adapter, and the mActivity used below comes from
 * there.
 */
public class MyDonateAdapter extends SDBaseAdapter<DonateActItemModel>
{

	public MyDonateAdapter(List<DonateActItemModel> listModel, Activity activity)
	{
		super(listModel, activity);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent, DonateActItemModel model)
	{
		// A new row is inflated only when there is none to recycle; a recycled row still carries
		// the colors and backgrounds of its previous record, which is why the defaults are reset
		// below.
		if (convertView == null)
		{
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_lsv_my_donate, null);
		}

		TextView tvStatus = ViewHolder.get(convertView, R.id.item_lsv_my_donate_txt_borrow_status);
		TextView tvProjectName = ViewHolder.get(convertView, R.id.item_lsv_my_donate_txt_borrow_name);
		TextView tvAmountOfMoney = ViewHolder.get(convertView, R.id.item_lsv_my_donate_txt_amount_of_money);
		TextView tvAmountOfMoneyLabel = ViewHolder.get(convertView, R.id.item_lsv_my_donate_txt_amount_of_money_label);
		TextView tvOrgani = ViewHolder.get(convertView, R.id.item_lsv_my_donate_txt_organi);
		TextView tvOrganiLabel = ViewHolder.get(convertView, R.id.item_lsv_my_donate_txt_organi_label);

		LinearLayout llBottom = ViewHolder.get(convertView, R.id.item_lsv_my_donate_lin_bottom);
		LinearLayout llTop = ViewHolder.get(convertView, R.id.item_lsv_my_donate_ll_top);

		// For a null record the row is returned exactly as it was inflated or recycled.
		if (model != null)
		{
			// Every color is reset to gray first so a row that last showed a selected record does
			// not keep white text.
			SDViewBinder.setTextViewColorByColorId(tvStatus, R.color.text_gray);
			SDViewBinder.setTextViewColorByColorId(tvProjectName, R.color.text_gray);
			SDViewBinder.setTextViewColorByColorId(tvAmountOfMoney, R.color.text_gray);
			SDViewBinder.setTextViewColorByColorId(tvAmountOfMoneyLabel, R.color.text_gray);
			SDViewBinder.setTextViewColorByColorId(tvOrgani, R.color.text_gray);
			SDViewBinder.setTextViewColorByColorId(tvOrganiLabel, R.color.text_gray);

			llBottom.setBackgroundResource(R.drawable.layer_lsv_item_bottom);
			llTop.setBackgroundResource(R.drawable.layer_lsv_item_top);
			// Selection overrides only the amount and organization texts and the bottom
			// background; the status and name stay gray.
			if (model.isSelect())
			{
				SDViewBinder.setTextViewColorByColorId(tvAmountOfMoney, R.color.white);
				SDViewBinder.setTextViewColorByColorId(tvAmountOfMoneyLabel, R.color.white);
				SDViewBinder.setTextViewColorByColorId(tvOrgani, R.color.white);
				SDViewBinder.setTextViewColorByColorId(tvOrganiLabel, R.color.white);

				llBottom.setBackgroundResource(R.drawable.layer_lsv_item_bottom_select);
			}

			tvStatus.setText(model.getRaises_status_format_string());
			if (model.isLoaning())
			{
				llTop.setBackgroundResource(R.drawable.layer_lsv_item_top_borrowing);
			}

			// Each field passes the not_found string as the default text.
			SDViewBinder.setTextView(tvProjectName, model.getName(), App.getStringById(R.string.not_found));
			SDViewBinder.setTextView(tvAmountOfMoney, model.getMoney(), App.getStringById(R.string.not_found));
			SDViewBinder.setTextView(tvOrgani, model.getCreate_time(), App.getStringById(R.string.not_found));

			llTop.setBackgroundResource(R.drawable.layer_lsv_item_bottom);

		}

		return convertView;
	}

	
}
