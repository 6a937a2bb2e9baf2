/*
 * Lets the user write a loan note (title, other party, description, return date and reminder date)
 * and save it to the server. The two dates are picked in date dialogs, which start from and write
 * back to the year/month/day fields. On confirm, validateParams copies the form into the string
 * fields and checks it. clickConfirm then sends those values, together with the logged-in user's
 * name and password, as a "loan_save" request. A response with code 1 posts an SDBaseEvent
 * carrying RESULT_CODE_SUCCESS, refreshes the local user and closes the screen.
 */
package com.caltetra.p2p;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.caltetra.p2p.model.LocalUserModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.act.BaseActModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.utils.SDInterfaceUtil;
import com.caltetra.p2p.utils.SDToast;
import com.caltetra.p2p.utils.SDUIUtil;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 新增打借条
 */
public class AddLoanActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Dialog ids passed to showDialog; onCreateDialog switches on them to build the matching date
	 * picker.
	 */
	public static final int RETURN_TIME_DIALOG_ID = 0;
	public static final int REMIND_TIME_DIALOG_ID = 1;
	public static final String EXTRA_SEALS_SEARCH_MODEL = "extra_seals_search_model";
	@ViewInject(id = R.id.act_add_loan_title)
	private SDSimpleTitleView mTitle = null;
	@ViewInject(id = R.id.act_add_loan_btn_confirm)
	private Button mBtnConfirm = null;
	@ViewInject(id = R.id.act_add_loan_name)
	private ClearEditText mEdtName = null;
	@ViewInject(id = R.id.act_add_loan_loan_user)
	private ClearEditText mEdtLoanUser = null;
	@ViewInject(id = R.id.act_add_loan_description)
	private ClearEditText mEdtDescription = null;
	@ViewInject(id = R.id.act_add_loan_return_time)
	private TextView mDateReturnTime = null;
	@ViewInject(id = R.id.act_add_loan_remind_time)
	private TextView mDateRemindTime = null;
	/**
	 * Snapshots of the form, filled by validateParams just before clickConfirm puts them into the
	 * request map.
	 */
	private String mStrName = null;
	private String mStrLoanUser = null;
	private String mStrDescription = null;
	private String mStrReturnTime = null;
	private String mStrRemindTime = null;
	/**
	 * Last chosen return date. The month is zero-based, as in Calendar.MONTH and DatePicker, so
	 * March is 2; these values seed the return date picker.
	 */
	private int mReturnYear;
	private int mReturnMonth;
	private int mReturnDay;
	/**
	 * Last chosen reminder date, zero-based month, seeding the reminder date picker.
	 */
	private int mRemindYear;
	private int mRemindMonth;
	private int mRemindDay;
	/**
	 * Code carried by the event posted after a successful save, so subscribers can tell this
	 * result apart.
	 */
	public static final int RESULT_CODE_SUCCESS = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_loan);
		SDIoc.injectView(this);
		init();
	}

	private void init() {
		initBaseData();
		initTitle();
		registeClick();
	}

	/**
	 * Both dates start at today, so each picker first opens on the current day.
	 */
	private void initBaseData() {
		Calendar currentDate = Calendar.getInstance();
		mReturnYear=currentDate.get(Calendar.YEAR);
		mReturnMonth=currentDate.get(Calendar.MONTH);
		mReturnDay=currentDate.get(Calendar.DATE);
		mRemindYear=currentDate.get(Calendar.YEAR);
		mRemindMonth=currentDate.get(Calendar.MONTH);
		mRemindDay=currentDate.get(Calendar.DATE);
	}

	private void initTitle() {
		mTitle.setTitle("打借条");
		mTitle.setLeftButton("返回", R.drawable.ic_header_left,
				new SDSimpleTitleView.OnLeftButtonClickListener() {

					@Override
					public void onLeftBtnClick(View button) {
						finish();
					}
				}, null);
	}

	private void registeClick() {
		mBtnConfirm.setOnClickListener(this);
		mDateReturnTime.setOnClickListener(this);
		mDateRemindTime.setOnClickListener(this);
	}
	/**
	 * Handles clicks from the three views registered in registeClick; any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_add_loan_return_time:
			changeReturnTime();
			break;
		case R.id.act_add_loan_remind_time:
			changeRemindTime();
			break;
		case R.id.act_add_loan_btn_confirm:
			clickConfirm();
			break;
		default:
			break;
		}
	}

	/**
	 * showDialog hands the id to onCreateDialog only on first use; Android's managed dialogs then
	 * reuse that dialog instance on later opens.
	 */
	private void changeReturnTime() {
		showDialog(RETURN_TIME_DIALOG_ID);
	}
	private void changeRemindTime() {
		showDialog(REMIND_TIME_DIALOG_ID);
	}
	/**
	 * A request is sent only when a local user exists and every field passes validation; otherwise
	 * validateParams has already shown the reason.
	 */
	private void clickConfirm() {
		LocalUserModel user = App.getApplication().getmLocalUser();
		if (user != null && validateParams()) {
			Map<String, Object> mapData = new HashMap<String, Object>();
			mapData.put("act", "loan_save");
			mapData.put("email", user.getUserName());
			mapData.put("pwd", user.getUserPassword());
			mapData.put("loan_user_name", mStrLoanUser);
			mapData.put("return_time", mStrReturnTime);
			mapData.put("remind_time", mStrRemindTime);
			mapData.put("name", mStrName);
			mapData.put("description", mStrDescription);
			
			RequestModel model = new RequestModel(mapData);
			// Parsing runs on the request thread and UI work on the main thread; the value
			// returned by onSuccessInRequestThread arrives as result in onSuccessInMainThread.
			SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(model, new SDAsyncHttpResponseHandler() {
				private Dialog nDialog = null;

				@Override
				public Object onSuccessInRequestThread(int statusCode,Header[] headers, String content) 
				{
					BaseActModel model = JSON.parseObject(content, BaseActModel.class);
					return model;
				}

				@Override
				public void onStartInMainThread(Object result) {
					// The dialog is kept so onFinishInMainThread can cancel it when the request
					// ends.
					nDialog = mDialogUtil.showLoading("请稍候...");
				}

				@Override
				public void onFinishInMainThread(Object result) {
					if (nDialog != null) {
						nDialog.cancel();
					}
				}

				@Override
				public void onSuccessInMainThread(int statusCode,Header[] headers, String content, Object result) 
				{
					BaseActModel actModel = (BaseActModel) result;
					if (!SDInterfaceUtil.isActModelNull(actModel)) {
						// Response code 1 means saved. Any other code shows the generic toast only
						// when the model has no show_err value.
						if (actModel.getResponse_code() == 1) {
							EventBus.getDefault().post(new SDBaseEvent(null, RESULT_CODE_SUCCESS));
							CommonInterface.refreshLocalUser();
							finish();
						} else if (actModel.getShow_err() == null) {
							SDToast.showToast("保存失败!");
						}
					}
				}

			});
			InterfaceServer.getInstance().requestInterface(model, handler, true);
		}
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure, showing a toast and
	 * opening the input method on that field. Only the title is trimmed, so a description of only
	 * spaces passes. Returns false when no local user exists.
	 */
	private boolean validateParams() {
		boolean valid = false;
		if (App.getApplication().getmLocalUser() != null) {
			mStrName=mEdtName.getText().toString().trim();
			mStrLoanUser=mEdtLoanUser.getText().toString();
			mStrDescription=mEdtDescription.getText().toString();
			mStrReturnTime=mDateReturnTime.getText().toString();
			mStrRemindTime=mDateRemindTime.getText().toString();
			if (TextUtils.isEmpty(mStrName)) {
				SDToast.showToast("标题不能为空!");
				SDUIUtil.showInputMethod(getApplicationContext(), mEdtName, true);
			} else if (TextUtils.isEmpty(mStrLoanUser)) {
				SDToast.showToast("借出者不能为空!");
				SDUIUtil.showInputMethod(getApplicationContext(), mEdtLoanUser, true);
			} else if(mStrLoanUser.equals(App.getApplication().getmLocalUser().getUserName())){
				SDToast.showToast("借出者不能为自己!");
				SDUIUtil.showInputMethod(getApplicationContext(), mEdtLoanUser, true);
			}else if (TextUtils.isEmpty(mStrDescription)) {
				SDToast.showToast("简介不能为空!");
				SDUIUtil.showInputMethod(getApplicationContext(), mEdtDescription, true);
			} else if (TextUtils.isEmpty(mStrReturnTime)) {
				SDToast.showToast("归还日期不能为空!");
				SDUIUtil.showInputMethod(getApplicationContext(), mDateReturnTime, true);
			} else if (TextUtils.isEmpty(mStrRemindTime)) {
				SDToast.showToast("提醒时间不能为空!");
				SDUIUtil.showInputMethod(getApplicationContext(), mDateRemindTime, true);
			} else {
				valid = true;
			}
		}
		return valid;
	}
	/**
	 * Builds a picker that starts from the stored date for that id; an unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case RETURN_TIME_DIALOG_ID:
			dialog = new DatePickerDialog(this, mReturnTimeListener, mReturnYear, mReturnMonth, mReturnDay);
			break;
		case REMIND_TIME_DIALOG_ID:
			dialog = new DatePickerDialog(this, mRemindTimeListener, mRemindYear, mRemindMonth, mRemindDay);
			break;
		default:
			break;
		}
		return dialog;
	}
	private DatePickerDialog.OnDateSetListener mReturnTimeListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mReturnYear = year;
			mReturnMonth = monthOfYear;
			mReturnDay = dayOfMonth;
			// The month is shown one-based with no zero padding: picking the fifth of March gives
			// monthOfYear 2 and text ending in "-3-5". This text is what gets sent as return_time.
			mDateReturnTime.setText(new StringBuilder().append(year).append("-").append((mReturnMonth + 1)).append("-").append(dayOfMonth));
		}
	};
	private DatePickerDialog.OnDateSetListener mRemindTimeListener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mRemindYear = year;
			mRemindMonth = monthOfYear;
			mRemindDay = dayOfMonth;
			// Same format as the return date; this text is sent as remind_time.
			mDateRemindTime.setText(new StringBuilder().append(year).append("-").append((mRemindMonth + 1)).append("-").append(dayOfMonth));
		}
	};
	
}
