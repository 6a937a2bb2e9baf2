/*
 * Shows bank payment methods as a single-choice list with a check box on each row. The adapter
 * keeps the list and an index, mCurrentSelect. Each row's check state comes from the bank's own
 * select flag. A click listener attached in getView moves both the flag and the index, then
 * refreshes the list, and getSelectItem reads the chosen bank back by that index.
 */
package com.caltetra.p2p.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.customview.SDImageCheckBox;
import com.caltetra.p2p.model.act.Uc_InchargeActModel2;

import java.util.List;

public class PayAdapter extends BaseAdapter
{

	private List<Uc_InchargeActModel2.Bank> mListModel = null;

	private Activity mActivity = null;
	/**
	 * Index of the chosen bank, starting at 0. getSelectItem uses this index rather than the
	 * select flags, so item 0 counts as chosen before any click.
	 */
	private int mCurrentSelect = 0;


	public PayAdapter(List<Uc_InchargeActModel2.Bank> listModel, Activity activity)
	{
		super();
		mListModel = listModel;
		mActivity = activity;
	}

	
	public Uc_InchargeActModel2.Bank getSelectItem()
	{
		// Returns null for a null or empty list or for an index outside 0..size-1.
		if(this.mListModel!=null && mCurrentSelect>=0 && this.mListModel.size() > 0 && mCurrentSelect < this.mListModel.size())
		{
			return this.mListModel.get(mCurrentSelect);
		}
		else 
		{
			return null;	
		}
	}
	
	
	
	public void updateListViewData(List<Uc_InchargeActModel2.Bank> listModel)
	{
		// A null or empty list is ignored and the old data stays shown. The selected index is not
		// reset, so it keeps the same position in the new list.
		if (listModel == null || listModel.size() <= 0)
		{
			return;
		}

		mListModel = listModel;
		notifyDataSetChanged();

	}

	@Override
	public int getCount()
	{
		return mListModel != null ? mListModel.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null when no list is set or the position is past the end.
		return mListModel != null && position < mListModel.size() ? mListModel.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		// Child views are looked up once per inflated row and cached in its tag; a recycled row
		// reuses that holder.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = this.mActivity.getLayoutInflater().inflate(R.layout.item_lsv_pay_method, null);

			holder.mImgMethod = (ImageView) convertView.findViewById(R.id.item_lsv_pay_method_img_method);
			holder.mTxtMethodName = (TextView) convertView.findViewById(R.id.item_lsv_pay_method_txt_method_name);
			holder.mTxtMethodDescription = (TextView) convertView.findViewById(R.id.item_lsv_pay_method_txt_method_description);
			holder.mCheckSelect = (SDImageCheckBox) convertView.findViewById(R.id.item_lsv_pay_method_check_select);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

        Uc_InchargeActModel2.Bank model = (Uc_InchargeActModel2.Bank) getItem(position);
		if(model!=null)
		{	
			if(model.getName() != null)
			{
				holder.mTxtMethodName.setText(model.getName());
			}

			if(model.getSub_name() != null && model.getSub_name().length() > 0)
			{
				holder.mTxtMethodDescription.setText(model.getSub_name());
			}
			else {
				// A missing or empty subtitle hides the description line.
				holder.mTxtMethodDescription.setVisibility(View.GONE);
			}			
			
			
			if(model.isSelect())
			{
				holder.mCheckSelect.setCheckState(true);	
			}else {
				holder.mCheckSelect.setCheckState(false);
			}
			
	
			if(model.isSelect())
			{
				holder.mCheckSelect.setCheckState(true);
			}
			else {
				holder.mCheckSelect.setCheckState(false);
			}

			// A new listener is attached on every bind so it carries this row's current position.
			holder.mCheckSelect.setOnClickListener(new PayOnlineAdapter_SDCheckBoxListener(position, holder));
		}
		
		return convertView;
	}

	class PayOnlineAdapter_SDCheckBoxListener implements View.OnClickListener
	{

        private int nPostion = 0;
		private ViewHolder nHolder = null;

		public PayOnlineAdapter_SDCheckBoxListener(int postion, ViewHolder holder)
		{
			nPostion = postion;
			nHolder = holder;
		}

		@Override
		public void onClick(View v)
		{
			// Clicking the row that is already chosen does nothing. Example: with mCurrentSelect
			// at 0, a click on row 2 sets bank 2's flag, clears bank 0's flag, stores 2 and
			// redraws the list.
			if(mListModel != null && mListModel.size() > 0 && nPostion < mListModel.size() && mCurrentSelect != nPostion)
			{
				mListModel.get(nPostion).setSelect(true);
				if(mCurrentSelect != -1 && mCurrentSelect < mListModel.size()){
					mListModel.get(mCurrentSelect).setSelect(false);
				}
				mCurrentSelect = nPostion;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	static class ViewHolder
	{
		public ImageView mImgMethod = null;
		public TextView mTxtMethodName = null;
		public TextView mTxtMethodDescription = null;
		public SDImageCheckBox mCheckSelect = null;
	}

}
