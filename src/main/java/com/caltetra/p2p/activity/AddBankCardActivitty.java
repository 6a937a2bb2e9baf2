/*
 * Collects a real name, ID number, card number, bank and account-opening region and posts them to
 * Account/PostBankInfo to bind a bank card, opening a success screen when the server answers with
 * data "1". initView starts a real-name request that can prefill and lock the name and ID inputs.
 * It also loads a bank list into a bottom picker popup, can prefill every field from intent
 * extras, and groups a local address file into province-keyed maps on a worker thread. The bank
 * picker and the region wheel popup share mPopWindow, lp and the complete field. Their choices
 * land in bank_pid, fuiou_bank_code, bank_city, mCurrentRegionId and the current province and city
 * names, which the submit step reads. Every input change re-runs openBtnStatus, and next
 * re-validates through checkEmpty before openFuiouAccount converts the ids and sends the request.
 */
package com.caltetra.p2p.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.p2p.R;
import com.caltetra.p2p.WheelAdapter.ArrayWheelAdapter;
import com.caltetra.p2p.domain.AuthenBean;
import com.caltetra.p2p.domain.HomeBean;
import com.caltetra.p2p.domain.RealInfo;
import com.caltetra.p2p.domain.UserInfoBean;
import com.caltetra.p2p.interfaces.BankCardListClickListener;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.OnWheelChangedListener;
import com.caltetra.p2p.interfacesimplements.BankListImpl;
import com.caltetra.p2p.interfacesimplements.GetBankCardInfoImpl;
import com.caltetra.p2p.interfacesimplements.GetbankCardTypeImpl;
import com.caltetra.p2p.model.BankCardTypeModel;
import com.caltetra.p2p.model.BankListModel;
import com.caltetra.p2p.model.FuiouAddressModel;
import com.caltetra.p2p.model.UserBankCardListModel;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.DialogAddUtils;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.JsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.OnDialogClickListener;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;
import com.caltetra.p2p.view.PickerView;
import com.caltetra.p2p.view.cascadingview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加银行卡
 *
 */
public class AddBankCardActivitty extends MeBaseActivity implements View.OnClickListener, OnWheelChangedListener {

    private LinearLayout bank_name_linear;
    private LinearLayout open_city_linear;
    /**
     * Request code matched in onActivityResult; a RESULT_OK reply under it copies the bankname
     * extra into the bank name field.
     */
    private static final int REQUESTODE_NAME = 1;
    private static final int REQUESTODE_CITY = 2;
    private static final int REQUESTODE_BRANCH = 3;
    /**
     * Bank picker content, inflated once in initView and reused each time showPopupWindow wraps it
     * in a new PopupWindow.
     */
    private View popupView;
    private TextView bank_name;
    private EditText bankcard_number;
    private TextView open_region;
    private TextView cancel;
    private TextView complete;
    private TextView next;
    /**
     * Holds whichever popup was shown last, bank picker or region wheels; cancel and complete
     * handlers dismiss through this field, so they act on the current popup.
     */
    private PopupWindow mPopWindow;
    /**
     * Window attributes shared by both popups: alpha is set to 0.5 when one opens and back to 1 in
     * its dismiss listener.
     */
    private WindowManager.LayoutParams lp;
    private RealInfo realInfo;
    private DialogAddUtils dialogAddUtils;
    private EditText realName;
    private EditText idno;
    private TextView tuoguan_agreement;
    /**
     * Bank city code of the chosen region, written by updateAreas, the intent extras or
     * getBankCardInfo; openFuiouAccount parses it to an int and sends -1 when it is empty.
     */
    protected String bank_city;
    private WheelView city;

    /**
     * 各省的开户城市id Map
     */
    protected Map<String, String[]> mCitisIdsMap = new HashMap<String, String[]>();
    /**
     * 初始化地区id Map
     */
    protected Map<String, String[]> mRegionIdsMap = new HashMap<String, String[]>();
    private TextView cancle;
    /**
     * Region id string of the selected city; openFuiouAccount parses it and sends -1 when it is
     * empty.
     */
    protected String mCurrentRegionId;
    /**
     * Spinner inside the bank picker popup, shown while the bank list loads and hidden on success,
     * on failure or after a failed submit.
     */
    private ProgressBar progressBar;
    private WheelView province;

