/*
 * Collects a borrower's school details (school name, education level, entry and graduation dates,
 * a student ID photo reference, and the xuex account and password) and sends them with the act
 * save_school_info. The values pass through three layers: the on-screen widgets, this activity's
 * string fields, and the SchoolInfoModel shared through App. achieveDataFromEdt and
 * writeDataFromEdt copy between widgets and fields, and saveSchoolInfo and getSchoolInfo copy
 * between fields and the model. On creation the screen either skips ahead to the contacts step or
 * loads school names for autocomplete and asks the server for school info already on file. The
 * isUpdate flag, taken from the model, decides whether back and a successful submit lead to the
 * personal-info summary.
 */
package com.caltetra.p2p;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.caltetra.p2p.model.CheckSchoolModel;
import com.caltetra.p2p.model.CreditsModel;
import com.caltetra.p2p.model.LocalUserModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.SchoolInfoModel;
import com.caltetra.p2p.model.User_info;
import com.caltetra.p2p.model.act.BaseActModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.utils.SDInterfaceUtil;
import com.caltetra.p2p.utils.SDToast;
import com.caltetra.p2p.utils.SDUIUtil;
import com.caltetra.p2p.utils.UploadUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * Also acts as the click listener for its own buttons and date fields, and as the upload progress
 * listener handed to UploadUtil.
 */
