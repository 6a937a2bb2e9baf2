/*
 * Collects a user's real name, ID number, bank, bank card number, photo paths, three-level region
 * and address, and posts them to the server as a save_user_info request. onCreate injects the
 * views and builds the four spinners, each with one placeholder entry. If the first credit flag is
 * "1" it skips ahead to the second step; otherwise it fetches the saved record, whose finish
 * callback loads provinces, and each province or city selection loads the next level. The form's
 * string fields are copied to and from the application-wide PersonalInfoModel draft, so a later
 * instance can restore them after the user leaves for the photo screen. Submitting saves the
 * draft, validates, then posts.
 */
package com.caltetra.p2p;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.caltetra.p2p.model.Bank_list;
import com.caltetra.p2p.model.CheckUserModel;
import com.caltetra.p2p.model.CreditsModel;
import com.caltetra.p2p.model.LocalUserModel;
import com.caltetra.p2p.model.PersonalInfoModel;
import com.caltetra.p2p.model.Region;
import com.caltetra.p2p.model.RegionType;
import com.caltetra.p2p.model.RegionsModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.User_info;
import com.caltetra.p2p.model.act.BaseActModel;
import com.caltetra.p2p.model.act.Uc_CenterActModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.utils.IdCard;
import com.caltetra.p2p.utils.SDInterfaceUtil;
import com.caltetra.p2p.utils.SDToast;
import com.caltetra.p2p.utils.SDUIUtil;
import com.caltetra.p2p.utils.UploadUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class NeedMoneyRegisteConfirmActivity extends BaseActivity implements
		View.OnClickListener, UploadUtil.OnUploadProcessListener {
	private static final String TAG = "NeedMoneyRegisteConfirmActivity";
	@ViewInject(id = R.id.act_registe_title)
	private SDSimpleTitleView mTitle = null;
	@ViewInject(id = R.id.act_registe_text1)
	private TextView textView1;
	@ViewInject(id = R.id.act_registe_edt_realname)
	private ClearEditText mEdtRealname = null;
	@ViewInject(id = R.id.act_registe_edt_userno)
	private ClearEditText mEdtUserno = null;
	@ViewInject(id = R.id.act_registe_spn_selectbankname)
	private Spinner mSpnBankName = null;
	@ViewInject(id = R.id.act_registe_edt_bankNumber)
	private ClearEditText mEdtBankNumber = null;

	@ViewInject(id = R.id.act_registe_ll_idcard_upload)
	private LinearLayout mLlIdcardUpload = null;

	@ViewInject(id = R.id.act_registe_spn_selectprovince)
	private Spinner mSpnSelectProvince = null;
	@ViewInject(id = R.id.act_registe_spn_selectcity)
	private Spinner mSpnSelectCity = null;
	@ViewInject(id = R.id.act_registe_spn_selectcounty)
	private Spinner mSpnSelectCounty = null;

	@ViewInject(id = R.id.act_registe_edt_detailaddress)
	private ClearEditText mEdtDetailaddress = null;

	@ViewInject(id = R.id.act_registe_btn_submit)
	private Button mBtnSubmit = null;

	/**
	 * Restored from the draft; decides where back navigation and a successful submit go: the
	 * personal-info display screen when true, the next step when false.
	 */
	private boolean isUpdate = false;
	
	/**
	 * True when the draft already holds entered values; server values then do not overwrite the
	 * local fields, and the bank spinner is restored by ID or by name instead of a fixed index.
	 */
	private boolean isEcho = false;

	private boolean isAuditFailureOrFirst = false;

	private boolean isInit = true;
	
    private boolean echoCityPosition = false;
	
	private boolean echoCountyPostition = false;
	
	
	private ProgressDialog progressDialog;

	/**
	 * Mirror of the form's current values, written by achieveDataFromEdt, by the spinner listeners
	 * and by the server record, and copied to and from the draft.
	 */
	private String realName = null;
	private String idCardNum = null;
	private String bankName = null;
	/**
	 * Bank name taken from the draft, used to find the bank spinner entry again when the server
	 * record has no last bank ID.
	 */
	private String EchoBackName = null;
	private String bankNameID = null;
	private String bankNum = null;

	private String selectProvince = null;
	private String selectProvinceID = null;
	private String selectCity = null;
	private String selectCityID = null;
	private String selectCounty = null;
	private String selectCountyID = null;

	private String detailAddress = null;

	private String positiveInMobilePath = null;
	private String reverseInMobilePath = null;

	/**
	 * Server-side photo paths, from the server record or the draft; validateParams only accepts
	 * the form if at least one of the two is non-empty.
	 */
	private String positiveInServerPath = null;
	private String reverseInServerPath = null;

	/**
	 * Shared draft object from the application; the back button and the submit button call setEcho
	 * on it directly, so it must be set before either is pressed.
	 */
	PersonalInfoModel personalInfo = null;

	private boolean loadProvinceData = false;
	private boolean loadCityData = false;
	private boolean loadCountyData = false;

	/**
	 * Each name list runs in parallel with its ID list: the same index in both describes one
	 * entry, and index 0 is the placeholder with ID "0" until a server list replaces it.
	 */
	private List<String> bankNameList = null;
	private List<String> bankNameIDList = null;
	private List<String> provinceList = null;
	private List<String> provinceIDList = null;
	private List<String> cityList = null;
	private List<String> cityIDList = null;
	private List<String> countyList = null;
	private List<String> countyIDList = null;

	/**
	 * Each adapter wraps its name list object itself, so refilling that list in place and calling
	 * notifyDataSetChanged is enough to update the spinner.
	 */
	private ArrayAdapter<String> bankNameAdapter = null;
	private ArrayAdapter<String> provinceAdapter = null;
	private ArrayAdapter<String> cityAdapter = null;
	private ArrayAdapter<String> countyAdapter = null;
	/**
	 * Holds the region list from the most recent province, city or county response; each response
	 * overwrites it.
	 */
	private List<Region> regionLists = new ArrayList<Region>();
	private boolean uploadDone = false;

	private List<Bank_list> bankList = new ArrayList<Bank_list>();
	
	/**
	 * Credit flags from the application's CreditsModel; onCreate reads index 0, so the list must
	 * hold at least one entry.
	 */
	private List<String> credits = new ArrayList<String>();

	CreditsModel creditsModel = null;

	
	/**
	 * Record from check_user_info; getRegionID reads the saved region IDs from it, and the region
	 * callbacks blank a saved ID once it has been restored.
	 */
	private CheckUserModel actModel = null;
	
	/**
	 * Set when the server record has an empty real name; onCreate checks it before restoring the
	 * draft.
	 */
	private boolean findAllDataFromSer = false;
	
	/**
	 * Spinner indices saved into the draft next to the IDs.
	 */
	private int selectProvincePosition = 0;
	private int selectCityPosition = 0;
	private int selectCountyPosition = 0;
	
	private int selectProvincePosition_New = 0;
	private int selectCityPosition_New = 0;
	private int selectCountyPosition_New = 0;
	
	/**
	 * School names from the get_schools response, passed to the next step as the SCHOOL_NAME_LIST
	 * extra; null until that response arrives.
	 */
	private String[] items;
	
	@ViewInject(id = R.id.ll_credit_failure)
	private LinearLayout mLLCredit_Failure = null;
	@ViewInject(id = R.id.credit_failure)
	private TextView mCredit_Failure = null;
	
	/**
	 * Written by the uc_center success callback; getUcCenterActModel polls finished to know when
	 * mActModel is filled.
	 */
	private Uc_CenterActModel mActModel = null;
	private boolean finished = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be injected before init touches them, and init must build the adapters before
		// any server callback calls notifyDataSetChanged on them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_needmoney_registe_confirm);
		SDIoc.injectView(this);
		// Hidden until the server record carries a message.
		mLLCredit_Failure.setVisibility(View.GONE);
		init();
		
		creditsModel = App.getApplication().getmCreditsModel();
		credits = creditsModel.getCredits();
		// A first flag of "1" sends the user straight to the second step and closes this screen
		// without loading anything.
		if ("1".equals(credits.get(0))) {
			Intent intent = new Intent(this, SecondNeedMoneyRegisteConfirmActivity.class);
			startActivity(intent);
			finish();
		} else {
			personalInfo = App.getApplication().getmPersonalInfo();
			isEcho = personalInfo.isEcho();
			// Starts the saved-record request; its finish callback is what starts the province,
			// city and county loads.
			findAllPersonalInfoFromServer();
			// With a draft present, the draft's values are copied into the fields and the edit
			// boxes.
			if (isEcho && !findAllDataFromSer) {
				getPersonalInfo();
			}
		}	
		
		//根据焦点验证idCardNum
		mEdtUserno.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The ID number is checked only when the field loses focus. The local IdCard check
				// runs first; only a number that passes is sent to the server as check_user_idno,
				// and a response code other than 1 is handled as a rejection.
				if (!hasFocus) {
					idCardNum = mEdtUserno.getText().toString().trim();
					
					if (!TextUtils.isEmpty(idCardNum)) {
						IdCard idcard = new IdCard(idCardNum);
						if (idcard.isCorrect() != IdCard.CORRECT) {
							SDToast.showToast("身份证号不正确！");
						} else {
							LocalUserModel localUser = App.getApplication().getmLocalUser();
							
							if (localUser != null) {
								Map<String, Object> mapData = new HashMap<String, Object>();
								mapData.put("act", "check_user_idno");
								mapData.put("idno", idCardNum);
								mapData.put("email", localUser.getUserName());
								mapData.put("pwd", localUser.getUserPassword());

								RequestModel model = new RequestModel(mapData);
								SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(
										 model, new SDAsyncHttpResponseHandler() {

											@Override
											public Object onSuccessInRequestThread(
													int statusCode, Header[] headers,
													String content) {
												// Parsing runs on the request thread; the parsed
												// model is handed to onSuccessInMainThread as
												// result.
												BaseActModel actModel = JSON.parseObject(content,
														BaseActModel.class);
												return actModel;
											}

											@Override
											public void onStartInMainThread(Object result) {
												
											}

											@Override
											public void onFinishInMainThread(Object result) {
												
											}

											@Override
											public void onSuccessInMainThread(
													int statusCode, Header[] headers,
													String content, Object result) {
												BaseActModel actModel = (BaseActModel) result;
												if (!SDInterfaceUtil
														.isActModelNull(actModel)) {
													if (actModel.getResponse_code() != 1) {
														if (actModel.getShow_err() == null) {
															SDToast.showToast(actModel.getShow_err());
														}
													}
												}
											}
											 
										 });
								 InterfaceServer.getInstance().requestInterface(
										model, handler, true);
								
							}
						}
					}
				}
			}
		});
	}
	

	private void init() {
		// Order matters: initListData creates the list objects that the spinner adapters built in
		// the initSelect calls wrap, and submitClick registers this activity as click listener.
		initTitle();
		initListData();
		submitClick();

		initSelectProvince();
		initSelectCity();
		initSelectCounty();
		initSelectBank();
	}

	private void initTitle() {
		mTitle.setTitle("个人信息");
		mTitle.setLeftButton("返回", R.drawable.ic_header_left,
				new SDSimpleTitleView.OnLeftButtonClickListener() {
					@Override
					public void onLeftBtnClick(View button) {
						// Saves the form into the draft with echo set, so the next instance
						// restores it. In update mode the screen stays open and asks the user to
						// press next.
						personalInfo.setEcho(true);
						savePersonalInfo();
						if (isUpdate) {
							SDToast.showToast("请点击下一步", Toast.LENGTH_SHORT);
						} else {

							NeedMoneyRegisteConfirmActivity.this.finish();
						}
					}
				}, null);
	}

	@Override
	public void onBackPressed() {
		// The base call closes the screen; in update mode the display screen is opened as well.
		super.onBackPressed();
		if (isUpdate) {
			Intent intent1 = new Intent(this, NeedMoneyShowPersonalInfoActivity.class);
			startActivity(intent1);
		}
		finish();
	}

	/**
	 * @Description: 从服务器获取数据前，初始化现居住地列表数据
	 */
	private void initListData() {
		// Fresh lists, each seeded below with its placeholder entry, so spinners can be built
		// before any data arrives.
		provinceList = new ArrayList<String>();
		provinceIDList = new ArrayList<String>();
		cityList = new ArrayList<String>();
		cityIDList = new ArrayList<String>();
		countyList = new ArrayList<String>();
		countyIDList = new ArrayList<String>();
		bankNameList = new ArrayList<String>();
		bankNameIDList = new ArrayList<String>();

		initProvinceListData();
		initCityListData();
		initCountyListData();
		initBankNameListData();
	}

	/**
	 * Returns the saved region ID for one level from actModel: region_lv2 for PROVINCE, lv3 for
	 * CITY, lv4 for COUNTRY (the county level). An empty or "0" value falls back to a fixed
	 * default per level. It returns 0 when actModel or its user info is null, or when parsing
	 * fails. Example: region_lv3 "120" gives 120; region_lv3 "" gives 76.
	 */
	private int getRegionID(RegionType regionType) {

		int regionID = 0;

		try {
			if (actModel != null && actModel.getUser_info() != null) {
				String region = null;
				switch (regionType) {
				case PROVINCE:
					region = actModel.getUser_info().getRegion_lv2();
					break;
				case CITY:
					region = actModel.getUser_info().getRegion_lv3();
					break;
				case COUNTRY:
					region = actModel.getUser_info().getRegion_lv4();
					break;
				default:
					break;
				}
				// Example: "0" counts as unset, so region_lv2 "0" yields the default 6.
				if (!TextUtils.isEmpty(region) && !"0".equals(region)) {
					regionID = Integer.parseInt(region);
				} else {
					switch (regionType) {
					case PROVINCE:
						regionID = 6;
						break;
					case CITY:
						regionID = 76;
						break;
					case COUNTRY:
						regionID = 693;
						break;
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			// A non-numeric saved ID makes parseInt throw; regionID is still 0 at that point, so 0
			// is returned.
			e.printStackTrace();
		}
		return regionID;
	}

	private void initBankNameListData() {
		// The placeholder is added only to an empty list, so calling this again after a failed
		// load does not add a second copy; index 0 then maps to ID "0".
		if (bankNameList.size() == 0) {
			bankNameList.add("选择银行名");
			bankNameIDList.add("0");
 		}
	}

	private void initProvinceListData() {
		if (provinceList.size() == 0) {
			provinceList.add("选择省份");
			provinceIDList.add("0");
		}
	}

	private void initCityListData() {
		if (cityList.size() == 0) {
			cityList.add("选择城市");
			cityIDList.add("0");
		}
	}

	private void initCountyListData() {
		if (countyList.size() == 0) {
			countyList.add("选择县");
			countyIDList.add("0");
		}
	}

	private void submitClick() {
		// Both the upload row and the submit button are dispatched through onClick.
		mLlIdcardUpload.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_registe_ll_idcard_upload:
			// Before leaving for the photo template screen the form is saved into the draft, and
			// this screen is finished so that a new instance restores from the draft.
			if (personalInfo != null) {
				personalInfo.setEcho(true);
				savePersonalInfo();
			}
			Intent iIDPhoto = new Intent(this,
					NeedMoneyRegistIDCardPhotoTemplateActivity.class);
			startActivity(iIDPhoto);
			finish();

			break;
		case R.id.act_registe_btn_submit:
			// The draft is saved before validation, so entered values persist even when validation
			// fails.
			personalInfo.setEcho(true);
			savePersonalInfo();
			if (validateParams()) {
				clickConfirm();
			}
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private synchronized void initSelectBank() {
		bankNameAdapter = new ArrayAdapter<String>(
				NeedMoneyRegisteConfirmActivity.this,
				android.R.layout.simple_spinner_item, bankNameList);
		bankNameAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnBankName.setAdapter(bankNameAdapter);

		// Copies the name and ID at the selected index, keeping bankName and bankNameID paired.
		mSpnBankName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);

				if (bankNameList != null && bankNameList.size() >= position) {
					bankName = bankNameList.get(position);
					bankNameID = bankNameIDList.get(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mSpnSelectProvince.setVisibility(View.VISIBLE);

	}

	@SuppressWarnings("deprecation")
	private synchronized void initSelectProvince() {
		// Selecting a province with an ID above 1 loads its cities; the placeholder ID "0" does
		// not trigger a request.
		provinceAdapter = new ArrayAdapter<String>(
				NeedMoneyRegisteConfirmActivity.this,
				android.R.layout.simple_spinner_item, provinceList);
		provinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnSelectProvince.setAdapter(provinceAdapter);

		mSpnSelectProvince
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						parent.setVisibility(View.VISIBLE);
						// The lists always hold at least the placeholder, so position indexes a
						// real entry. Integer.valueOf needs selectProvinceID to be numeric and
						// non-null.
						selectProvincePosition = position;
						if (provinceList.size() > 0) {
							selectProvince = provinceList.get(position);
						}
						if (provinceIDList.size() > 0) {
							selectProvinceID = provinceIDList.get(position);
						}
						// Example: choosing an entry with ID "6" calls findAllCity("6", the saved
						// city ID or 76).
						if (Integer.valueOf(selectProvinceID) > 1) {
							findAllCity(selectProvinceID,getRegionID(RegionType.CITY));
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		mSpnSelectProvince.setVisibility(View.VISIBLE);
	}

	// 选择城市
	private void initSelectCity() {
		// Same pattern as provinces, one level down: a city with an ID above 1 loads its counties.
		cityAdapter = new ArrayAdapter<String>(
				NeedMoneyRegisteConfirmActivity.this,
				android.R.layout.simple_spinner_item, cityList);
		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnSelectCity.setAdapter(cityAdapter);
		mSpnSelectCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				selectCityPosition = position;
				if (cityList.size() > 0) {
					selectCity = cityList.get(position);
				}
				if (cityIDList.size() > 0) {
					selectCityID = cityIDList.get(position);
				}

				if (Integer.valueOf(selectCityID) > 1) {
					findAllCounty(selectCityID,getRegionID(RegionType.COUNTRY));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mSpnSelectCity.setVisibility(View.VISIBLE);
	}

	// 选择区县
	private void initSelectCounty() {
		// Leaf level: a selection only records the county name, ID and index.
		countyAdapter = new ArrayAdapter<String>(
				NeedMoneyRegisteConfirmActivity.this,
				android.R.layout.simple_spinner_item, countyList);
		countyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnSelectCounty.setAdapter(countyAdapter);

		mSpnSelectCounty
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						parent.setVisibility(View.VISIBLE);
						selectCountyPosition = position;
						if (countyList.size() > 0) {
							selectCounty = countyList.get(position);
						}
						if (countyIDList.size() > 0) {
							selectCountyID = countyIDList.get(position);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		mSpnSelectCounty.setVisibility(View.VISIBLE);
	}

	/**
	 * Requests the top-level regions (parent_id "1") and refills the province lists in place. It
	 * selects the saved province when present, otherwise fixed index 4. The return value is
	 * regionLists as it stands when the call returns; loaded regions reach the spinner through the
	 * callback, not the return value.
	 */
	private synchronized List<Region> findAllProvince(final int provinceID) {
		LocalUserModel localUser = App.getApplication().getmLocalUser();

		RegionsModel regionsModel = new RegionsModel();

		if (localUser != null) {
			Map<String, Object> mapData = new HashMap<String, Object>();
			mapData.put("act", "region");
			mapData.put("parent_id", "1");
			mapData.put("email", localUser.getUserName());
			mapData.put("pwd", localUser.getUserPassword());

			RequestModel model = new RequestModel(mapData);
			SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(
					 model, new SDAsyncHttpResponseHandler() {

						@Override
						public Object onSuccessInRequestThread(
								int statusCode, Header[] headers,
								String content) {
							RegionsModel rmodel = JSON.parseObject(content,
									RegionsModel.class);
							return rmodel;
						}

						@Override
						public void onStartInMainThread(Object result) {
							
						}

						@Override
						public void onFinishInMainThread(Object result) {
							
						}

						@Override
						public void onSuccessInMainThread(
								int statusCode, Header[] headers,
								String content, Object result) {
							RegionsModel actModel = (RegionsModel) result;
							if (!SDInterfaceUtil.isActModelNull(actModel)) {
								if (actModel.getResponse_code() == 1) {
									// Lists are cleared and refilled in place, never replaced,
									// because the adapter holds these same list objects.
									regionLists = actModel.getRegions();
									if (provinceList.size() > 0) {
										removeListItem(provinceList);
										
									}
									if (provinceIDList.size() > 0) {
										removeListItem(provinceIDList);
									}
									for (Region region : regionLists) {
										provinceList.add(region.getName());
										provinceIDList.add(region.getId());
									}
									provinceAdapter.notifyDataSetChanged();
									int idx = provinceIDList.indexOf(String.valueOf(provinceID));

									// Example: a saved provinceID 6 whose ID "6" sits at index 5
									// selects index 5. region_lv2 is blanked so later
									// getRegionID(PROVINCE) calls return the default instead of
									// forcing the saved value again.
									if (provinceID > 0 && idx != -1) {
										NeedMoneyRegisteConfirmActivity.this.actModel.getUser_info().setRegion_lv2("");
										mSpnSelectProvince.setSelection(idx, true);
												
										selectProvincePosition = idx;
										selectProvince = provinceList.get(idx);
										selectProvinceID = provinceIDList.get(idx);
									} else {
										mSpnSelectProvince.setSelection(4, true);
									}
									
									// idx is -1 when the saved ID is not in the list, or 0 when it
									// is the first entry; cities are then requested directly for
									// the current province ID.
									if (idx <= 0) {
										findAllCity(selectProvinceID,getRegionID(RegionType.CITY));
									}
									
								} else {
									if (actModel.getShow_err() == null) {
										SDToast.showToast("获取省分失败!");
										// The placeholder is only re-added if the list is empty,
										// so the spinner keeps a selectable entry.
										initProvinceListData();
										provinceAdapter.notifyDataSetChanged();
									}
								}
							}
						}
					});
			InterfaceServer.getInstance().requestInterface(model, handler, true);
		}
		return regionLists;
	}

	/**
	 * Requests the children of the given province and refills the city lists in place. A saved
	 * city ID present in the result is selected and recorded, and region_lv3 is blanked. When no
	 * saved city matched, counties are loaded directly.
	 */
	private synchronized List<Region> findAllCity(final String provinceID,
			final int cityID) {
		LocalUserModel localUser = App.getApplication().getmLocalUser();
		RegionsModel regionsModel = new RegionsModel();
		if (localUser != null) {
			Map<String, Object> mapData = new HashMap<String, Object>();
			mapData.put("act", "region");
			mapData.put("parent_id", provinceID);
			mapData.put("email", localUser.getUserName());
			mapData.put("pwd", localUser.getUserPassword());

			RequestModel model = new RequestModel(mapData);
			SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(
					model, new SDAsyncHttpResponseHandler() {

						@Override
						public Object onSuccessInRequestThread(
								int statusCode, Header[] headers,
								String content) {
							RegionsModel rmodel = JSON.parseObject(content,
									RegionsModel.class);
							return rmodel;
						}

						@Override
						public void onStartInMainThread(Object result) {
							
						}

						@Override
						public void onFinishInMainThread(Object result) {

						}

						@Override
						public void onSuccessInMainThread(
								int statusCode, Header[] headers,
								String content, Object result) {
							RegionsModel actModel = (RegionsModel) result;
							if (!SDInterfaceUtil.isActModelNull(actModel)) {
								if (actModel.getResponse_code() == 1) {
									regionLists = actModel.getRegions();
									if (cityList.size() > 0) {
										removeListItem(cityList);
									}
									if (cityIDList.size() > 0) {
										removeListItem(cityIDList);
									}
									for (Region region : regionLists) {
										cityList.add(region.getName());
										cityIDList.add(region.getId());
									}
									cityAdapter.notifyDataSetChanged();
									
									// Example: cityID 76 whose ID "76" is at index 2 selects index
									// 2; a cityID missing from the list gives -1 and skips the
									// selection.
									int idx = cityIDList.indexOf(String.valueOf(cityID));
									
									if (cityID > 0 && idx != -1) {
										NeedMoneyRegisteConfirmActivity.this.actModel.getUser_info().setRegion_lv3("");
										mSpnSelectCity.setSelection(idx, true);
										selectCityPosition = idx;
										selectCity = cityList.get(idx);
										selectCityID = cityIDList.get(idx);
									} 
									if (idx <= 0) {
										findAllCounty(selectCityID,getRegionID(RegionType.COUNTRY));
									}
								} else {
									if (actModel.getShow_err() == null) {
										SDToast.showToast("获取城市失败!");
										initCityListData();
										cityAdapter.notifyDataSetChanged();
									}
								}
							}
						}
					});
			InterfaceServer.getInstance().requestInterface(model, handler, true);
		}
		return regionLists;
	}

	/**
	 * Requests the children of the given city and refills the county lists in place, selecting the
	 * saved county when its ID is present; as the last level it starts no further request.
	 */
	private synchronized List<Region> findAllCounty(final String cityID,
			final int countryID) {
		LocalUserModel localUser = App.getApplication().getmLocalUser();
		RegionsModel regionsModel = new RegionsModel();

		if (localUser != null) {
			Map<String, Object> mapData = new HashMap<String, Object>();
			mapData.put("act", "region");
			mapData.put("parent_id", cityID);
			mapData.put("email", localUser.getUserName());
			mapData.put("pwd", localUser.getUserPassword());

			RequestModel model = new RequestModel(mapData);
			SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(
					 model, new SDAsyncHttpResponseHandler() {

						@Override
						public Object onSuccessInRequestThread(
								int statusCode, Header[] headers,
								String content) {
							RegionsModel rmodel = JSON.parseObject(content,
									RegionsModel.class);
							return rmodel;
						}

						@Override
						public void onStartInMainThread(Object result) {
						}

						@Override
						public void onFinishInMainThread(Object result) {
							
						}

						@Override
						public void onSuccessInMainThread(
								int statusCode, Header[] headers,
								String content, Object result) {
							RegionsModel actModel = (RegionsModel) result;
							if (!SDInterfaceUtil.isActModelNull(actModel)) {
								if (actModel.getResponse_code() == 1) {
									regionLists = actModel.getRegions();
									if (countyList.size() > 0) {
										removeListItem(countyList);
									}
									if (countyIDList.size() > 0) {
										removeListItem(countyIDList);
									}
									for (Region region : regionLists) {
										countyList.add(region.getName());
										countyIDList.add(region.getId());
									}
									countyAdapter.notifyDataSetChanged();
									int idx = countyIDList.indexOf(String.valueOf(countryID));
									if (countryID > 0 && idx!= -1) {
										NeedMoneyRegisteConfirmActivity.this.actModel.getUser_info().setRegion_lv3("");
										mSpnSelectCounty.setSelection(idx, true);
										selectCountyPosition = idx;
										selectCounty = countyList.get(idx);
										selectCountyID = countyIDList.get(idx);
									}
								} else {
									if (actModel.getShow_err() == null) {
										SDToast.showToast("获取城市失败!");
										initCountyListData();
										countyAdapter.notifyDataSetChanged();
									}
								}
							}
						}
					});
			InterfaceServer.getInstance().requestInterface(model, handler, true);
		}
		return regionLists;
	}

	/**
	 * Empties the list in place; callers depend on keeping the same object because the spinner
	 * adapters hold references to it.
	 */
	public static void removeListItem(List<String> list) {
		list.clear();
		List<String> tempList = new ArrayList<String>();
	}

	/**
	 * @Description: 请求学校名称列表
	 */
	private void goToRegister() {
		Map<String, Object> mapData = new HashMap<String, Object>();
		mapData.put("act", "get_schools");

		RequestModel model = new RequestModel(mapData);
		model.setmResponseDataType(2);
		SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(
				model, new SDAsyncHttpResponseHandler() {

					private Dialog nDialog = null;

					@Override
					public Object onSuccessInRequestThread(int statusCode,
							Header[] headers, String content) {
						String[] ss = null;
						try {
							ss = content.split(",");
						} catch (Exception e) {
						}
						return ss;
					}

					@Override
					public void onStartInMainThread(Object result) {
						nDialog = mDialogUtil.showLoading(
								"正在请求数据...");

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
						items = (String[]) result;
					}
				});
		InterfaceServer.getInstance().requestInterface(model, handler, true);
	}

	private void achieveDataFromEdt() {
		// Text is taken untrimmed, unlike the focus check on the ID field, which trims.
		realName = mEdtRealname.getText().toString();
		idCardNum = mEdtUserno.getText().toString();
		bankNum = mEdtBankNumber.getText().toString();
		detailAddress = mEdtDetailaddress.getText().toString();
	}

	private void savePersonalInfo() {
		// Reads the edit boxes first so the draft gets current text, then copies every form field,
		// the spinner indices and the photo paths; echo is always set to true here.
		achieveDataFromEdt();

		// 储存至对象
		personalInfo.setRealName(realName);
		personalInfo.setIdCardNum(idCardNum);
		personalInfo.setBankName(bankName);
		personalInfo.setBankNameID(bankNameID);
		personalInfo.setBankNum(bankNum);
		personalInfo.setDetailAddress(detailAddress);
		// 储存地区信息
		personalInfo.setSelectProvince(selectProvince);
		personalInfo.setSelectProvinceId(selectProvinceID);
		personalInfo.setSelectCity(selectCity);
		personalInfo.setSelectCityId(selectCityID);
		personalInfo.setSelectCounty(selectCounty);
		personalInfo.setSelectCountyId(selectCountyID);
		personalInfo.setUpdate(isUpdate);
		personalInfo.setEcho(true);
		//保存选择的下标索引
		personalInfo.setSelectProvincePosition(selectProvincePosition);
		personalInfo.setSelectCityPosition(selectCityPosition);
		personalInfo.setSelectCountyPosition(selectCountyPosition);
		personalInfo.setPositiveInServerPath(positiveInServerPath);
		personalInfo.setReverseInServerPath(reverseInServerPath);
	}

	private synchronized void getPersonalInfo() {
		// Reverse of savePersonalInfo: loads the draft into the fields and writes the text values
		// into the edit boxes. The bank spinner is reselected later from EchoBackName in the
		// server callback.
		realName = personalInfo.getRealName();
		idCardNum = personalInfo.getIdCardNum();
		EchoBackName = personalInfo.getBankName();
		bankName = personalInfo.getBankName();
		bankNameID = personalInfo.getBankNameID();
		bankNum = personalInfo.getBankNum();
		detailAddress = personalInfo.getDetailAddress();

		selectProvince = personalInfo.getSelectProvince();
		selectProvinceID = personalInfo.getSelectProvinceId();
		selectCity = personalInfo.getSelectCity();
		selectCityID = personalInfo.getSelectCityId();
		selectCounty = personalInfo.getSelectCounty();
		selectCountyID = personalInfo.getSelectCountyId();
		isUpdate = personalInfo.isUpdate();
		isEcho = personalInfo.isEcho();

		positiveInServerPath = personalInfo.getPositiveInServerPath();
		reverseInServerPath = personalInfo.getReverseInServerPath();
		//获取选择的下标索引
		selectProvincePosition = personalInfo.getSelectProvincePosition();
		selectProvincePosition_New = personalInfo.getSelectProvincePosition();
		selectCityPosition = personalInfo.getSelectCityPosition();
		selectCityPosition_New = personalInfo.getSelectCityPosition();
		selectCountyPosition = personalInfo.getSelectCountyPosition();
		selectCountyPosition_New = personalInfo.getSelectCountyPosition();
		
		writeDataToEdt();

	}

	/**
	 * @Description: 将已填写数据写入编辑框中
	 */
	private void writeDataToEdt() {
		mEdtRealname.setText(realName);
		mEdtUserno.setText(idCardNum);
		mEdtBankNumber.setText(bankNum);
		mEdtDetailaddress.setText(detailAddress);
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

	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;

	private boolean validateParams() {
		// 验证填写的数据
		achieveDataFromEdt();

		// 验证真实姓名
		if (TextUtils.isEmpty(realName)) {
			SDToast.showToast("姓名不能为空!");
			SDUIUtil.showInputMethod(this, mEdtRealname, true);
			return false;
		}
		// 验证身份证号码
		else if (TextUtils.isEmpty(idCardNum)) {
			SDToast.showToast("身份证号不能为空!");
			SDUIUtil.showInputMethod(this, mEdtUserno, true);
			return false;
		}
		IdCard idcard = new IdCard(idCardNum);
		if (idcard.isCorrect() != IdCard.CORRECT) {
			SDToast.showToast("身份证号不正确！");
			SDUIUtil.showInputMethod(this, mEdtUserno, true);
			return false;
		}
		// 判断银行卡类名
		else if (TextUtils.isEmpty(bankName)) {
			SDToast.showToast("银行卡开户行不能为空!");
			return false;
		}
		// 判断银行卡号码
		else if (TextUtils.isEmpty(bankNum)) {
			SDToast.showToast("银行卡账号不能为空!");
			SDUIUtil.showInputMethod(this, mEdtBankNumber, true);
			return false;
		}
		//请求中是否上传过照片
		else if (TextUtils.isEmpty(positiveInServerPath)
				&& TextUtils.isEmpty(reverseInServerPath)) {
			SDToast.showToast("请先上传身份证照片！");
			return false;
		}
		// 判断详细地址
		else if (TextUtils.isEmpty(detailAddress)) {
			SDToast.showToast("请输入详细地址！");
			SDUIUtil.showInputMethod(this, mEdtDetailaddress, true);
			return false;
		} else if ("选择省份".equals(selectProvince) && "选择城市".equals(selectCity)
				&& "选择县".equals(selectCounty)) {
			SDToast.showToast("请选择省或城市或县（区）");
			return false;
		}

		return true;
	}

	/**
	 * Writes uploadDone under the activity's lock.
	 */
	private synchronized void setUploadStatus(boolean isDone) {
		uploadDone = isDone;
	}

	/**
	 * @Description: 点击提交申请按钮
	 */
	private void clickConfirm() {
		
		// Nothing is sent when there is no local user.
		LocalUserModel user = App.getApplication().getmLocalUser();
		if (user != null) {
			Map<String, Object> mapData = new HashMap<String, Object>();
			mapData.put("act", "save_user_info");
			mapData.put("email",user.getUserName());
			mapData.put("pwd",user.getUserPassword());
			mapData.put("real_name", realName);
			mapData.put("idno", idCardNum);
			mapData.put("bankzone", bankName);
			mapData.put("bankcard", bankNum);
			mapData.put("id_photo_1", positiveInServerPath);
			mapData.put("id_photo_2", reverseInServerPath);
			// Level 1 is fixed at 1, the same parent_id used to request the province list.
			mapData.put("region_lv1", 1);
			mapData.put("region_lv2", selectProvinceID);
			mapData.put("region_lv3", selectCityID);
			mapData.put("region_lv4", selectCountyID);
			mapData.put("address", detailAddress);
			RequestModel model = new RequestModel(mapData);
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
							nDialog = mDialogUtil.showLoading(
									"请稍候...");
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
							if (!SDInterfaceUtil.isActModelNull(p)) {
								// Code 1 is success: the user is sent to the display screen in
								// update mode (and the draft's update flag cleared) or to the
								// second step with the school list. An SDBaseEvent with code 1 is
								// then posted on the EventBus, the local user is refreshed, and
								// this screen is closed.
								if (p.getResponse_code() == 1) {
									if (isUpdate) {
										Intent intent1 = new Intent(NeedMoneyRegisteConfirmActivity.this, NeedMoneyShowPersonalInfoActivity.class);
										startActivity(intent1);
										personalInfo.setUpdate(false);
									} else {
										Intent intent2 = new Intent(
												NeedMoneyRegisteConfirmActivity.this,
												SecondNeedMoneyRegisteConfirmActivity.class);
										intent2.putExtra("SCHOOL_NAME_LIST",items);
										startActivity(intent2);
									}
									EventBus.getDefault().post(new SDBaseEvent(null, 1));
									CommonInterface.refreshLocalUser();
									SDToast.showToast("个人信息已提交系统审核");
									finish();

								} else {
									// A server message is shown when present; the fallback toast
									// is shown only when the message is null.
									if (!TextUtils.isEmpty(p.getShow_err())) {
										SDToast.showToast(p.getShow_err());
									} else {
										if (p.getShow_err() == null) {
											SDToast.showToast("保存失败!");
										}
									}
								}
							}

						}
					});

			InterfaceServer.getInstance().requestInterface(model, handler, true);
		}

	}

	/**
	 * @Description: 从服务器端获取已提交的个人信息记录
	 */
	private synchronized List<CheckUserModel> findAllPersonalInfoFromServer() {
		LocalUserModel localUser = App.getApplication().getmLocalUser();
		if (localUser != null) {
			Map<String, Object> mapData = new HashMap<String, Object>();
			mapData.put("act", "check_user_info");
			mapData.put("email", localUser.getUserName());
			mapData.put("pwd", localUser.getUserPassword());

			RequestModel model = new RequestModel(mapData);
			SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(
					model, new SDAsyncHttpResponseHandler() {

						@Override
						public Object onSuccessInRequestThread(
								int statusCode, Header[] headers,
								String content) {
							CheckUserModel cumodel = JSON.parseObject(content,
									CheckUserModel.class);
							return cumodel;
						}

						@Override
						public void onStartInMainThread(Object result) {
						}

						@Override
						public void onFinishInMainThread(Object result) {
							// The region cascade starts from here, using the saved province ID
							// from actModel or its default.
							findAllProvince(getRegionID(RegionType.PROVINCE));
						}

						@SuppressWarnings("static-access")
						@Override
						public void onSuccessInMainThread(
								int statusCode, Header[] headers,
								String content, Object result) {
							actModel = (CheckUserModel) result;
							if (!SDInterfaceUtil.isActModelNull(actModel)) {
								if (actModel.getResponse_code() == 1) {
									bankList = actModel.getBank_list();
									// The bank lists are replaced only when the server returns a
									// non-empty bank list; otherwise the placeholder stays.
									if (bankList != null && bankList.size() > 0) {
										if (bankNameList.size() > 0) {
											removeListItem(bankNameList);
										}
										if (bankNameIDList.size() > 0) {
											removeListItem(bankNameIDList);
										}
										for (Bank_list bl : bankList) {
											bankNameList.add(bl.getName());
											bankNameIDList.add(bl.getId());
										}
										bankNameAdapter.notifyDataSetChanged();
										if (!isEcho) {
											// Without a draft, the bank spinner starts at fixed
											// index 3.
											mSpnBankName.setSelection(3, true);		
										}
									}
									
									User_info mUserInfo = actModel
											.getUser_info();
									if (mUserInfo != null) {
										if (!isEcho) {
											detailAddress = mUserInfo.getAddress();
										}
										String msg = mUserInfo.getMsg();
										// A non-empty message from the server record reveals the
										// failure row and shows that message.
										if (!TextUtils.isEmpty(msg)) {
											mLLCredit_Failure.setVisibility(View.VISIBLE);
											mCredit_Failure.setText(msg);
										}
										
										// Without a draft, every form field comes from the server
										// record; with a draft, the draft's values are kept.
										if (!isEcho) {
											realName = mUserInfo.getReal_name();
											idCardNum = mUserInfo.getIdno();
											bankNameID = mUserInfo.getLast_bank_id();
											bankNum = mUserInfo.getLast_bankcard();
											selectProvinceID = mUserInfo
													.getRegion_lv2();
											selectCityID = mUserInfo
													.getRegion_lv3();
											selectCountyID = mUserInfo
													.getRegion_lv4();
											// The first file is taken as the front photo path, and
											// the second as the back only when exactly two files
											// are present.
											if (mUserInfo.getFiles().length == 0) {
												SDToast.showToast("没有照片",
														Toast.LENGTH_SHORT);
											} else if (mUserInfo.getFiles().length > 0) {
												positiveInServerPath = mUserInfo
														.getFiles()[0];
												if (mUserInfo.getFiles().length == 2) {
													reverseInServerPath = mUserInfo
															.getFiles()[1];
												}
											}
										} else {
											// With a draft, the bank spinner is reselected by the
											// server's last bank ID, or by the draft's bank name
											// when that ID is empty.
											if (!TextUtils.isEmpty(mUserInfo.getLast_bank_id())) {
												if (bankNameIDList != null) {
													int b = bankNameIDList
															.indexOf(mUserInfo.getLast_bank_id());
													mSpnBankName.setSelection(b, true);
												}
											} else {
												if (!TextUtils
														.isEmpty(EchoBackName)) {
													int a = bankNameList
															.indexOf(EchoBackName);
													mSpnBankName.setSelection(a, true);
												}
											}
										}
									
										// An empty real name marks that the server holds no usable
										// record; otherwise the fields are written into the edit
										// boxes, and without a draft the bank is selected by the
										// server's last bank zone name.
										if (TextUtils.isEmpty(realName)) {
											findAllDataFromSer = true;
										} else {
											writeDataToEdt();
											if (!isEcho) {
												int location = bankNameList.indexOf(mUserInfo.getLast_bankzone());
												mSpnBankName.setSelection(location, true);
											}
										}	
									} else {
										if (isEcho) {
											if (!TextUtils.isEmpty(EchoBackName)) {
												int a = bankNameList.indexOf(EchoBackName);
												mSpnBankName.setSelection(a, true);
											}
										}
									}
								} else {
									// A non-1 response with no server message toasts and closes
									// the screen.
									if (actModel.getShow_err() == null) {
										SDToast.showToast("请检查网络!");
										finish();
									}
								}
							}
						}
					});
			InterfaceServer.getInstance().requestInterface(model, handler, true);
		}
		return null;
	}
	
	/**
	 * Sends uc_center and then blocks the calling thread, polling every 100 ms for up to 10
	 * seconds until the success callback sets finished. It returns mActModel, which keeps its
	 * previous value, null at first, if the callback has not run in time. finished stays true once
	 * set, so later calls stop after the first sleep.
	 */
	private Uc_CenterActModel getUcCenterActModel() {
		LocalUserModel localUser = App.getApplication().getmLocalUser();
		Map<String, Object> mapData = new HashMap<String, Object>();
		mapData.put("act", "uc_center");
		mapData.put("email", localUser.getUserName());
		mapData.put("pwd", localUser.getUserPassword());
		
		RequestModel model = new RequestModel(mapData);
		SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(
				model, new SDAsyncHttpResponseHandler() {
					@Override
					public Object onSuccessInRequestThread(int statusCode,
							Header[] headers, String content) {
						Uc_CenterActModel model = JSON.parseObject(
								content, Uc_CenterActModel.class);
						return model;
					}

					@Override
					public void onStartInMainThread(Object result) {
						showLoadingDialog("请稍候...");
					}

					@Override
					public void onFinishInMainThread(Object result) {
						hideLoadingDialog();
					}

					@Override
					public void onSuccessInMainThread(int statusCode,
							Header[] headers, String content, Object result) {

						Uc_CenterActModel actModel = (Uc_CenterActModel) result;
						mActModel = actModel;
						finished = true;
					}
				});

		InterfaceServer.getInstance().requestInterface(model, handler, true);

		// 等待请求完成，最多等待10秒
		long maxTime = System.currentTimeMillis() + 10 * 1000;
		// Example: 10 * 1000 ms at 100 ms per sleep allows about 100 polls before the deadline
		// ends the loop.
		do {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
		} while (System.currentTimeMillis() <= maxTime && !finished);
		return mActModel;
	}
}
