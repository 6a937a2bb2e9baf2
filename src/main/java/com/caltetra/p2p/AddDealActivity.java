/*
 * Builds a borrowing-request form, fills it partly from the application's CreditsModel, takes its
 * limits from a deal_info server response, and then validates the form and submits it as a
 * deal_save request. onCreate copies the credits values into the inputs, and init sends the
 * deal_info request. When that request succeeds, the response is kept in typeModel, the loan-type
 * spinner is built, and changeType rebuilds the term, rate, repayment, agency, warrant and
 * end-date controls for the chosen type. Changes to the amount, the rate and the repayment spinner
 * feed calMoney, which recomputes the repayment tip values. Pressing confirm runs validateParams,
 * which copies every input into the mStr fields that clickConfirm then sends; typeModel must
 * already be set by then, because validation reads its limits.
 */
package com.caltetra.p2p;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sunday.busevent.SDBaseEvent;
import com.sunday.ioc.SDIoc;
import com.sunday.ioc.annotation.ViewInject;
import com.ta.sunday.http.impl.MSDAsyncHttpResponseHandler;
import com.ta.sunday.http.impl.SDAsyncHttpResponseHandler;
import com.caltetra.p2p.application.App;
import com.caltetra.p2p.common.CommonInterface;
import com.caltetra.p2p.customview.ClearEditText;
import com.caltetra.p2p.customview.SDSimpleTitleView;
import com.caltetra.p2p.model.CreditsModel;
import com.caltetra.p2p.model.LocalUserModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.act.BaseActModel;
import com.caltetra.p2p.model.act.DealTypeInfo;
import com.caltetra.p2p.model.act.DealTypeModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.utils.SDFormatUtil;
import com.caltetra.p2p.utils.SDInterfaceUtil;
import com.caltetra.p2p.utils.SDToast;
import com.caltetra.p2p.utils.SDUIUtil;
import com.caltetra.p2p.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Handles its own clicks; registeClick routes the confirm button to onClick.
 */
