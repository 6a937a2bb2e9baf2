/*
 * Shows one donation record passed in the launching Intent as a serialized model: its name,
 * number, amount and creation time, with a not-found string for each missing value. The title is
 * left-aligned or centered depending on its measured width compared with the screen width. The
 * screen closes on the title back button, on system back, or on a bus event with integer tag 1.
 */
package com.caltetra.p2p;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sunday.busevent.SDBaseEvent;
import com.sunday.ioc.SDIoc;
import com.sunday.ioc.annotation.ViewInject;
import com.caltetra.p2p.customview.SDSimpleProjectDetailItemView;
import com.caltetra.p2p.customview.SDSimpleTitleView;
import com.caltetra.p2p.model.DonateActItemModel;
import com.caltetra.p2p.utils.SDUIUtil;
import com.caltetra.p2p.utils.SDViewUtil;

import java.io.Serializable;

/**
 * 捐赠详情Activity
 */
public class DonateDetailActivity extends BaseActivity
{
	/** 描述：登录请求的requestCode **/
	private static final int REQUEST_CODE_LOGIN_FOR_INVEST = 2; 
	
	/**
	 * The Intent value under this key is cast to DonateActItemModel, so senders must put that
	 * type.
	 */
	public static final String EXTRA_DONATE_ITEM_MODEL = "extra_donate_item_model";
	
	@ViewInject(id = R.id.act_donate_detail_title)
	private SDSimpleTitleView mTitle = null;
	@ViewInject(id = R.id.act_donate_detail_tv_title)
	private TextView mTvTitle = null;
	@ViewInject(id = R.id.act_donate_detail_tv_num)
	private TextView mTvNum = null;
	@ViewInject(id = R.id.act_donate_detail_sdview_raise_amount)
	private SDSimpleProjectDetailItemView mSdviewRaiseAmount = null;
	@ViewInject(id = R.id.act_donate_detail_sdview_enddate)
	private SDSimpleProjectDetailItemView mSdviewEnddate = null;

	/***  捐赠详情实体  **/
	private DonateActItemModel mModel = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setSdContentView(R.layout.act_donate_detail);
		
		SDIoc.injectView(this);
		
		init();
	}
	
	private void init()
	{
		initIntentData();
		initTitle();
		initItems();
	}
	
	private void initItems()
	{
		// Without a model extra, every view keeps its layout defaults.
		if(mModel != null)
		{
			if(mModel.getName() != null)
			{
				mTvTitle.setText(mModel.getName());
			}
			else
			{
				mTvTitle.setText(getString(R.string.data_not_found));
			}

			// 标题过长时左对齐，否则居中
			SDViewUtil.measureView(mTvTitle);
			int width = mTvTitle.getMeasuredWidth();
			if (width + 10  > SDUIUtil.getScreenWidth(getApplicationContext()))
			{
				mTvTitle.setGravity(Gravity.LEFT);
			}
			else
			{
				mTvTitle.setGravity(Gravity.CENTER);
			}

			if(mModel.getId() != null)
			{
				mTvNum.setText("捐赠编号 " + mModel.getRaise_id());
			}
			else
			{
				mTvNum.setText(getString(R.string.data_not_found));
			}
		
			//捐赠金额
			mSdviewRaiseAmount.setTV_Left("捐赠金额");
			// The right-hand text view is reached directly as a field to color the amount orange.
			mSdviewRaiseAmount.inverstdetail_item_tv_right.setTextColor(getResources().getColor(R.color.text_orange));
			if(mModel.getMoney() != null)
			{
				mSdviewRaiseAmount.setTV_Right(mModel.getMoney() + " 元");
			}
			else
			{
				mSdviewRaiseAmount.setTV_Right(getString(R.string.data_not_found));
			}
			
			//捐赠时间
			mSdviewEnddate.setTV_Left("捐赠时间");
			mSdviewEnddate.inverstdetail_item_tv_right.setTextColor(getResources().getColor(R.color.text_black_deep));
			if(mModel.getCreate_time() != null)
			{
				mSdviewEnddate.setTV_Right(mModel.getCreate_time());
			}
			else
			{
				mSdviewEnddate.setTV_Right(getString(R.string.data_not_found));
			}
		}
	}
	
	
	private void initIntentData()
	{
		// A missing extra leaves mModel null, and initItems then skips filling the views.
		Serializable model = getIntent().getSerializableExtra(EXTRA_DONATE_ITEM_MODEL);
		if(model != null)
		{
			mModel = (DonateActItemModel) model;
		}
	}
	
	/**
	 * 初始化顶部标题栏
	 */
	private void initTitle()
	{
		mTitle.setTitle("捐赠详情");
		
		mTitle.setLeftButton("返回", R.drawable.ic_header_left, new SDSimpleTitleView.OnLeftButtonClickListener() {
			
			@Override
			public void onLeftBtnClick(View button)
			{
				finish();
			}
		}, null);
	}

	
	@Override
	public void onBackPressed()
	{
		finish();
		
		super.onBackPressed();
	}
	
	@Override
	public void onEventMainThread(SDBaseEvent event)
	{
		super.onEventMainThread(event);
		
		// Only tag 1 closes this screen; every event still reaches the base handler first.
		if(event.getEventTagInt() == 1)
		{
			finish();
		}
	}

}