public class SecondNeedMoneyRegisteConfirmActivity extends BaseActivity implements
		View.OnClickListener,UploadUtil.OnUploadProcessListener {

	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;

	// 照片上传地址
	private static String requestURL = "https://api.studentloan.example/mapi/index.php?act=upload_file";
	/**
	 * School names for the autocomplete box. They come from the SCHOOL_NAME_LIST intent extra or,
	 * when that is absent, from the get_schools reply.
	 */
	private String[] items ;
	private ArrayAdapter<String> aAdapter;
	/**
	 * Runs the one-shot delayed task in onCreate that attaches the autocomplete adapter.
	 */
	private Timer timer;
	private static final String MONTH = "month";
	private static final String YEAR = "year";
	private static final String DAY = "day";

	@ViewInject(id = R.id.act_registe_title)
	private SDSimpleTitleView mTitle = null;

	@ViewInject(id = R.id.act_registe_act_school)
	private AutoCompleteTextView mActSchool = null;

	@ViewInject(id = R.id.act_registe_edt_education)
	private Spinner mEdtEducation = null;

	@ViewInject(id = R.id.act_registe_txv_return_userGraduationTime)
	private TextView mTxvUserReturnGraduationTime = null;
	// userGraduationTime
	@ViewInject(id = R.id.act_registe_txv_remind_userGraduationTime)
	private TextView mTxvUserRemindGraduationTime = null;

	@ViewInject(id = R.id.act_registe_txv_idstudent_upload)
	private TextView mTxvStudentIDUpload = null;

	@ViewInject(id = R.id.act_registe_edt_educational)
	private ClearEditText mEdtEducational = null;

	@ViewInject(id = R.id.act_registe_edt_educationalPassword)
	private ClearEditText mEdtEducationalPassword = null;

	@ViewInject(id = R.id.act_registe_btn_submit)
	private Button mBtnSubmit = null;
	/**
	 * When true, the screen was opened to edit data already submitted. The back button then stays
	 * put with a hint, and a successful submit goes to NeedMoneyShowPersonalInfoActivity instead
	 * of the contacts screen.
	 */
	private boolean isUpdate = false;
	// the school info's data need to record;
	private String schoolName = null;
	private String recordOfFormalSchooling = null;
	private String entraceTime = null;
	private String graduationTime = null;
	private String studentIDCardPositivePath = null;
	private String xuexAccount = null;
	private String xuexPassword = null;

	/**
	 * The spinner position indexes this array directly, so its order must match the adapter built
	 * from it in initRecordOfFormalSchooling.
	 */
	private String[] educationLevels = new String[] { "研究生", "本科", "专科" };

	private String selectlocanType = null;
	SchoolInfoModel mSchoolInfo;

	private SharedPreferences spf;

	private int Request_OK = 0;

	/**
	 * Credit flags from the shared CreditsModel. onCreate reads index 1 to decide whether this
	 * step is already done.
	 */
	private List<String> credits = null;
	// 借款金额
	private String amount_of_borrowing = null;

	/**
	 * Set by the check_school_info reply when the server has no school name on file.
	 */
	private boolean findAllDataFromSer = false;;

	/**
	 * When true, values saved in the shared model win. The check_school_info reply then leaves the
	 * fields alone instead of overwriting them with server data.
	 */
	private boolean isEcho = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_needmoney_registe_confirm_second);
		SDIoc.injectView(this);
		// The failure banner stays hidden until the check_school_info reply carries a message to
		// show.
		mLLCreditFailure.setVisibility(View.GONE);
		mSchoolInfo = App.getApplication().getmSchoolInfo();
		CreditsModel mCreditsModel = App.getApplication().getmCreditsModel();
		credits = mCreditsModel.getCredits();
		initTitle();
		submitClick();
		

		// A second credit flag of "1" means the school step is already complete, so the user goes
		// straight to the contacts screen and this activity finishes without loading anything.
		if (credits != null && "1".equals(credits.get(1))) {
			Intent intent = new Intent(this, NeedMoneyAddContastActivity.class);
			startActivity(intent);
			finish();
		} else {
			// Read before the server request is sent, because the request's callback checks isEcho
			// to decide whether server data may overwrite the fields.
			isEcho = mSchoolInfo.isEcho();
			init();
			// Asynchronous: the method returns at once, and the fields are filled later on the
			// main thread when the reply arrives.
			findAllSchoolInfoFromServer();
			
			
			// Restores the model's saved values into the fields and widgets. This covers returning
			// from a screen that set the echo flag, such as the photo upload or the back button.
			if (isEcho || findAllDataFromSer) {
				getSchoolInfo();
			}

			// 自动显示键盘
			SDUIUtil.showInputMethod(this, mActSchool, true);
			// No list came with the intent, so the names are fetched from the server instead.
			if (items == null) {
				goToRegister();
			}

			// After 500 ms the task attaches the adapter if names are available. A TimerTask runs
			// on the timer's own thread, so the widget is touched only inside runOnUiThread.
			timer = new Timer();

			// 稍后为学校输入框设置联想列表
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {

							if (SecondNeedMoneyRegisteConfirmActivity.this.items != null) {
								mActSchool.setAdapter(new ArrayAdapter<String>(
										SecondNeedMoneyRegisteConfirmActivity.this,
										android.R.layout.simple_dropdown_item_1line,
										items));
							}
						}
					});
				}

			}, 500);
			spf = getSharedPreferences("personal_information", Context.MODE_PRIVATE);
		}

	}

	private void init() {
		initBaseData();
		initIntentData();
		initStudentLoanType();
		initIntentData();
		initRecordOfFormalSchooling();
		// Created here because toUploadFile shows and updates this dialog.
		progressDialog = new ProgressDialog(this);
	}

	private void initBaseData() {
		// Seeds both date pickers with today's date. Calendar.MONTH is zero-based, matching what
		// DatePickerDialog expects.
		final Calendar c = Calendar.getInstance();
		mReturnYear = c.get(Calendar.YEAR);
		mReturnMonth = c.get(Calendar.MONTH);
		mReturnDay = c.get(Calendar.DAY_OF_MONTH);

		mRemindYear = c.get(Calendar.YEAR);
		mRemindMonth = c.get(Calendar.MONTH);
		mRemindDay = c.get(Calendar.DAY_OF_MONTH);

	}

	private void initRecordOfFormalSchooling() {
		aAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, educationLevels);
		aAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mEdtEducation.setAdapter(aAdapter);
		// Preselects the second entry. Only the listener below copies a selection into
		// recordOfFormalSchooling, which validateParams requires to be non-empty.
		mEdtEducation.setSelection(1);
		mEdtEducation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				recordOfFormalSchooling = educationLevels[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	private void initStudentLoanType() {

	}

	/**
	 * Takes the school name list passed by the previous activity. The extra is cast to String[],
	 * so the sender must put a String array under this key.
	 */
	private void initIntentData() {
		Serializable nIntentData = getIntent().getSerializableExtra(
				"SCHOOL_NAME_LIST");
		// 从上一个activity进来的消息
		if (nIntentData != null) {
			items = (String[]) nIntentData;
		}
	}

	// 从服务器获取学校名列表
	private void goToRegister() {

		// 请求参数
		Map<String, Object> mapData = new HashMap<String, Object>();
		mapData.put("act", "get_schools");
		// 请求model
		RequestModel model = new RequestModel(mapData);
		model.setmResponseDataType(2);

		// 请求并解析成功之后即填充数据
		SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(
				model, new SDAsyncHttpResponseHandler() {

					// Kept in the handler so that the finish callback can dismiss the same loading
					// dialog that the start callback opened.
					private Dialog nDialog = null;

					@Override
					public Object onSuccessInRequestThread(int statusCode,
							Header[] headers, String content) {
						String[] schoolArray = null;
						try {
							// The reply is a comma-separated list, so "A,B,C" becomes three
							// entries. If splitting throws, null is passed on as the result.
							schoolArray = content.split(",");
						} catch (Exception e) {
						}
						return schoolArray;
					}

					@Override
					public void onStartInMainThread(Object result) {
						nDialog = mDialogUtil.showLoading("正在请求数据...");
					}

					@Override
					public void onFinishInMainThread(Object result) {
						if (nDialog != null) {
							nDialog.dismiss();
						}
					}

					@Override
					public void onSuccessInMainThread(int statusCode,
							Header[] headers, String content, Object result) {
						// Replaces any list taken from the intent, and the adapter is rebuilt at
						// once so suggestions match the server's names.
						items = (String[]) result;

						for (String schoolName : items) {
						}
						mActSchool.setAdapter(new ArrayAdapter<String>(
								SecondNeedMoneyRegisteConfirmActivity.this,
								android.R.layout.simple_dropdown_item_1line,
								items));

					}
				});

		// 执行请求
		InterfaceServer.getInstance()
				.requestInterface(model, handler, true);

	}

	// 以下是顶部所有View的事件处理
	private void initTitle() {
		// The left button first stores the current input in the model with echo set, so reopening
		// this screen restores it instead of taking server values.
		mTitle.setTitle("学校信息");
		mTitle.setLeftButton("返回", R.drawable.ic_header_left,
				new SDSimpleTitleView.OnLeftButtonClickListener() {
					@Override
					public void onLeftBtnClick(View button) {
						mSchoolInfo.setUpdate(false);
						mSchoolInfo.setEcho(true);
						saveSchoolInfo();
						// While editing existing data the user must go forward with the submit
						// button, so leaving is blocked with a hint.
						if (isUpdate) {
							SDToast.showToast("请点击下一步!", Toast.LENGTH_SHORT);
						} else {
							finish();
						}
					}
				}, null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// While editing existing data, backing out returns to the personal-info summary rather
		// than the previous screen.
		if (isUpdate) {
			Intent intent = new Intent(this,
					NeedMoneyShowPersonalInfoActivity.class);
			startActivity(intent);
		}
		finish();
	}

	private void submitClick() {

		// Only these four views are registered here, so only their ids reach onClick through this
		// method.
		mBtnSubmit.setOnClickListener(this);
		mTxvUserReturnGraduationTime.setOnClickListener(this);
		mTxvUserRemindGraduationTime.setOnClickListener(this);
		mTxvStudentIDUpload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_registe_ll_idcard_upload:

			Intent intent = new Intent(this,
					NeedMoneyRegistIDCardPhotoTemplateActivity.class);
			startActivity(intent);
			break;
		case R.id.act_registe_btn_submit:
			// The input is stored in the model before validation, so it survives even when a field
			// is missing and the user leaves.
			saveSchoolInfo();

			if (validateParams()) {
				// 调用网络请求
				clickConfirm();
			}
			break;
		case R.id.act_registe_txv_return_userGraduationTime:
			changeReturnTime();
			break;
		case R.id.act_registe_txv_remind_userGraduationTime:
			changeRemindTime();
			break;
		case R.id.act_registe_txv_idstudent_upload:
			// The echo flag is set before leaving, so when this screen is recreated after the
			// upload, getSchoolInfo restores the saved input.
			mSchoolInfo.setEcho(true);
			saveSchoolInfo();
			Intent i = new Intent(SecondNeedMoneyRegisteConfirmActivity.this,
					CreditSchoolActivity.class);
			startActivity(i);
			finish();
			break;
		default:
			break;
		}

	}

	// 入学时间与毕业时间的日期选择
	private int mReturnYear;
	private int mReturnMonth;
	private int mReturnDay;

	private int mRemindYear;
	private int mRemindMonth;
	private int mRemindDay;

	/**
	 * Ids passed to showDialog. Activity caches the dialog built for each id, so onCreateDialog
	 * runs once per id and later calls reopen the same picker.
	 */
	private static final int RETURN_TIME_DIALOG_ID = 0;
	private static final int REMIND_TIME_DIALOG_ID = 1;

	private void changeRemindTime() {
		showDialog(REMIND_TIME_DIALOG_ID);
	}

	private void changeReturnTime() {
		showDialog(RETURN_TIME_DIALOG_ID);
	}

	@SuppressLint("NewApi")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case RETURN_TIME_DIALOG_ID:
			// The entry date picker opens four years before mReturnYear. For a current year Y it
			// starts at Y-4 with today's month and day, a usual length of study.
			dialog = new DatePickerDialog(this,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
					mReturnTimeListener, mReturnYear - 4, mReturnMonth,
					mReturnDay);
			break;
		case REMIND_TIME_DIALOG_ID:
			dialog = new DatePickerDialog(this,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
					mRemindTimeListener, mRemindYear, mRemindMonth, mRemindDay);
			break;

		}
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener mReturnTimeListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			clearReturnDate();
			mReturnYear = year;
			mReturnMonth = monthOfYear;
			mReturnDay = dayOfMonth;
			// The picker's month is zero-based, hence the +1. Picking day 5 of the first month of
			// year Y shows "Y-1-5", with no zero padding. clickConfirm sends this text with a time
			// appended.
			mTxvUserReturnGraduationTime.setText(new StringBuilder()
					.append(mReturnYear).append("-").append((mReturnMonth + 1))
					.append("-").append(mReturnDay));

		}
	};
	private DatePickerDialog.OnDateSetListener mRemindTimeListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			clearRemindDate();
			mRemindYear = year;
			mRemindMonth = monthOfYear;
			mRemindDay = dayOfMonth;
			mTxvUserRemindGraduationTime.setText(new StringBuilder()
					.append(mRemindYear).append("-")
					.append((mRemindMonth + 1)).append("-").append(mRemindDay));

		}
	};

	private void clearReturnDate() {
		mReturnYear = 0;
		mReturnMonth = 0;
		mReturnDay = 0;
	}

	private void clearRemindDate() {
		mRemindYear = 0;
		mRemindMonth = 0;
		mRemindDay = 0;
	}

	/**
	 * Scales a bitmap to the given width while keeping its aspect ratio. For example, an 800×600
	 * bitmap at width 400 gives f = 0.75, newHeight = 300, and a scale of 0.5 on both axes.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width) {
		// 获得图片的宽，高
		int width_org = bitmap.getWidth();
		int height_org = bitmap.getHeight();
		float f = (float) height_org / width_org;
		// 设置想要的大小
		int newWidth = width;
		int newHeight = (int) (newWidth * f);
		// 計算縮放比例
		float scaleWidth = ((float) newWidth) / width_org;
		float scaleHeight = ((float) newHeight) / height_org;
		// 取得想要做的Matrix運算
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 將原來的Bitmap做縮放
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width_org,
				height_org, matrix, true);
		// The source bitmap is recycled, so callers must use only the returned bitmap afterwards.
		bitmap.recycle();
		return resizedBitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	// 校验参数
	private boolean validateParams() {
		// Refreshes the fields from the widgets, then checks them in a fixed order. Only the first
		// empty one is reported in a toast before false is returned.
		boolean isAvaliable = false;
		achieveDataFromEdt();
		if (TextUtils.isEmpty(schoolName)) {
			SDToast.showToast("校名不能为空!");
			return isAvaliable;
		}

		if (TextUtils.isEmpty(recordOfFormalSchooling)) {
			SDToast.showToast("学历不能为空!");
			return isAvaliable;
		}

		if (TextUtils.isEmpty(entraceTime)) {
			SDToast.showToast("入学时间不能为空!");
			return isAvaliable;
		}

		if (TextUtils.isEmpty(graduationTime)) {
			SDToast.showToast("毕业时间不能为空!");
			return isAvaliable;
		}

		// mStrImg1 is never filled from a widget. It comes from the shared model or from the files
		// list in the check_school_info reply.
		if (TextUtils.isEmpty(mStrImg1)) {
			SDToast.showToast("请先上传学生证照片!");
			return isAvaliable;
		}

		if (TextUtils.isEmpty(xuexAccount)) {
			SDToast.showToast("学信网账号不能为空!");
			return isAvaliable;
		}

		if (TextUtils.isEmpty(xuexPassword)) {
			SDToast.showToast("学信网密码不能为空!");
			return isAvaliable;
		}
		return true;
	}

	// 上传图片的路径
	private String mStrImg1 = null;
	private String picPath1 = null;// 当前拍摄照片所保存的路径
	private ProgressDialog progressDialog;

	private void toUploadFile(String picPath, String no) {
		setUploadStatus(false);
		progressDialog.setMessage("正在上传照片...");
		progressDialog.show();
		String fileKey = "mpic";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态
		LocalUserModel mUserModel = App.getApplication().getmLocalUser();
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", mUserModel.getUserName());
		params.put("pwd", mUserModel.getUserPassword());
		params.put("picno", no);
		params.put("file_key", fileKey);
		uploadUtil.uploadFile(picPath, fileKey, requestURL, params);

	}

	private void checkStatus() {
		new Thread() {
			@Override
			public void run() {
				long max = System.currentTimeMillis() + 90000;
				do {
					try {
						Thread.sleep(100);
					} catch (Exception e) {
					}
				} while (System.currentTimeMillis() < max && isUploadDone() == false);
				progressDialog.dismiss();
				if (!isUploadDone()) {
					SDToast.showToast("网络不给力，请重新提交！");
				}
			}
		}.start();
	}

	private boolean uploadDone = false;

	private synchronized void setUploadStatus(boolean flag) {
		uploadDone = flag;
	}

	private synchronized boolean isUploadDone() {
		return uploadDone;
	}

	@Override
	public void onUploadDone(int responseCode, String message) {

	}

	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	public void initUpload(int fileSize) {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	// 将数据从edt中提取出来
	private void achieveDataFromEdt() {
		// The education level is not read here, because it is set only by the spinner listener.
		schoolName = mActSchool.getText().toString();
		entraceTime = mTxvUserReturnGraduationTime.getText()
				.toString();
		graduationTime = mTxvUserRemindGraduationTime.getText()
				.toString();
		xuexAccount = mEdtEducational.getText().toString();
		xuexPassword = mEdtEducationalPassword.getText().toString();
	}

	// 将数据写入edt
	private void writeDataFromEdt() {
		mActSchool.setText(schoolName);
		mTxvUserReturnGraduationTime.setText(entraceTime);
		mTxvUserRemindGraduationTime.setText(graduationTime);
		mEdtEducational.setText(xuexAccount);
		mEdtEducationalPassword.setText(xuexPassword);
	}

	// 将所有的输入保存
	private void saveSchoolInfo() {
		// Reads the widgets first, so the model receives what is on screen now rather than stale
		// field values.
		achieveDataFromEdt();
		mSchoolInfo.setSchoolName(schoolName);
		mSchoolInfo.setRecordOfFormalSchooling(recordOfFormalSchooling);
		mSchoolInfo.setEntraceTime(entraceTime);
		mSchoolInfo.setGraduationTime(graduationTime);
		mSchoolInfo.setXuexAccount(xuexAccount);
		mSchoolInfo.setXuexPassword(xuexPassword);
		mSchoolInfo.setUpdate(isUpdate);
		mSchoolInfo.setmStrImg1(mStrImg1);
	}

	// 获取已保存的学校信息
	private void getSchoolInfo() {

		// Also restores the echo and update flags and the photo reference, then pushes the text
		// values back into the widgets.
		schoolName = mSchoolInfo.getSchoolName();
		recordOfFormalSchooling = mSchoolInfo.getRecordOfFormalSchooling();
		entraceTime = mSchoolInfo.getEntraceTime();
		graduationTime = mSchoolInfo.getGraduationTime();
		xuexAccount = mSchoolInfo.getXuexAccount();
		xuexPassword = mSchoolInfo.getXuexPassword();
		mStrImg1 = mSchoolInfo.getmStrImg1();
		isEcho = mSchoolInfo.isEcho();
		isUpdate = mSchoolInfo.isUpdate();
		 writeDataFromEdt();

	}

	// 提交学校信息
	private void clickConfirm() {

		// Returns quietly without a logged-in local user, because the request needs its user name
		// and password.
		LocalUserModel user = App.getApplication().getmLocalUser();
		if (user == null) {
			return;
		}

		// Validation runs again here, so this method also works when called on its own; the
		// widgets are re-read each time.
		if (validateParams() == false) {
			return;
		}

		// 请求参数
		Map<String, Object> mapData = new HashMap<String, Object>();
		mapData.put("act", "save_school_info");

		mapData.put("email", user.getUserName());
		mapData.put("pwd", user.getUserPassword());
		mapData.put("university", schoolName);
		mapData.put("graduation", recordOfFormalSchooling);
		// The dates from the pickers get a midnight time, so "Y-1-5" is sent as "Y-1-5 00:00:00".
		mapData.put("enrollment_time", entraceTime + " 00:00:00");
		mapData.put("graduate_time", graduationTime + " 00:00:00");
		mapData.put("sid_photo_1", mStrImg1);
		mapData.put("xuex_account", xuexAccount);
		mapData.put("xuex_pwd", xuexPassword);
		// 请求model
		RequestModel model = new RequestModel(mapData);
		// 请求并解析成功之后即填充数据
		SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(
				model, new SDAsyncHttpResponseHandler() {

					private Dialog nDialog = null;

					@Override
					public Object onSuccessInRequestThread(int statusCode,
							Header[] headers, String content) {
						BaseActModel model = JSON.parseObject(content,
								BaseActModel.class);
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
					public void onSuccessInMainThread(int statusCode,
							Header[] headers, String content, Object result) {

						BaseActModel p = (BaseActModel) result;
						// An empty or unparsable reply ends the callback without any message.
						if (SDInterfaceUtil.isActModelNull(p)) {
							return;
						}

						// A response_code of 1 means the server accepted the data. The echo flag
						// is set so a later visit shows the saved values instead of server data.
						if (p.getResponse_code() == 1) {

							// 保存个人信息
							mSchoolInfo.setEcho(true);

							// The update flag is cleared only on this path, so the next visit
							// behaves as first-time entry.
							if (isUpdate) {
								// 去下一个页面
								Intent intent = new Intent(
										SecondNeedMoneyRegisteConfirmActivity.this,
										NeedMoneyShowPersonalInfoActivity.class);
								startActivity(intent);
								mSchoolInfo.setUpdate(false);
							} else {
								Intent intent = new Intent(
										SecondNeedMoneyRegisteConfirmActivity.this,
										NeedMoneyAddContastActivity.class);
								startActivity(intent);
							}

							// 更新个人信息
							EventBus.getDefault().post(
									new SDBaseEvent(null, 1));
							// Along with the event of type 1 posted just above, this refreshes the
							// local user record so other screens reflect the new submission.
							CommonInterface.refreshLocalUser();
							SDToast.showToast("学校信息已提交系统审核", Toast.LENGTH_SHORT);

							// 返回
							finish();
						} else {
							// A non-empty server message is shown as given. A generic failure
							// toast appears only when the message is null, so an empty message
							// shows nothing.
							if (!TextUtils.isEmpty(p.getShow_err())) {
								SDToast.showToast(p.getShow_err());
							} else if (p.getShow_err() == null) {
								SDToast.showToast("保存失败!");
							}
						}

					}
				});
		InterfaceServer.getInstance()
				.requestInterface(model, handler, true);

	}

	/**
	 * Banner that shows the message the server attaches to the user's stored school info.
	 */
	@ViewInject(id = R.id.ll_credit_failure)
	private LinearLayout mLLCreditFailure = null;

	@ViewInject(id = R.id.credit_failure)
	private TextView mCreditFailure = null;

	// 查询所有的学校信息
	private synchronized List<CheckSchoolModel> findAllSchoolInfoFromServer() {

		// The return value is always null. Results reach the activity only through the reply
		// callback below, which writes the fields and widgets.
		LocalUserModel mUserModel = App.getApplication().getmLocalUser();

		if (mUserModel == null) {
			return null;
		}
		// 请求参数
		Map<String, Object> mapData = new HashMap<String, Object>();
		mapData.put("act", "check_school_info");
		mapData.put("email", mUserModel.getUserName());
		mapData.put("pwd", mUserModel.getUserPassword());
		// 请求model
		RequestModel model = new RequestModel(mapData);

		// 请求并解析成功之后即填充数据
		SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(
				model, new SDAsyncHttpResponseHandler() {

					@Override
					public Object onSuccessInRequestThread(int statusCode,
							Header[] headers, String content) {
						// The reply is parsed on the request thread, and the parsed model is
						// handed to the main-thread callback as its result.
						CheckSchoolModel csmodel = JSON.parseObject(content,
								CheckSchoolModel.class);
						return csmodel;
					}

					@Override
					public void onStartInMainThread(Object result) {
					}

					@Override
					public void onFinishInMainThread(Object result) {

					}

					@Override
					public void onSuccessInMainThread(int statusCode,
							Header[] headers, String content, Object result) {
						CheckSchoolModel actModel = (CheckSchoolModel) result;
						if (SDInterfaceUtil.isActModelNull(actModel)) {
							return;
						}
						if (actModel.getResponse_code() == 1) {
							User_info mUserInfo = actModel.getUser_info();
							// A non-empty msg in user_info makes the failure banner visible with
							// that text, whatever the echo flag.
							if (mUserInfo !=  null) {
								if (!TextUtils.isEmpty(mUserInfo.getMsg())) {
									mLLCreditFailure.setVisibility(View.VISIBLE);
									mCreditFailure.setText(mUserInfo.getMsg());
								}
								// Server data is copied only when no saved model values should be
								// restored.
								if (!isEcho) {
									schoolName = mUserInfo.getUniversity();
									recordOfFormalSchooling = mUserInfo
											.getGraduation();
									entraceTime = mUserInfo.getEnrollment_time();
									graduationTime = mUserInfo
											.getGraduate_time();
									xuexAccount = mUserInfo.getXuex_account();
									xuexPassword = mUserInfo.getXuex_pwd();
									String[] files = mUserInfo.getFiles();
									// The first entry of files is used as the student ID photo
									// reference, and a missing or empty list leaves none.
									mStrImg1 = (files != null && files.length > 0) ? files[0] : null;
									// With no school name on file the widgets are left untouched
									// and findAllDataFromSer records that. Otherwise the server
									// values are shown.
									if (TextUtils.isEmpty(schoolName)) {
										findAllDataFromSer = true;
									} else {
										writeDataFromEdt();
									}
								}

							}

						} else {

							// A failure toast appears only when the server gives no error text.
							if (actModel.getShow_err() == null) {
								SDToast.showToast("获取银行名失败!");

							}
						}

					}
				});
		// 执行请求
		InterfaceServer.getInstance()
				.requestInterface(model, handler, true);

		return null;
	}

}