public class AddDealActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = "AddDealActivity";
	@ViewInject(id = R.id.act_add_deal_title)
	private SDSimpleTitleView mTitle = null;
	@ViewInject(id = R.id.act_add_deal_btn_confirm)
	private Button mBtnConfirm = null;
	@ViewInject(id = R.id.act_add_borrowtitle)
	private ClearEditText mEdtBorrowtitle = null;
	@ViewInject(id = R.id.act_add_borrowtype)
	private Spinner mSpnBorrowtype = null;
	@ViewInject(id = R.id.act_add_borrowamount)
	private ClearEditText mEdtBorrowamount = null;
	@ViewInject(id = R.id.act_add_repaytime)
	private Spinner mSpnRepaytime = null;
	@ViewInject(id = R.id.act_add_apr)
	private ClearEditText mEdtApr = null;
	@ViewInject(id = R.id.act_add_repay_period)
	private TextView mTexRepayPeriod = null;
	@ViewInject(id = R.id.act_add_repaytime_type)
	private Spinner mSpnRepaytimeType = null;
	@ViewInject(id = R.id.act_add_agency_id)
	private Spinner mSpnAgencyId = null;
	@ViewInject(id = R.id.act_add_warrant)
	private Spinner mSpnWarrant = null;
	@ViewInject(id = R.id.act_add_guarantor_margin_amt)
	private ClearEditText mEdtGuarantorMarginAmt = null;
	@ViewInject(id = R.id.act_add_guarantor_pro_fit_amt)
	private ClearEditText mEdtGuarantorProFitAmt = null;
	@ViewInject(id = R.id.act_add_enddate)
	private Spinner mSpnEnddate = null;
	@ViewInject(id = R.id.act_add_qq)
	private ClearEditText mEdtQQ = null;
	@ViewInject(id = R.id.act_add_emergency_contact1)
	private ClearEditText mEdtEmergencyContact1 = null;
	@ViewInject(id = R.id.act_add_emergency_contact2)
	private ClearEditText mEdtEmergencyContact2 = null;
	@ViewInject(id = R.id.act_add_emergency_contact3)
	private ClearEditText mEdtEmergencyContact3 = null;
	@ViewInject(id = R.id.act_add_emergency_contact1_realname)
	private ClearEditText mEdtEmergencyContact1Realname = null;
	@ViewInject(id = R.id.act_add_emergency_contact2_realname)
	private ClearEditText mEdtEmergencyContact2Realname = null;
	@ViewInject(id = R.id.act_add_emergency_contact3_realname)
	private ClearEditText mEdtEmergencyContact3Realname = null;
	
	
	@ViewInject(id = R.id.act_add_tip1_title)
	private TextView mTexTip1Title = null;
	@ViewInject(id = R.id.act_add_tip1_value)
	private TextView mTexTip1Value = null;
	@ViewInject(id = R.id.act_add_tip2_title)
	private TextView mTexTip2Title = null;
	@ViewInject(id = R.id.act_add_tip2_value)
	private TextView mTexTip2Value = null;
	@ViewInject(id = R.id.act_add_tip3_title)
	private TextView mTexTip3Title = null;
	@ViewInject(id = R.id.act_add_tip3_value)
	private TextView mTexTip3Value = null;
	
	@ViewInject(id = R.id.act_add_tip1_line)
	private View mTexTip1Line = null;
	@ViewInject(id = R.id.act_add_tip2_line)
	private View mTexTip2Line = null;
	@ViewInject(id = R.id.act_add_tip3_line)
	private View mTexTip3Line = null;
	
	@ViewInject(id = R.id.act_add_cost)
	private TextView mTexCost = null;   //服务费率
	
	

	@ViewInject(id = R.id.act_venture_deposit_line)
	private View mTexVentureDepositLine = null;   //手续费率
	
	@ViewInject(id = R.id.act_venture_deposit)
	private TextView mTexVentureDeposit = null;   //手续费率
	
	
	@ViewInject(id = R.id.act_add_borrowtime)
	private ClearEditText mEdtBorrowtime = null;
	@ViewInject(id = R.id.act_add_borrowaddr)
	private ClearEditText mEdtBorrowaddr = null;
	@ViewInject(id = R.id.act_add_borrowdesc)
	private ClearEditText mEdtBorrowdesc = null;

	/**
	 * Rows that wrap the warrant spinner and the two guarantor inputs. The agency and warrant
	 * selections show and hide them, and validateParams requires the guarantor inputs only while
	 * their rows are VISIBLE.
	 */
	@ViewInject(id = R.id.act_add_warrant_parent)
	private LinearLayout mSpnWarrantParent = null;
	@ViewInject(id = R.id.act_add_guarantor_margin_amt_parent)
	private LinearLayout mEdtGuarantorMarginAmtParent = null;
	@ViewInject(id = R.id.act_add_guarantor_pro_fit_amt_parent)
	private LinearLayout mEdtGuarantorProFitAmtParent = null;
	/**
	 * Courtship-plan sections. part1 is shown only for type "24". part2 must hold a TextView at
	 * child 0 and a ClearEditText at child 1, because changeLovePlan casts its children by
	 * position.
	 */
	@ViewInject(id = R.id.love_plan_part1)
	private LinearLayout mLinLovePlanPart1 = null;
	@ViewInject(id = R.id.love_plan_part2)
	private LinearLayout mLinLovePlanPart2 = null;

	/**
	 * Values as they are submitted. validateParams copies the text inputs into these fields, while
	 * the selection listeners and the defaults set in changeType and initBaseData fill the spinner
	 * values.
	 */
	private String mStrBorrowtitle = null;
	private String mStrBorrowtype = null;
	private String mStrBorrowamount = null;
	private String mStrRepaytime = null;
	private String mStrApr = null;
	private String mStrRepayPeriod = null;
	private String mStrRepaytimeType = null;
	private String mStrAgencyId = null;
	private String mStrWarrant = null;
	private String mStrGuarantorMarginAmt = null;
	private String mStrGuarantorProFitAmt = null;
	private String mStrQQ = null;
	private String mStrEmergencyContact1 = null;
	private String mStrEmergencyContact2 = null;
	private String mStrEmergencyContact3 = null;
	private String mStrEmergencyContact1Realname = null;
	private String mStrEmergencyContact2Realname = null;
	private String mStrEmergencyContact3Realname = null;
	
	/**
	 * These relationship values have no input on this form; initBaseData copies them from
	 * creditsModel and clickConfirm sends them unchanged.
	 */
	private String mStrEmergencyContact1Relationship = null;
	private String mStrEmergencyContact2Relationship = null;
	private String mStrEmergencyContact3Relationship = null;
	
	private String mStrEnddate = null;
	private String mStrPrincipalInterest = null;
	private String mStrCost = null;
	private String mStrBorrowtime = null;
	private String mStrBorrowaddr = null;
	private String mStrBorrowdesc = null;

	

	/**
	 * Parsed deal_info response, null until the request succeeds. changeType replaces its current
	 * info with the entry that matches mStrBorrowtype, and every limit and fee is read from that
	 * info through getValue(level_id).
	 */
	private DealTypeModel typeModel = null;

	public static final String EXTRA_SEALS_SEARCH_MODEL = "extra_seals_search_model";

	/**
	 * Code carried by the SDBaseEvent that is posted on the EventBus after a successful save.
	 */
	public static final int RESULT_CODE_SUCCESS = 1;
	/**
	 * Source of the prefilled values. getDataFromCredits copies its month, amount, title text and
	 * deal id into the fields below; month seeds the term selection and amount drives the fee
	 * labels.
	 */
	CreditsModel creditsModel;
	private int month;
	private int amount;
	private String loanType;
	private int deal_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_needmoney_deal);
		// Runs after setContentView so that the @ViewInject ids can be found in the inflated
		// layout.
		SDIoc.injectView(this);
		
		// Has to be read before init, because requestData uses the credits deal id as cate_id.
		creditsModel = App.getApplication().getmCreditsModel();
		init();
		// Fills the title and amount inputs at once. The fee labels need typeModel, so the success
		// callback of requestData calls getDataFromCredits a second time to fill them.
		getDataFromCredits();
	}

	/**
	 * The request is sent first; the title and the click handler are set up without waiting for
	 * its response.
	 */
	private void init() {
		requestData();
		initTitle();
		registeClick();
	}

	protected void requestData() {
		
		LocalUserModel user = App.getApplication().getmLocalUser();
		Map<String, Object> mapData = new HashMap<String, Object>();
		mapData.put("act", "deal_info");
		mapData.put("email", user.getUserName());
		mapData.put("pwd", user.getUserPassword());
		// cate_id selects the deal type whose limits the server returns.
		mapData.put("cate_id", creditsModel.getDeeal_id());

		
		RequestModel model = new RequestModel(mapData);
		SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(model, new SDAsyncHttpResponseHandler() {

			@Override
			public Object onSuccessInRequestThread(int statusCode, Header[] headers, String content) {
				// Parsing runs in the request thread, and the parsed model reaches
				// onSuccessInMainThread as result.
				DealTypeModel rateModel = JSON.parseObject(content, DealTypeModel.class);
				return rateModel;
			}

			@Override
			public void onStartInMainThread(Object result) {
				AddDealActivity.this.showLoadingDialog("请稍候...");
			}

			@Override
			public void onFinishInMainThread(Object result) {
				AddDealActivity.this.hideLoadingDialog();
			}

			@Override
			public void onSuccessInMainThread(int statusCode, Header[] headers, String content, Object result) {
				// Stored before anything else, because initBaseData, changeType and the later fee
				// computation all read typeModel.
				typeModel = (DealTypeModel) result;
				if (!SDInterfaceUtil.isActModelNull(typeModel)) {
					// Only response_code 1 builds the form. Any other code, or a null model,
					// leaves the spinners without adapters and shows nothing.
					if (typeModel.getResponse_code() == 1) {
						// 正常返回
						try {
							// Limits depend on the user's level, and getValue(level_id) picks the
							// value for that level. For example, min 1000 and max 50000 become a
							// hint made of the two formatted amounts joined by " ~ ". An exception
							// here only skips the hint, so initBaseData still runs.
							double min_amount = typeModel.getInfo().getMin_amount().getValue(typeModel.getLevel_id());
							double max_amount = typeModel.getInfo().getMax_amount().getValue(typeModel.getLevel_id());
							String hint = String.format("%s ~ %s", SDFormatUtil.formatMoneyChina(min_amount),
									SDFormatUtil.formatMoneyChina(max_amount));
							mEdtBorrowamount.setHint(hint);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Runs before the following getDataFromCredits call, so the fee labels are
						// computed from the info that changeType picked for the selected type.
						initBaseData();
						//把获取的值填写进控件
						getDataFromCredits();
					}
				}
			}
		});
		InterfaceServer.getInstance().requestInterface(model, handler,true);
	}

	/**
	 * Builds the loan-type spinner from the response, restores the contact inputs from
	 * creditsModel and selects the term that matches month.
	 */
	private void initBaseData() {
		String[] mItemData = null;
		List<DealTypeInfo> infos = new ArrayList<DealTypeInfo>();
		// Types with id 22 and 23 are dropped. The filtered list is written back so that spinner
		// positions match the indices of typeModel.getInfos().
		for (DealTypeInfo info : typeModel.getInfos()) {
			if(info.getId() != 22 && info.getId() != 23){
				infos.add(info);
			}
		}
		typeModel.setInfos(infos);
		// Stays 0 when no remaining type matches the credits deal id, so the first type is
		// preselected.
		int location = 0; 
		mItemData = new String[typeModel.getInfos().size()];
		for (int i = 0; i < mItemData.length; i++) {
			mItemData[i] = typeModel.getInfos().get(i).getName();
			// For example, infos with ids 20, 21 and 24 and a credits deal id of 24 give names at
			// positions 0 to 2 and a location of 2.
			if(creditsModel.getDeeal_id() == typeModel.getInfos().get(i).getId()){
				location  = i;
			}
		}
		
		ArrayAdapter<String> mSpnBorrowtypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mItemData);
		mSpnBorrowtypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnBorrowtype.setAdapter(mSpnBorrowtypeAdapter);
		mSpnBorrowtype.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> v, View view, int idx, long id) {
				// idx indexes the filtered list that was written back above.
				mStrBorrowtype = String.valueOf(typeModel.getInfos().get(idx).getId());
				v.setVisibility(View.VISIBLE);
				changeType();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Set before setSelection so that the direct changeType call below finds the credits type
		// even before the listener fires.
		mStrBorrowtype = String.valueOf(creditsModel.getDeeal_id());
		mSpnBorrowtype.setVisibility(View.VISIBLE);  
		mSpnBorrowtype.setSelection(location);  //默认位置
		
		// 改变返回之后的类型
		changeType();

		
		// Contact inputs are prefilled from the stored credits; validateParams later reads them
		// back from the inputs.
		mEdtQQ.setText(creditsModel.getQq());
		mEdtEmergencyContact1.setText(creditsModel.getEmergency_contact1());
		mEdtEmergencyContact2.setText(creditsModel.getEmergency_contact2());
		mEdtEmergencyContact3.setText(creditsModel.getEmergency_contact3());
		
		mEdtEmergencyContact1Realname.setText(creditsModel.getEmergency_contact1_realname());
		mEdtEmergencyContact2Realname.setText(creditsModel.getEmergency_contact2_realname());
		mEdtEmergencyContact3Realname.setText(creditsModel.getEmergency_contact3_realname());
		
		mStrEmergencyContact1Relationship = creditsModel.getEmergency_contact1_relationship();
		mStrEmergencyContact2Relationship = creditsModel.getEmergency_contact2_relationship();
		mStrEmergencyContact3Relationship = creditsModel.getEmergency_contact3_relationship();
		
		// 设置借款月数
		int min_date = (int) typeModel.getInfo().getMin_date().getValue(typeModel.getLevel_id());

		// The position is the month offset from the shortest term. With min_date 3 and month 6 the
		// position is 3, the item "6个月".
		int pos = month - min_date;
		mSpnRepaytime.setSelection(pos, true);

		mStrRepaytime = String.valueOf(month);
		mSpnRepaytime.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds the term, rate, repayment, agency, warrant and end-date controls for the type held
	 * in mStrBorrowtype, and resets their stored values to defaults. It runs from initBaseData and
	 * again from the type spinner listener.
	 */
	private void changeType() {

		// If no info id matches, the info that was current before stays in use.
		for (DealTypeInfo info : typeModel.getInfos()) {
			if (String.valueOf(info.getId()).equals(mStrBorrowtype)) {
				typeModel.setInfo(info);
				break;
			}
		}

		final int min_date = (int) typeModel.getInfo().getMin_date().getValue(typeModel.getLevel_id());
		int max_date = (int) typeModel.getInfo().getMax_date().getValue(typeModel.getLevel_id());

		// One entry per month from min_date to max_date inclusive. For example, min 3 and max 12
		// give 10 items, "3个月" through "12个月".
		String[] mItemDataRepaytime = new String[max_date - min_date + 1];
		for (int i = min_date; i <= max_date; i++) {
			mItemDataRepaytime[i - min_date] = i + "个月";
		}

		ArrayAdapter<String> mSpnRepaytimeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mItemDataRepaytime);
		mSpnRepaytimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnRepaytime.setAdapter(mSpnRepaytimeAdapter);
		mSpnRepaytime.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> v, View view, int idx, long id) {
				// A position maps back to months by adding min_date: position 2 with a min_date of
				// 3 stores "5".
				mStrRepaytime = String.valueOf(min_date + idx);
				v.setVisibility(View.VISIBLE);
				// changeRate rewrites the rate input before calMoney reads it, so the tips use the
				// rate of the current type.
				changeRate();
				calMoney();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The selection is capped at max_date. For example, month 18 with a range of 3 to 12
		// selects position 9, the "12个月" item.
		mSpnRepaytime.setSelection(Math.min(month, max_date) - min_date);
		mStrRepaytime = String.valueOf(month);
		mSpnRepaytime.setVisibility(View.VISIBLE);

		changeRate();

		// No day list is passed, so the end-date spinner gets the single default entry.
		initEnddate(null);

		// The index of each entry is the value stored in mStrRepaytimeType and the case number
		// used by calMoney.
		final String[] mItemDataRepaytimeType = { "等额本息", "付息还本", "到期本息" };
		ArrayAdapter<String> mSpnRepaytimeTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mItemDataRepaytimeType);
		mSpnRepaytimeTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnRepaytimeType.setAdapter(mSpnRepaytimeTypeAdapter);
		mSpnRepaytimeType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> v, View view, int idx, long id) {
				mStrRepaytimeType = String.valueOf(idx);
				v.setVisibility(View.VISIBLE);
				calMoney();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Resets to the first repayment type each time the loan type changes.
		mStrRepaytimeType = String.valueOf(0);
		mSpnRepaytimeType.setVisibility(View.VISIBLE);

		final String[] mItemDataAgencyId = { "不邀约", "担保机构参考" };
		ArrayAdapter<String> mSpnAgencyIdAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mItemDataAgencyId);
		mSpnAgencyIdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnAgencyId.setAdapter(mSpnAgencyIdAdapter);
		mSpnAgencyId.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> v, View view, int idx, long id) {
				mStrAgencyId = String.valueOf(idx);
				v.setVisibility(View.VISIBLE);
				// Index 1 shows the warrant row. The guarantor amount rows stay hidden until a
				// warrant other than index 0 is chosen.
				if (idx == 1) {
					mSpnWarrantParent.setVisibility(View.VISIBLE);
					mEdtGuarantorMarginAmtParent.setVisibility(View.GONE);
					mEdtGuarantorProFitAmtParent.setVisibility(View.GONE);
				} else {
					mSpnWarrantParent.setVisibility(View.GONE);
					mEdtGuarantorMarginAmtParent.setVisibility(View.GONE);
					mEdtGuarantorProFitAmtParent.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mStrAgencyId = String.valueOf(0);
		mSpnAgencyId.setVisibility(View.VISIBLE);

		final String[] mItemDataWarrant = { "无", "本金", "本金及利息" };
		ArrayAdapter<String> mSpnWarrantAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mItemDataWarrant);
		mSpnWarrantAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnWarrant.setAdapter(mSpnWarrantAdapter);
		mSpnWarrant.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> v, View view, int idx, long id) {
				mStrWarrant = String.valueOf(idx);
				v.setVisibility(View.VISIBLE);
				// A nonzero warrant index shows both guarantor inputs, and validateParams then
				// requires them.
				if (idx != 0) {
					mSpnWarrantParent.setVisibility(View.VISIBLE);
					mEdtGuarantorMarginAmtParent.setVisibility(View.VISIBLE);
					mEdtGuarantorProFitAmtParent.setVisibility(View.VISIBLE);
				} else {
					mSpnWarrantParent.setVisibility(View.VISIBLE);
					mEdtGuarantorMarginAmtParent.setVisibility(View.GONE);
					mEdtGuarantorProFitAmtParent.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mStrWarrant = String.valueOf(0);
		mSpnWarrant.setVisibility(View.VISIBLE);
		// Typing in the amount input or the rate input recalculates the tip values.
		mEdtBorrowamount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			// 编辑框中的内容
			public void afterTextChanged(Editable s) {
				calMoney();
			}
		});
		mEdtApr.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			// 编辑框中的内容
			public void afterTextChanged(Editable s) {
				calMoney();
			}
		});
		// Computes the tips once from the defaults that were just set.
		calMoney();
		// //////////////INITIAL VIEW////////////////
		mSpnWarrantParent.setVisibility(View.GONE);
		// Starts with the warrant row and both guarantor rows hidden, which matches the default
		// agency index 0.
		mEdtGuarantorMarginAmtParent.setVisibility(View.GONE);
		mEdtGuarantorProFitAmtParent.setVisibility(View.GONE);

		// The term and the amount come from the stored credits and cannot be edited here; the
		// amount input still feeds calMoney and validation.
		mSpnRepaytime.setEnabled(false);
		mEdtBorrowamount.setEnabled(false);
		changeLovePlan();
		changeVentureDeposit();
	}
	
	/**
	 * 占坑页面,手续费调整
	 */
	private void changeVentureDeposit(){
		// The fee row and its divider are shown only when the selected type's fee for the user's
		// level is above zero. The row that gets hidden is the text view's grandparent, so that
		// layout nesting is assumed.
		if(typeModel != null){
			double ventureDepositFee = typeModel.getInfo().getVenture_deposit_fee().getValue(typeModel.getLevel_id());
			((View)((View)mTexVentureDeposit.getParent()).getParent()).setVisibility(ventureDepositFee > 0?View.VISIBLE:View.GONE);
			mTexVentureDepositLine.setVisibility(ventureDepositFee > 0?View.VISIBLE:View.GONE);
		}
		
		
	}
	
	/**
	 * 改变求爱计划的布局
	 */
	private void changeLovePlan(){
		// Type "24" switches the description block to the courtship-plan labels and shows the
		// extra part; validateParams applies matching rules for that type.
		if("24".equals(mStrBorrowtype)){
			mLinLovePlanPart1.setVisibility(View.VISIBLE); 
			((TextView)mLinLovePlanPart2.getChildAt(0)).setText("求爱计划");
			((ClearEditText)mLinLovePlanPart2.getChildAt(1)).setHint("请输入求爱计划");
		}else{
			mLinLovePlanPart1.setVisibility(View.GONE); 
			((TextView)mLinLovePlanPart2.getChildAt(0)).setText("借款描述");
			((ClearEditText)mLinLovePlanPart2.getChildAt(1)).setHint("请输入借款描述");
		}
		
	}

	/**
	 * Recomputes the three tip values from the repayment type, amount, rate and term. Each input
	 * that cannot be parsed falls back: type to 0, amount to 0, rate to 0 and term to 3 months.
	 */
	private void calMoney() {
		int type = 0;
		try {
			type = Integer.parseInt(mStrRepaytimeType);
		} catch (Exception e) {
		}

		double amount = 0;
		try {
			// The currency sign is stripped before parsing, so "￥10000" reads as 10000.
			amount = Double.parseDouble(mEdtBorrowamount.getText().toString().replaceAll("￥", ""));
		} catch (Exception e) {
		}

		double apr = 0;
		try {
			apr = Double.parseDouble(mEdtApr.getText().toString());
		} catch (Exception e) {
		}

		int curIntRepayTime = 3;
		try {
			curIntRepayTime = Integer.parseInt(mStrRepaytime);
		} catch (Exception e) {
		}
		// The rate is typed as a percent, so 12 becomes 0.12.
		apr = apr / 100d;
		// Values are reset to zero first, so they read zero whenever the amount or the rate is
		// zero.
		mTexTip1Value.setText("￥0.00");
		mTexTip2Value.setText("￥0.00");
		mTexTip3Value.setText("￥0.00");
		
		switch (type) {
		case 0:
			mTexTip1Title.setText("每月还本息");
			mTexTip2Title.setText("每月还本息");
			mTexTip3Title.setText("每月交借款管理费");
			// Example for type 0: an amount of 10000 at a rate of 0.12 over 12 months gives (1200
			// + 10000) / 12 = 933.33 per month. The third tip is a flat 3.
			if ((amount != 0) && (apr != 0)) {
				mTexTip1Value.setText(SDFormatUtil.formatMoneyChina(((amount * apr) + amount) / curIntRepayTime));
				mTexTip2Value.setText("￥0.00");
				mTexTip3Value.setText(SDFormatUtil.formatMoneyChina(3));
			}
			mTexTip2Line.setVisibility(View.GONE);
			((View)mTexTip2Title.getParent()).setVisibility(View.GONE);
			break;
		case 1:
			mTexTip1Title.setText("每月还利息");
			mTexTip2Title.setText("到期需还本金");
			mTexTip3Title.setText("每月交借款管理费");
			if ((amount != 0) && (apr != 0)) {
				// Example for type 1: 10000 at 0.12 over 12 months gives 100 per month, and the
				// second tip shows the 10000 principal.
				mTexTip1Value.setText(SDFormatUtil.formatMoneyChina(((amount * apr) / curIntRepayTime)));
				mTexTip2Value.setText(SDFormatUtil.formatMoneyChina(amount));
				mTexTip3Value.setText(SDFormatUtil.formatMoneyChina(3));
			}
			mTexTip2Line.setVisibility(View.VISIBLE);
			((View)mTexTip2Title.getParent()).setVisibility(View.VISIBLE);
			break;
		case 2:
			mTexTip1Title.setText("到期还息");
			mTexTip2Title.setText("到期需还本金");
			mTexTip3Title.setText("到期交借款管理费");
			if ((amount != 0) && (apr != 0)) {
				// Example for type 2: 10000 at 0.12 gives 1200. The third tip is the term times 3,
				// so 36 for 12 months.
				mTexTip1Value.setText(SDFormatUtil.formatMoneyChina((amount * apr)));
				mTexTip2Value.setText(SDFormatUtil.formatMoneyChina(amount));
				mTexTip3Value.setText(SDFormatUtil.formatMoneyChina((curIntRepayTime * 3)));
			}
			mTexTip2Line.setVisibility(View.VISIBLE);
			((View)mTexTip2Title.getParent()).setVisibility(View.VISIBLE);
			break;
		// Any other type leaves the titles unchanged and the values at zero.
		default:
			break;
		}
		
		
		// After the switch, all three tip rows and their dividers are set GONE, which overrides
		// the visibility chosen in the cases; only their text stays current.
		mTexTip1Line.setVisibility(View.GONE);
		((View)mTexTip1Title.getParent()).setVisibility(View.GONE);
		
		mTexTip2Line.setVisibility(View.GONE);
		((View)mTexTip2Title.getParent()).setVisibility(View.GONE);
		
		mTexTip3Line.setVisibility(View.GONE);
		((View)mTexTip3Title.getParent()).setVisibility(View.GONE);		

	}
	
	/**
	 * Fills the rate input with the selected type's interest rate for the user's level and shows
	 * the range as a hint. Both bounds are read from getInterest_rate for the same level, so they
	 * are equal. For example, a rate of 12.0 gives the text "12.0" and a hint with "12.0%" at both
	 * ends.
	 */
	private void changeRate(){
		double min_rate = typeModel.getInfo().getInterest_rate().getValue(typeModel.getLevel_id());
		double max_rate = typeModel.getInfo().getInterest_rate().getValue(typeModel.getLevel_id());
		
		mEdtApr.setText(String.valueOf(max_rate));
		String hint = String.format("范围%s-%s之间", min_rate + "%", max_rate + "%");
		mEdtApr.setHint(hint);
	}

	/**
	 * Builds the end-date spinner from a comma-separated list of days and uses "7" when the list
	 * is null or empty. For example, "7,15" gives the items "7天" and "15天", and mStrEnddate starts
	 * as "7".
	 */
	private void initEnddate(String times) {
		if (TextUtils.isEmpty(times)) {
			times = "7";
		}
		final String[] mItemDataEnddate = times.split(",");
		for (int i = 0; i < mItemDataEnddate.length; i++) {
			mItemDataEnddate[i] = mItemDataEnddate[i] + "天";
		}
		ArrayAdapter<String> mSpnEnddateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mItemDataEnddate);
		mSpnEnddateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnEnddate.setAdapter(mSpnEnddateAdapter);
		mSpnEnddate.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> v, View view, int idx, long id) {
				// Strips the day suffix so that the stored value is just the number sent as
				// enddate.
				mStrEnddate = mItemDataEnddate[idx].replace("天", "");
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mStrEnddate = mItemDataEnddate[0].replace("天", "");
		mSpnEnddate.setVisibility(View.VISIBLE);
	}

	private void initTitle() {
		mTitle.setTitle("我要借款");
		mTitle.setLeftButton("返回", R.drawable.ic_header_left, new SDSimpleTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View button) {
				// The back button closes the form without saving.
				finish();
			}
		}, null);
	}

	private void registeClick() {
		mBtnConfirm.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_add_deal_btn_confirm:
			clickConfirm();
			break;
		default:
			break;
		}
	}

	/**
	 * Validates the form and then sends the values captured by validateParams as a deal_save
	 * request with t=publish. Returns without a message when no local user is stored.
	 */
	private void clickConfirm() {
		LocalUserModel user = App.getApplication().getmLocalUser();
		if (user == null) {
			return;
		}
		if (validateParams()) {
			Map<String, Object> mapData = new HashMap<String, Object>();
			mapData.put("act", "deal_save");
			mapData.put("email", user.getUserName());
			mapData.put("pwd", user.getUserPassword());

			// Blank guarantor amounts, which occur when their rows are hidden, are sent as "0".
			mStrGuarantorMarginAmt = (mStrGuarantorMarginAmt == null || mStrGuarantorMarginAmt.trim().isEmpty()) ? "0" : mStrGuarantorMarginAmt;
			mStrGuarantorProFitAmt = (mStrGuarantorProFitAmt == null || mStrGuarantorProFitAmt.trim().isEmpty()) ? "0" : mStrGuarantorProFitAmt;

			mapData.put("t", "publish");
			mapData.put("borrowtitle", mStrBorrowtitle);
			mapData.put("borrowtype", mStrBorrowtype);
			mapData.put("borrowamount", mStrBorrowamount);
			mapData.put("repaytime", mStrRepaytime);
			mapData.put("apr", mStrApr);
			// repaytime_type is sent as the constant 1, while the chosen repayment spinner index
			// is sent as loantype.
			mapData.put("repaytime_type", 1);
			mapData.put("enddate", mStrEnddate);
			mapData.put("borrowtime", mStrBorrowtime);
			mapData.put("borrowaddr", mStrBorrowaddr);
			mapData.put("borrowdesc", mStrBorrowdesc);

			mapData.put("agency_id", mStrAgencyId);
			mapData.put("warrant", mStrWarrant);
			mapData.put("guarantor_margin_amt", mStrGuarantorMarginAmt);
			mapData.put("guarantor_pro_fit_amt", mStrGuarantorProFitAmt);
			mapData.put("loantype", mStrRepaytimeType);
			
			mapData.put("qq", mStrQQ);
			mapData.put("emergency_contact1", mStrEmergencyContact1);
			mapData.put("emergency_contact2", mStrEmergencyContact2);
			mapData.put("emergency_contact3", mStrEmergencyContact3);
			
			mapData.put("emergency_contact1_realname", mStrEmergencyContact1Realname);
			mapData.put("emergency_contact2_realname", mStrEmergencyContact2Realname);
			mapData.put("emergency_contact3_realname", mStrEmergencyContact3Realname);
			
			mapData.put("emergency_contact1_relationship", mStrEmergencyContact1Relationship);
			mapData.put("emergency_contact2_relationship", mStrEmergencyContact2Relationship);
			mapData.put("emergency_contact3_relationship", mStrEmergencyContact3Relationship);

			mapData.put("imgtype", "userImg");

			RequestModel model = new RequestModel(mapData);
			SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(model, new SDAsyncHttpResponseHandler() {

				// The dialog handle is kept per request so that onFinishInMainThread cancels the
				// dialog this request opened.
				private Dialog nDialog = null;

				@Override
				public Object onSuccessInRequestThread(int statusCode, Header[] headers, String content) {
					BaseActModel model = JSON.parseObject(content, BaseActModel.class);
					return model;
				}

				@Override
				public void onStartInMainThread(Object result) {
					nDialog = mDialogUtil.showLoading("请稍候...");
				}

				@Override
				public void onFinishInMainThread(Object result) {
					if (nDialog != null) {
						nDialog.cancel();
					}
				}

				@Override
				public void onSuccessInMainThread(int statusCode, Header[] headers, String content, Object result) {
					BaseActModel actModel = (BaseActModel) result;
					if (!SDInterfaceUtil.isActModelNull(actModel)) {
						if (actModel.getResponse_code() == 1) {
							
							// On success, EventBus subscribers are notified with
							// RESULT_CODE_SUCCESS, the stored user is refreshed and the form
							// closes.
							EventBus.getDefault().post(new SDBaseEvent(null, RESULT_CODE_SUCCESS));
							CommonInterface.refreshLocalUser();
							SDToast.showToast("已提交系统审核，请耐心等待!");
							finish();
						} else {
							// The server's error text is shown when it is not empty. The generic
							// message appears only when show_err is null, so an empty string shows
							// no toast.
							if (!TextUtils.isEmpty(actModel.getShow_err())) {
								SDToast.showToast(actModel.getShow_err());
							}else if(actModel.getShow_err() == null){
								SDToast.showToast("保存失败!");
							}
						}
					}
				}
			});
			InterfaceServer.getInstance().requestInterface(model, handler,true);
		}
	}

	/**
	 * Blanks the text inputs and their stored values, then calls init, which sends deal_info again
	 * and rebuilds the spinners when the response arrives.
	 */
	@SuppressWarnings("unused")
	private void clearForm() {
		mEdtBorrowamount.setText("");
		mEdtApr.setText("");
		mEdtGuarantorMarginAmt.setText("");
		mEdtGuarantorProFitAmt.setText("");
		mEdtQQ.setText("");
		mEdtEmergencyContact1.setText("");
		mEdtEmergencyContact2.setText("");
		mEdtEmergencyContact3.setText("");
		mEdtEmergencyContact1Realname.setText("");
		mEdtEmergencyContact2Realname.setText("");
		mEdtEmergencyContact3Realname.setText("");
		mEdtBorrowdesc.setText("");

		mStrBorrowtitle = "";
		mStrBorrowamount = "";
		mStrApr = "";
		mStrGuarantorMarginAmt = "";
		mStrGuarantorProFitAmt = "";
		mStrQQ = "";
		mStrEmergencyContact1 = "";
		mStrEmergencyContact2 = "";
		mStrEmergencyContact3 = "";
		mStrEmergencyContact1Realname = "";
		mStrEmergencyContact2Realname = "";
		mStrEmergencyContact3Realname = "";
		mStrBorrowdesc = "";
		
		init();
	}

	/**
	 * Copies every text input into its mStr field, then checks the values in a fixed order. The
	 * first failure shows a toast, opens the keyboard on that input and returns false. typeModel
	 * must be set, because the amount and rate limits are read from it.
	 */
	private boolean validateParams() {
		if (App.getApplication().getmLocalUser() == null) {
			return false;
		}

		// clickConfirm reads these fields rather than the inputs, so it depends on these
		// assignments. When a field is assigned more than once the last assignment wins, so
		// mStrBorrowdesc ends up with the description input's text.
		mStrBorrowtitle = mEdtBorrowtitle.getText().toString().trim();
		mStrBorrowamount = mEdtBorrowamount.getText().toString().trim().replaceAll("￥", "");
		mStrRepayPeriod = mEdtBorrowtitle.getText().toString().trim();
		mStrApr = mEdtApr.getText().toString().trim();
		mStrPrincipalInterest = mEdtBorrowtitle.getText().toString().trim();
		mStrCost = mEdtBorrowtitle.getText().toString().trim();
		mStrBorrowtitle = mEdtBorrowtitle.getText().toString().trim();
		mStrBorrowtitle = mEdtBorrowtitle.getText().toString().trim();
		mStrGuarantorMarginAmt = mEdtGuarantorMarginAmt.getText().toString().trim();
		mStrGuarantorProFitAmt = mEdtGuarantorProFitAmt.getText().toString().trim();
		mStrQQ = mEdtQQ.getText().toString().trim();
		mStrEmergencyContact1 = mEdtEmergencyContact1.getText().toString().trim();
		mStrEmergencyContact2 = mEdtEmergencyContact2.getText().toString().trim();
		mStrEmergencyContact3 = mEdtEmergencyContact3.getText().toString().trim();
		
		mStrEmergencyContact1Realname = mEdtEmergencyContact1Realname.getText().toString().trim();
		mStrEmergencyContact2Realname = mEdtEmergencyContact2Realname.getText().toString().trim();
		mStrEmergencyContact3Realname = mEdtEmergencyContact3Realname.getText().toString().trim();
		

		mStrBorrowdesc = mEdtBorrowtitle.getText().toString().trim();
		mStrPrincipalInterest = mEdtBorrowtitle.getText().toString().trim();
		mStrBorrowtime = mEdtBorrowtime.getText().toString().trim();
		mStrBorrowaddr = mEdtBorrowaddr.getText().toString().trim();
		mStrBorrowdesc = mEdtBorrowdesc.getText().toString().trim();

		if (TextUtils.isEmpty(mStrBorrowtitle)) {
			SDToast.showToast("借款标题不能为空!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtBorrowtitle, true);
			return false;
		}

		if (TextUtils.isEmpty(mStrBorrowamount)) {
			SDToast.showToast("借款金额不能为空!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtBorrowamount, true);
			return false;
		}

		int mIntBorrowamount = 0;
		try {
			// Only whole numbers parse. Text such as "1000.5" leaves 0, which then fails unless
			// the minimum is 0.
			mIntBorrowamount = Integer.parseInt(mStrBorrowamount);
		} catch (Exception e) {
		}
		int min_amount = (int) typeModel.getInfo().getMin_amount().getValue(typeModel.getLevel_id());
		int max_amount = (int) typeModel.getInfo().getMax_amount().getValue(typeModel.getLevel_id());

		// Example with limits of 1000 to 50000: 1050 fails the multiple-of-100 rule, 1100 passes
		// and 60000 fails the maximum.
		if (mIntBorrowamount < min_amount || mIntBorrowamount > max_amount || (mIntBorrowamount % 100 != 0)) {
			String hint = String.format("借款金额 %s ~ %s，需为100的倍数!", SDFormatUtil.formatMoneyChina(min_amount), SDFormatUtil.formatMoneyChina(max_amount));
			SDToast.showToast(hint);
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtBorrowamount, true);
			return false;
		}
		if (TextUtils.isEmpty(mStrApr)) {
			SDToast.showToast("年利率不能为空!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtApr, true);
			return false;
		}
		
		double mIntApr = 0;
		try {
			// Rate text that cannot be parsed leaves 0, which is then judged against the range.
			mIntApr = Double.parseDouble(mStrApr);
		} catch (Exception e) {
		}
		double min_rate = typeModel.getInfo().getInterest_rate().getValue(typeModel.getLevel_id());
		double max_rate = typeModel.getInfo().getInterest_rate().getValue(typeModel.getLevel_id());
		
		// Both bounds come from the same interest_rate value, so only that exact rate passes.
		if(mIntApr < min_rate || mIntApr > max_rate){
			SDToast.showToast(String.format("年利率范围%s-%s之间，精确到小数点后一位小数!", min_rate + "%", max_rate + "%"));
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtApr, true);
			return false;
		}

		// The guarantor amounts are required only while their rows are shown, which happens after
		// agency index 1 and a nonzero warrant have been chosen.
		if (TextUtils.isEmpty(mStrGuarantorMarginAmt) && mEdtGuarantorMarginAmtParent.getVisibility() == View.VISIBLE) {
			SDToast.showToast("担保保证金不能为空!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtGuarantorMarginAmt, true);
			return false;
		}

		if (TextUtils.isEmpty(mStrGuarantorProFitAmt) && mEdtGuarantorProFitAmtParent.getVisibility() == View.VISIBLE) {
			SDToast.showToast("担保收益不能为空!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtGuarantorProFitAmt, true);
			return false;
		}

		if (TextUtils.isEmpty(mStrQQ)) {
			SDToast.showToast("QQ号不能为空!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtQQ, true);
			return false;
		}

		if (!StringUtils.checkQQ(mStrQQ)) {
			SDToast.showToast("QQ号格式不正确!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtQQ, true);
			return false;
		}
		
		// Each of the three contacts is checked in order from 1 to 3: the name first (present,
		// then checkRealName), then the phone (present, then checkPhone).
		if(TextUtils.isEmpty(mStrEmergencyContact1Realname)){
			SDToast.showToast("紧急联系人姓名不能为空!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtEmergencyContact1Realname, true);
			return false;
		}
		if(!StringUtils.checkRealName(mStrEmergencyContact1Realname)){
			SDToast.showToast("请正确输入联系人姓名!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtEmergencyContact1Realname, true);
			return false;
		}
		if (TextUtils.isEmpty(mStrEmergencyContact1)) {
			SDToast.showToast("紧急联系人电话不能为空!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtEmergencyContact1, true);
			return false;
		}

		if (!StringUtils.checkPhone(mStrEmergencyContact1)) {
			SDToast.showToast("联系人电话格式不正确!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtEmergencyContact1, true);
			return false;
		}
	
		
		if(TextUtils.isEmpty(mStrEmergencyContact2Realname)){
			SDToast.showToast("紧急联系人姓名不能为空!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtEmergencyContact2Realname, true);
			return false;
		}
		if(!StringUtils.checkRealName(mStrEmergencyContact2Realname)){
			SDToast.showToast("请正确输入联系人姓名!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtEmergencyContact2Realname, true);
			return false;
		}
		if (TextUtils.isEmpty(mStrEmergencyContact2)) {
			SDToast.showToast("紧急联系人电话不能为空!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtEmergencyContact2, true);
			return false;
		}

		if (!StringUtils.checkPhone(mStrEmergencyContact2)) {
			SDToast.showToast("联系人电话格式不正确!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtEmergencyContact2, true);
			return false;
		}
	
		if(TextUtils.isEmpty(mStrEmergencyContact3Realname)){
			SDToast.showToast("紧急联系人姓名不能为空!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtEmergencyContact3Realname, true);
			return false;
		}
		if(!StringUtils.checkRealName(mStrEmergencyContact3Realname)){
			SDToast.showToast("请正确输入联系人姓名!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtEmergencyContact3Realname, true);
			return false;
		}
		if (TextUtils.isEmpty(mStrEmergencyContact3)) {
			SDToast.showToast("紧急联系人电话不能为空!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtEmergencyContact3, true);
			return false;
		}

		if (!StringUtils.checkPhone(mStrEmergencyContact3)) {
			SDToast.showToast("联系人电话格式不正确!");
			SDUIUtil.showInputMethod(getApplicationContext(), mEdtEmergencyContact3, true);
			return false;
		}

		// Type "24" needs the time, address and plan, checked in that order; every other type
		// needs only the description.
		if ("24".equals(mStrBorrowtype)) {
			if (TextUtils.isEmpty(mStrBorrowtime)) {
				SDToast.showToast("求爱时间不能为空!");
				SDUIUtil.showInputMethod(getApplicationContext(), mEdtBorrowtime, true);
				return false;
			} else if (TextUtils.isEmpty(mStrBorrowaddr)) {
				SDToast.showToast("求爱地点不能为空!");
				SDUIUtil.showInputMethod(getApplicationContext(), mEdtBorrowaddr, true);
				return false;
			} else if (TextUtils.isEmpty(mStrBorrowdesc)) {
				SDToast.showToast("求爱计划不能为空!");
				SDUIUtil.showInputMethod(getApplicationContext(), mEdtBorrowdesc, true);
				return false;
			}
		} else {
			if (TextUtils.isEmpty(mStrBorrowdesc)) {
				SDToast.showToast("借款描述不能为空!");
				SDUIUtil.showInputMethod(getApplicationContext(), mEdtBorrowdesc, true);
				return false;
			}
		}
		return true;
	}

	/**
	 * No dialogs are created through the id-based dialog mechanism; loading dialogs come from
	 * showLoadingDialog and mDialogUtil instead.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return null;
	}


	/**
	 * Copies the term, amount, title text and deal id from creditsModel into fields and writes
	 * them to the form. It is called from onCreate and again after deal_info succeeds.
	 */
	private void getDataFromCredits() {
		
		month = creditsModel.getMonth();
		amount = creditsModel.getAmount_of_borrowing();
		loanType = creditsModel.getLoanType();
		deal_id = creditsModel.getDeeal_id();
		//把占坑页面的值写入页面
		writeDataToCon();
		
	}

	/**
	 * Sets the title and amount inputs and the type id; the fee labels are filled only once
	 * typeModel is present.
	 */
	private void writeDataToCon() {
		
		mEdtBorrowtitle.setText(loanType);
		mEdtBorrowamount.setText(String.valueOf(amount));
		mStrBorrowtype = String.valueOf(deal_id);
		if(typeModel != null){
			// Fees are percentages of the amount, so an amount of 10000 with a service fee of 2
			// gives 200, shown as money. The deposit label uses the same formula with the venture
			// deposit fee.
			double mCost = amount * typeModel.getInfo().getService_fee().getValue(typeModel.getLevel_id())/100;
			mTexCost.setText(SDFormatUtil.formatMoneyChina(mCost));
			
			double mVentureDeposit = amount * typeModel.getInfo().getVenture_deposit_fee().getValue(typeModel.getLevel_id())/100;
			mTexVentureDeposit.setText(SDFormatUtil.formatMoneyChina(mVentureDeposit));
			
		}

	}
}