    private static final String TAG = "AddBankCardActivitty";

    /**
     * Copies of the name and ID number, taken from the inputs only at submit time.
     */
    private String real_name="";
    private String idnoStr;
    /**
     * Holds the recommend extra, or null when the intent lacks it; postBankInfo compares it with
     * "recommend" after a successful bind.
     */
    private String notice="";
    /**
     * Bank name picker inside popupView; it starts with null data and is filled when the bank list
     * arrives.
     */
    private PickerView pickerView;
    private List<String> banknameList;
    /**
     * Bank rows from the last successful list load; the picker confirm callback searches it by
     * name to find bank_pid and fuiou_bank_code.
     */
    private List<BankListModel.BankListBean> list;
    private HomeBean homeBean;
    /**
     * The sign extra, false by default, forwarded unchanged to the success screen.
     */
    private boolean issign=false;
    /**
     * Label in the region popup showing the province and city currently under the wheels; it is
     * bound only once showOpenCityPopupWindow has run.
     */
    private TextView current_address_tv;
    private AuthenBean authenBean;
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_add_bank_card_activitty);
        baseInitView();
        setTitleBarDark(false);
        // Extras are read before initView so notice and issign are set before any submit can
        // happen.
        Intent intent=getIntent();
        if (intent!=null){
            notice=intent.getStringExtra("recommend");
            issign=intent.getBooleanExtra("sign",false);
        }
        initView();
    }

    /**
     * Request code shared by onCall and onRequestPermissionsResult so that a granted permission
     * resumes the call.
     */
    private static final int REQUEST_CODE_ASK_CALL_PHONE = 1111;

    /**
     * 拨打电话
     */
    private void onCall() {
        // From API 23 the CALL_PHONE permission is checked at run time; if it is missing, only the
        // request is made here and the call starts in onRequestPermissionsResult once the user
        // grants it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断当前系统版本，6.0以前系统可以直接拨打，6.0以及6.0以后版本需要用户授权
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                Intent mIntent = new Intent(Intent.ACTION_CALL);
                // The number comes from the customer_service_phone_num string resource.
                mIntent.setData(Uri.parse("tel:" + getString(R.string.customer_service_phone_num)));
                startActivity(mIntent);
            }
        } else { //系统版本低于6.0
            Intent mIntent = new Intent(Intent.ACTION_CALL);
            mIntent.setData(Uri.parse("tel:" + getString(R.string.customer_service_phone_num)));
            startActivity(mIntent);
        }
    }


    /**
     * Binds views and wires click and text listeners, then starts the real-name request and the
     * bank list load, applies any prefill extras and finally starts the address parse.
     */
    private void initView() {
        setTitleText(getResources().getString(R.string.add_bankcard_title));
        setBackClick();
        realName = (EditText) findViewById(R.id.realname);
        idno = (EditText) findViewById(R.id.idno);
        bankcard_number = (EditText) findViewById(R.id.bankcard_number);
        bank_name = (TextView) findViewById(R.id.bank_name);
        open_region = (TextView) findViewById(R.id.open_region);
        next = (TextView) findViewById(R.id.next);
        tuoguan_agreement = (TextView) findViewById(R.id.tuoguan_account_agreement);

        bank_name_linear = (LinearLayout) findViewById(R.id.bank_name_linear);
        open_city_linear = (LinearLayout) findViewById(R.id.open_city_linear);
        tuoguan_agreement.setOnClickListener(this);
        bank_name_linear.setOnClickListener(this);
        open_city_linear.setOnClickListener(this);
        next.setOnClickListener(this);
        // The picker content is inflated once here; showPopupWindow only wraps it in a new
        // PopupWindow each time.
        popupView = LayoutInflater.from(this).inflate(R.layout.choose_city_poplayout, null);
        pickerView= (PickerView) popupView.findViewById(R.id.pickerView);
        // The picker starts empty; getBankInfo fills it once the list has loaded.
        pickerView.setData(null);

        progressBar = (ProgressBar) popupView.findViewById(R.id.progressBar);
        cancel = (TextView) popupView.findViewById(R.id.cancel);
        complete = (TextView) popupView.findViewById(R.id.complete);
        // getBankInfo's success handler replaces this listener on complete, so the complete case
        // in onClick only runs before the list has loaded or after a failed load.
        complete.setOnClickListener(this);
        cancel.setOnClickListener(this);
        addTextChangedListener();
        getRealInfo();
        // Requests the first page with up to 100 banks. The callback runs when the user confirms a
        // bank in the picker, with only the name argument filled.
        getBankInfo(1, 100, new BankCardListClickListener() {
            @Override
            public void confirm(String bankname,String pid,String bank_id) {
                bank_name.setText(bankname);
                // Looks up the chosen name in list to set bank_pid and fuiou_bank_code. The loop
                // does not stop at a match, so with duplicate names the last row wins; with no
                // match both keep their earlier values.
                for (int i=0;i<list.size();i++){
                    if (list.get(i).getName().equals(bankname)){
                        bank_pid=list.get(i).getBank_id();
                        Log.e("TAG", "----bank_pid------"+bank_pid);
                        fuiou_bank_code=list.get(i).getFuiou_bank_code();

                    }
                }
            }
        });
        try {
            // A non-empty bank_card_list extra marks entry from the bank card list screen; the
            // other extras then prefill every field and the ids that postBankInfo sends.
            String bank_card_list=getIntent().getStringExtra("bank_card_list");
            if (!TextUtils.isEmpty(bank_card_list)){
                // This local real_name hides the field of the same name; the field itself is only
                // set at submit.
                String real_name=getIntent().getStringExtra("realName");
                String idNo=getIntent().getStringExtra("idNo");
                String bankNo=getIntent().getStringExtra("bankNo");
                String bankName=getIntent().getStringExtra("bankName");
                bank_pid=getIntent().getStringExtra("bankId");
                Log.e("TAG", "----bank_pid------"+bank_pid);
                fuiou_bank_code=getIntent().getStringExtra("fuiou_bank_code");
                mCurrentRegionId=getIntent().getStringExtra("regionId");
                bank_city=getIntent().getStringExtra("bankCity");
                realName.setText(real_name);
                idno.setText(idNo);
                bankcard_number.setText(bankNo);
                bank_name.setText(bankName);
                // Personal values are masked in the log; only the ids, the city code and the bank
                // name appear.
                LogUtil.e(TAG,"从银行卡列表传入：\n"+"real_name:***\n"+"id_no:***\n"
                        +"card_no:***\n"+"region_id:"+mCurrentRegionId+"\n"+"bank_city:"+bank_city+"\n"
                        +"bank_name:"+bankName+"\n"+"bank_id:"+bank_pid+"\n"+"fuiou_bank_code:"+fuiou_bank_code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.e("----------phone"+PreferenceUtils.getString(this,"user_phone",""));
        try {
            // Any exception from reading or parsing the address file is caught here, leaving the
            // region wheels without data.
            initAddressData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the stored token to Authen/GetRealInfo. With State true it hides the loader and reads
     * the data object into RealInfo; a non-empty OpenFuYouMessage opens a dialog whose button
     * places a call to customer service. With State false the server's Msg is toasted.
     */
    private void getRealInfo() {

        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        LogUtils.e("------toekn----" + (TextUtils.isEmpty(PreferenceUtils.getString(this, "token", "")) ? "empty" : "***"));
        showLoading();
        VolleyRequest.RequestPost("Authen/GetRealInfo", "cancel", mLoginMap, new VolleyInterface(this,
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state=jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        JSONObject jsonObject1=jsonObject.getJSONObject("data");
                        if (jsonObject1!=null){
                            realInfo= GsonUtils.GsonToBean(jsonObject1.toString(),RealInfo.class);
                            // The two inputs are filled and locked only when both values are
                            // present; if either is empty the user can still type both. A response
                            // carrying both overwrites any intent prefill.
                            if (!TextUtils.isEmpty(realInfo.getRealName())&&!TextUtils.isEmpty(realInfo.getCredentialsNum())){
                                realName.setText(realInfo.getRealName());
                                idno.setText(realInfo.getCredentialsNum());
                                realName.setEnabled(false);
                                idno.setEnabled(false);
                            }
                            if (!TextUtils.isEmpty(realInfo.getOpenFuYouMessage())&&!"".equals(realInfo.getOpenFuYouMessage())){
                                dialogAddUtils = new DialogAddUtils(AddBankCardActivitty.this);
                                dialogAddUtils.initDialog(realInfo.getOpenFuYouMessage(), 0);
                                dialogAddUtils.setOnDialogClickListener(new OnDialogClickListener() {
                                    @Override
                                    public void onDialogClick(View v, int positon) {
                                        onCall();
                                        dialogAddUtils.hideDialog();
                                    }
                                });
                                dialogAddUtils.showDialog(0);
                            }

                        }
                    } else {
                        ToastUtils.showLong(AddBankCardActivitty.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Any network error shows a fixed failure toast and drops the loader.
                ToastUtils.showLong(AddBankCardActivitty.this, "请求失败");
                hideLoading();
            }
        });


    }

    /**
     * 输入框内容变化监听事件
     */
    private void addTextChangedListener() {
        // Each of the five watchers recomputes the button state on every change, so the next
        // button follows the fields whether they are typed or set from code by prefills and picker
        // results.
        realName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                openBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        idno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                openBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        bankcard_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                openBtnStatus();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // bank_name and open_region are set only from code, but a TextWatcher still fires on
        // setText, so picker and region choices also refresh the button.
        bank_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                openBtnStatus();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        open_region.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                openBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * 开户按钮状态
     */
    private void openBtnStatus() {

        // All five values must be non-empty for the button to get the active background and become
        // clickable; a value of only spaces counts as filled because nothing is trimmed here.
        // checkEmpty tests the same five fields in the same order.
        if (!TextUtils.isEmpty(realName.getText().toString())
                && !TextUtils.isEmpty(idno.getText().toString())
                && !TextUtils.isEmpty(bankcard_number.getText().toString())
                && !TextUtils.isEmpty(bank_name.getText().toString())
                && !TextUtils.isEmpty(open_region.getText().toString())) {
            next.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
            next.setClickable(true);
        } else {
            next.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_light_green_bg));
            next.setClickable(false);
        }

    }

    /**
     * Bank id of the chosen bank, kept as text. It must hold digits when openFuiouAccount runs,
     * because it is parsed there with Integer.parseInt. The picker callback, the intent extras,
     * getBankCardType or getBankCardInfo set it.
     */
    private String bank_pid="";
    /**
     * Bank code sent as parent_bank_id; it is set from the same sources as bank_pid.
     */
    private String fuiou_bank_code="";

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tuoguan_account_agreement:
                startWebViewActivity("富友托管须知","https://www.lending-site.example/special/app/protocol/fuyou_protocol_borrow.html");
                break;
            case R.id.bank_name_linear:
                Util.hideInputWindow(AddBankCardActivitty.this);
                showPopupWindow();
                break;
            case R.id.open_city_linear:
                Util.hideInputWindow(AddBankCardActivitty.this);
                showOpenCityPopupWindow();
                //卡号未填写时提示需补全的信息
                if (TextUtils.isEmpty(bankcard_number.getText().toString())){
                    if (checkEmpty()) {
                        openFuiouAccount();
                    }
                }
                break;
            // complete has no break and falls through to cancel: both just dismiss the current
            // popup.
            case R.id.complete:

            case R.id.cancel:
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.next:
                // checkEmpty repeats the five checks before anything is sent, toasting the first
                // missing field.
                if (checkEmpty()) {
                    openFuiouAccount();
                }
                break;
        }
    }

    /**
     * Passes the title and URL to WebViewActivity as extras and plays the right-enter, left-out
     * transition.
     */
    private void startWebViewActivity(String title, String url) {
        Intent intent = new Intent(AddBankCardActivitty.this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
    }

    /**
     * 开户操作
     */
    private void openFuiouAccount() {
        // Registers this activity in ActivityCollector, reads the inputs (only the card number is
        // trimmed) and converts the codes to ints with -1 for empty: mCurrentRegionId "" and
        // bank_city "12" give region_id -1 and bank_city_other 12.
        ActivityCollector.addActivity(this);
        real_name = realName.getText().toString();
        idnoStr = idno.getText().toString();
        String bankNumber = bankcard_number.getText().toString().trim();
        int region_id=-1;
        if (!TextUtils.isEmpty(mCurrentRegionId)){
            region_id=Integer.parseInt(mCurrentRegionId);
        }

        int bank_city_other=-1;
        if (!TextUtils.isEmpty(bank_city)){
            bank_city_other=Integer.parseInt(bank_city);
        }
        Util.getEventCount(AddBankCardActivitty.this,"next_btn_addBank_card");
        // Integer.parseInt(bank_pid) runs before the request, so a non-numeric bank_pid throws
        // NumberFormatException and nothing is sent.
        postBankInfo(real_name,idnoStr,bankNumber,region_id,bank_city_other,bank_name.getText().toString(),Integer.parseInt(bank_pid),fuiou_bank_code);
    }

    /**
     * 提交银行卡绑定信息
     */
    private void postBankInfo(String real_name,String idnoStr, String bankNumber,int region_id, int bank_city_other, String bank_name_info, int bank_pid, String fuiou_bank_code) {
        // Sends the token, the province and city names from the region wheels, the bank and region
        // ids and the personal fields. Ints become strings by concatenation, so -1 goes out as
        // "-1".
        showLoading();
        open_region.getText().toString();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        // These two names are set by updateCities and updateAreas and stay null until the region
        // wheels have been filled at least once.
        mLoginMap.put("BankProvince",mCurrentProviceName);
        mLoginMap.put("BankCity",mCurrentCityName);
        mLoginMap.put("sor_code","313000000");
        mLoginMap.put("bank_id",bank_pid+"");
        mLoginMap.put("bank_name",bank_name_info);
        mLoginMap.put("bank_city",bank_city_other+"");
        mLoginMap.put("region_id",region_id+"");
        mLoginMap.put("parent_bank_id",fuiou_bank_code);
        mLoginMap.put("card_no",bankNumber);
        mLoginMap.put("real_name",real_name);
        mLoginMap.put("id_no",idnoStr);

        VolleyRequest.RequestPost("Account/PostBankInfo", "cancel", mLoginMap, new VolleyInterface(this,
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state=jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        // Success needs both State true and data equal to "1"; any other data
                        // value toasts Msg, with the loader already hidden.
                        if (jsonObject.getString("data").equals("1")) {
                            ToastUtils.showShort(AddBankCardActivitty.this, "银行卡绑定成功");
                            next.setText("完成");
                            next.setClickable(true);
                            // finish only marks the activity to close and does not return, so the
                            // success screen is started in both cases and the isband flag is
                            // stored after the final finish call.
                            if ("recommend".equals(notice)){
                                finish();
                            }
                            startActivity(new Intent(AddBankCardActivitty.this,FuiouOpenSuccessActivity.class).putExtra("sign",issign));
                            finish();
                            PreferenceUtils.putBoolean(AddBankCardActivitty.this,"isband",true);

                        } else {
                            ToastUtils.showLong(AddBankCardActivitty.this, jsonObject.getString("Msg"));

                        }
                    } else {
                        ToastUtils.showLong(AddBankCardActivitty.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(AddBankCardActivitty.this, "请求失败");
                hideLoading();
                // A failed request restores the next button's text, active background and
                // clickability.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                next.setText(getResources().getString(R.string.next_text));
                next.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
                next.setClickable(true);
            }
        });
    }


    /**
     * Calls the inherited one-argument sendBroadcast with action COM.HOME.VIEW.ACTION and type
     * withdraw; this no-argument method is a separate overload.
     */
    private void sendBroadcast() {
        Intent intent=new Intent("COM.HOME.VIEW.ACTION");
        intent.putExtra("type","withdraw");
        sendBroadcast(intent);
    }

    /**
     * Dims the activity and shows the shared picker content in a new focusable, full-width bottom
     * popup with the popup_window_style animation. The dismiss listener restores full alpha
     * however the popup closes: cancel, complete or an outside touch.
     */
    private void showPopupWindow() {
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        mPopWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(popupView);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopWindow.setAnimationStyle(R.style.popup_window_style);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_add_bank_card_activitty, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_CALL_PHONE:
                // The call proceeds only when the first result is a grant. The permission is
                // checked again before startActivity, and the method returns without calling if
                // that check fails.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent mIntent = new Intent(Intent.ACTION_CALL);
                    mIntent.setData(Uri.parse("tel:" + getString(R.string.customer_service_phone_num)));
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(mIntent);
                }
                break;
            default:
                // Other request codes are left to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTODE_NAME:
                if (resultCode == RESULT_OK) {
                    String bankname = data.getStringExtra("bankname");
                    // Only a RESULT_OK reply is read, and a blank name is ignored so the current
                    // text stays.
                    if (bankname !=null && !TextUtils.isEmpty(bankname)){
                        bank_name.setText(bankname);
                    }
                }
                break;

            default:
                break;
        }
    }
    /**
     * Loads one page of banks through BankListImpl, fills the picker with their names with the
     * first selected, and gives complete a listener that closes the popup and reports the chosen
     * name to listClickListener. On failure the cause is toasted, the popup closed and the spinner
     * hidden.
     */
    private void getBankInfo(int page, int page_size, final BankCardListClickListener listClickListener) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        new BankListImpl().getBankListInfo(this, page, page_size, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    progressBar.setVisibility(View.GONE);
                    BankListModel model = (BankListModel) o;
                    list=model.getBank_list();
                    banknameList=new ArrayList<>();
                    for (int i=0;i<list.size();i++){
                        banknameList.add(list.get(i).getName());
                        Log.e("TAG", "------banklist------"+list.get(i).getName()+"-"+list.get(i).getBank_id()+"-"+list.get(i).getFuiou_bank_code()+"-"+list.get(i).getPid());
                    }
                    // A one-element array lets the inner listeners share a mutable choice; it
                    // stays null until the picker reports a selection.
                    final String[] bank=new String[1];
                    pickerView.setData(banknameList);
                    pickerView.setSelected(0);
                    pickerView.setOnSelectListener(new PickerView.onSelectListener() {
                        @Override
                        public void onSelect(String text) {
                            bank[0]=text;
                        }
                    });
                    complete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            mPopWindow.dismiss();
                            Handler handler = new Handler();
                            // The confirm callback runs 100 ms after the dismiss. If the picker
                            // never reported a selection, its current item is used instead, so
                            // confirming without scrolling picks the first bank.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    if (TextUtils.isEmpty(bank[0])) {
                                        bank[0]=pickerView.getSelected();
                                        String bankname=bank[0];
                                        listClickListener.confirm(bankname, "", "");
                                    } else {
                                        listClickListener.confirm(bank[0], "", "");
                                    }
                                }
                            }, 100);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String cause) {
                Log.e("TAG", "---------cause----"+cause);
                Toast.makeText(getApplicationContext(),
                        cause, Toast.LENGTH_SHORT).show();
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 根据银行卡号获得银行卡信息
     *
     */
    private void getBankCardType() {

        // Queries bank details by the trimmed card number and sets the bank name, bank_pid from
        // getBid and fuiou_bank_code; onFailure does nothing, so the current values stay.
        new GetbankCardTypeImpl().getBankCardType(this, bankcard_number.getText().toString().trim(), new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    BankCardTypeModel model= (BankCardTypeModel) o;
                    bank_name.setText(model.getBank_name());
                    bank_pid=model.getBid();
                    Log.e("TAG", "----bank_pid------"+bank_pid);
                    fuiou_bank_code=model.getFuiou_bank_code();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String cause) {

            }
        });
    }
    /**
     * 获取用户已绑定的银行卡信息
     *
     */
    private void getBankCardInfo() {

        // The loader is shown only when a network is available; the finally block hides it on
        // success and onFailure hides it too.
        if (Util.checkNetwork(AddBankCardActivitty.this)){
            showLoading();
        }
        new GetBankCardInfoImpl().getBankCardInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    UserBankCardListModel userBankCardListModel= (UserBankCardListModel) o;
                    // Only the first bound card is used; an empty list leaves every field
                    // unchanged.
                    if (userBankCardListModel.getBankcard_list().size()>=1){
                        bank_name.setText(userBankCardListModel.getBankcard_list().get(0).getBankname());
                        bankcard_number.setText(userBankCardListModel.getBankcard_list().get(0).getBankcode());
                        mCurrentRegionId=userBankCardListModel.getBankcard_list().get(0).getRegion_id()+"";
                        bank_city=userBankCardListModel.getBankcard_list().get(0).getBank_city();
                        bank_pid=userBankCardListModel.getBankcard_list().get(0).getBank_id();
                        Log.e("TAG", "----bank_pid------"+bank_pid);
                        fuiou_bank_code=userBankCardListModel.getBankcard_list().get(0).getParent_bank_id();
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(String cause) {
                hideLoading();
                Toast.makeText(AddBankCardActivitty.this,cause,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 判断输入内容是否为空
     */
    private boolean checkEmpty() {

        // Checks the five inputs in screen order, toasts the hint for the first empty one and
        // returns false; true only when all five are filled. With the name filled and the ID
        // empty, only the ID prompt appears even if later fields are also empty.
        boolean flag = false;
        if (TextUtils.isEmpty(realName.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.input_real_name),
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(idno.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.input_idno),
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(bankcard_number.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.bankcard_number_hint),
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(bank_name.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.bank_belong_to_hint),
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(open_region.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.open_account_region),
                    Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 开户城市选择
     *
    */
    private void showOpenCityPopupWindow() {
        // Builds a new region popup on each call with province and city wheels, dims the window as
        // showPopupWindow does, registers this activity for changes on both wheels and fills them
        // through setData.
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        View contentView = LayoutInflater.from(this).inflate(R.layout.fuyou_cities_jilian_layout, null);
        province = (WheelView) contentView.findViewById(R.id.province);
        city = (WheelView) contentView.findViewById(R.id.city);
        cancle = (TextView) contentView.findViewById(R.id.cancel);
        current_address_tv= (TextView) contentView.findViewById(R.id.current_address);
        // The complete field now points at this popup's button, which gets the listener below; the
        // bank picker's button keeps the listener it already has.
        complete = (TextView) contentView.findViewById(R.id.complete);
        mPopWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopWindow.setAnimationStyle(R.style.popup_window_style);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_add_bank_card_activitty, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // Both wheels report to onChanged, which keeps the current names and ids in step with the
        // wheel positions.
        province.addChangingListener(this);
        city.addChangingListener(this);
        setData();
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });
        // complete only copies the joined province and city names into open_region; bank_city and
        // mCurrentRegionId were already written by updateAreas as the wheels moved, and they keep
        // those values even if the popup is cancelled.
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("AddBankCardActivitty",mCurrentProviceName+mCurrentCityName);
                open_region.setText(mCurrentProviceName+mCurrentCityName);
                mPopWindow.dismiss();
            }
        });
    }
    /**
     * 设置省份、市区
     *
     */
    private void setData() {


        // Fills the wheels only once the worker thread has set mProvinceDatas; before that they
        // stay empty. Each wheel shows five rows, and the cities and ids for the current province
        // are then selected.
        if (mProvinceDatas != null && mProvinceDatas.length > 0) {
            province.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
            province.setVisibleItems(5);
            city.setVisibleItems(5);
            updateCities();
            updateAreas();
        }

    }
    /**
     * Province names in order of first appearance in the address file, written by the worker
     * thread in initAddressData.
     */
    protected String[] mProvinceDatas;
    /**
     * 所有市的map集合
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();

    /**
     * 解析地址数据
     *
     */
    private void initAddressData() throws Exception {
        // Reads the address file on the calling thread, then groups its rows on a worker thread
        // into province names and three maps keyed by province. The loader shown here is hidden in
        // that thread's finally block.
        showLoading();
        final FuiouAddressModel model=getAddress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    List<String> provinceList = new ArrayList<String>();
                    // Provinces are de-duplicated with List.contains, which keeps first-appearance
                    // order: rows (P1,A), (P2,B), (P1,C) give provinces [P1, P2].
                    for (int i=0;i<model.getAddress().size();i++){
                        String provinceName=model.getAddress().get(i).getProvinceName();
                        if (!provinceList.contains(provinceName)){
                            provinceList.add(provinceName);

                        }

                    }
                    mProvinceDatas=new String[provinceList.size()];
                    for (int i=0;i<provinceList.size();i++){
                        mProvinceDatas[i]=provinceList.get(i);

                        List<FuiouAddressModel.AddressBean> addressModelList=new ArrayList<>();
                        // One full pass over the rows per province collects its cities in file
                        // order, so for the rows above P1 gets cities [A, C].
                        for (int j=0;j<model.getAddress().size();j++){
                            if (model.getAddress().get(j).getProvinceName().equals(provinceList.get(i))){
                                FuiouAddressModel.AddressBean addressModel=new FuiouAddressModel.AddressBean();
                                addressModel.setAreaName(model.getAddress().get(j).getAreaName());
                                addressModel.setBankCity(model.getAddress().get(j).getBankCity());
                                addressModel.setRegionId(model.getAddress().get(j).getRegionId());
                                addressModelList.add(addressModel);
                                Log.e("TAG", model.getAddress().get(j).getAreaName()+"-"+model.getAddress().get(j).getBankCity()+"-"+model.getAddress().get(j).getRegionId());

                            }
                        }
                        // Names, region ids and bank city codes share one index per city;
                        // updateAreas relies on that to read all three at the city wheel's
                        // position. This local bank_city hides the field of the same name.
                        String[] cityName=new String[addressModelList.size()];
                        String[] mRegionIds=new String[addressModelList.size()];
                        String[] bank_city=new String[addressModelList.size()];
                        if ( addressModelList.size()>0){
                            for (int j=0;j<addressModelList.size();j++){
                                cityName[j]=addressModelList.get(j).getAreaName();
                                mRegionIds[j]=addressModelList.get(j).getRegionId();
                                bank_city[j]=addressModelList.get(j).getBankCity();
                            }
                        }
                        mCitisDatasMap.put(provinceList.get(i),cityName);//key是省，value是数组:市
                        mRegionIdsMap.put(provinceList.get(i),mRegionIds);
                        mCitisIdsMap.put(provinceList.get(i),bank_city);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    hideLoading();
                }
            }
        }).start();

    }
    /**
     * Loads the bundled area JSON through JsonUtils.openLocalJsonFile and maps it to
     * FuiouAddressModel with JsonUtil.fromJson.
     */
    private FuiouAddressModel getAddress(){
        String jsonStr = JsonUtils.openLocalJsonFile(this,"xssd_fuyou_bank_t_area.json");
        FuiouAddressModel fuiouAddressModel= JsonUtil.fromJson(jsonStr, FuiouAddressModel.class);
        return fuiouAddressModel;
    }


    /**
     * 根据当前的市，更新区WheelView的信息
     *
     */
    private void updateAreas() {

        // Uses the city wheel position as the index into the current province's three aligned
        // arrays: with cities [A, C], region ids [r1, r3] and codes [c1, c3], position 1 gives
        // city C, region r3 and code c3. Any exception, such as a missing province entry, is
        // caught and the earlier values stay.
        if (mCitisDatasMap.size()>0){
            try {
                int pCurrent = city.getCurrentItem();
                mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
                bank_city= mCitisIdsMap.get(mCurrentProviceName)[pCurrent];
                mCurrentRegionId= mRegionIdsMap.get(mCurrentProviceName)[pCurrent];
                current_address_tv.setText(mCurrentProviceName+" "+mCurrentCityName);
                LogUtil.e("VV","bank_city:"+bank_city+"\nregionId:"+mCurrentRegionId);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * 根据当前的省，更新市WheelView的信息
     *
     */
    private void updateCities() {

        // Reads the province wheel position, stores that province's name and loads its cities into
        // the city wheel, or a single blank entry if the map has none. It then resets the city
        // wheel to its first item and recomputes the city and ids.
        if (mProvinceDatas!=null &&mProvinceDatas.length>0&&mCitisDatasMap.size()>0){
            try {
                int pCurrent = province.getCurrentItem();
                mCurrentProviceName = mProvinceDatas[pCurrent];
                String[] cities = mCitisDatasMap.get(mCurrentProviceName);
                if (cities == null) {
                    cities = new String[]{""};
                }
                city.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
                city.setCurrentItem(0);
                updateAreas();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName;
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName;
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Dispatches by wheel identity: a province change rebuilds the city wheel and its ids,
        // while a city change only recomputes the ids.
        if (wheel == province) {
            updateCities();
        } else if (wheel == city) {
            updateAreas();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            finish();
        }
    }

}
