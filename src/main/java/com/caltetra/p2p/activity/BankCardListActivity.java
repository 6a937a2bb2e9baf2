/*
 * Shows the signed-in user's bank card and either opens a custodial account for it or offers a
 * call to customer service to change the card. getBankInfo loads the card from the
 * Account/GetBankInfo endpoint on create and on pull-to-refresh, fills the views and copies the
 * card details into fields. The text it puts on changeBankCardBtn later decides what a tap does:
 * openFuiouAccount runs after checkInfo when the account is not opened, and showDialog runs
 * otherwise. openFuiouAccount hands those fields to postBankInfo. Call-permission requests end in
 * onRequestPermissionsResult, which places the call once permission is granted.
 */
package com.caltetra.p2p.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.caltetra.p2p.R;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.domain.AcountBankBean;
import com.caltetra.p2p.domain.BankInfoBean;
import com.caltetra.p2p.http.VolleySingleton;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfacesimplements.GetBankCardInfoImpl;
import com.caltetra.p2p.model.UserBankCardListModel;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @明细 银行卡列表
 */
public class BankCardListActivity extends BaseActivity  implements View.OnClickListener {
    /**
     * Its label acts as a mode flag: the open-account text means a tap opens the account, and any
     * other text means a tap shows the change-card dialog.
     */
    private TextView changeBankCardBtn;
    private LinearLayout open_fuiou_tip;
    private LinearLayout open_branch_frame;
    private TextView bankcard, opened_fuiou,bankcard_end_num;
    private TextView bank_name, real_name, idno, openCity, openBranch,tuoguan_agreement;
    private ImageView bank_icon;
    /**
     * Last list returned by GetBankCardInfoImpl; setCacheData renders it again before a new
     * request so the card shows at once.
     */
    private UserBankCardListModel userBankCardListModel;
    private BankInfoBean bankInfoBean;
    private AcountBankBean acountBankBean;
    /**
     * Card details copied from server responses; checkInfo validates them, and openFuiouAccount
     * and postBankInfo send them on, so a loader must fill them first.
     */
    private String realName, idNo, bankNo, regionId, bankCity, bankName, bankId, old_user_bank_id, bankProvince;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Taken from the first card's parent_bank_id; checkInfo requires it to be non-empty and
     * postBankInfo sends it as parent_bank_id.
     */
    private String fuiou_bank_code;
    private TextView remind;
    private static final int REQUESTCODE =0x00;
    /**
     * Marks the permission request made by onCall, so onRequestPermissionsResult knows to place
     * the customer-service call when the grant arrives.
     */
    private static final int REQUEST_CODE_ASK_CALL_PHONE = 2222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before baseInitView and initView, because both look up views
        // by id.
        setBaseContentView(R.layout.activity_bank_card_list);
        baseInitView();
        setTitleBarDark(false);
        initView();
    }


    private void initView() {
        setTitleText(getResources().getString(R.string.bankcard_list_title));
        setBackClick();
        remind= (TextView) findViewById(R.id.remind);
        open_fuiou_tip= (LinearLayout) findViewById(R.id.open_fuiou_tip);
        bankcard = (TextView) findViewById(R.id.bank_number);
        opened_fuiou = (TextView) findViewById(R.id.opened_fuiou);
        bankcard_end_num = (TextView) findViewById(R.id.bankcard_end_num);
        bank_name = (TextView) findViewById(R.id.bank_name);
        real_name = (TextView) findViewById(R.id.bankcard_holder);
        bank_icon = (ImageView) findViewById(R.id.bank_icon);
        idno = (TextView) findViewById(R.id.idno);
        openCity = (TextView) findViewById(R.id.open_city);
        openBranch = (TextView) findViewById(R.id.open_branch);
        open_branch_frame = (LinearLayout) findViewById(R.id.open_branch_frame);
        changeBankCardBtn = (TextView) findViewById(R.id.change_bankcard_btn);
        tuoguan_agreement= (TextView) findViewById(R.id.tuoguan_agreement);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color_green, R.color.refresh_color_green, R.color.refresh_color_green, R.color.refresh_color_green);
        //设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getBankInfo clears this indicator in both its success and error callbacks.
                swipeRefreshLayout.setRefreshing(true);
                getBankInfo();
            }
        });
        changeBankCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // getBankInfo sets this label when the account is not opened, so a string
                    // match selects the open-account path; any exception is only printed,
                    // including a parse error thrown inside openFuiouAccount.
                    if (changeBankCardBtn.getText().toString().equals(getResources().getString(R.string.open_fuiou))) {
                        // Returns false when a detail is missing; it has then already moved the
                        // user to the add-card screen, so nothing is sent.
                        if (checkInfo()){
                            openFuiouAccount();
                        }
                    } else {
                        Util.getEventCount(BankCardListActivity.this,"next_btn_changeBankCard");
                        showDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // First load, run when the activity is created; later loads come only from
        // pull-to-refresh.
        getBankInfo();
        tuoguan_agreement.setOnClickListener(this);
    }

    private void showDialog(){
        // The tip ends with the customer-service number from resources, the same number onCall
        // dials.
        String tips = "APP端暂不支持更换银行卡。如需协助，请联系客服"+getString(R.string.customer_service_phone_num);
        DialogUtil.showDialogWithCloseImg(this, "换卡确认", tips, "取消", "马上联系",new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                // Only the confirm button leads to a phone call; cancel takes no further action.
                onCall();
            }

            @Override
            public void cancel() {
            }
        });
    }

    private void onCall(){
        // From Android 6.0 CALL_PHONE is granted at runtime. Older versions grant it at install,
        // so the call starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE);
            // When not yet granted, the call is not placed here; onRequestPermissionsResult places
            // it if the user grants permission.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // 申请拨打电话权限
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.CALL_PHONE},
                        REQUEST_CODE_ASK_CALL_PHONE);
            }else {
                Intent mIntent = new Intent(Intent.ACTION_CALL);
                mIntent.setData(Uri.parse("tel:" + getString(R.string.customer_service_phone_num)));
                startActivity(mIntent);
            }
        } else {
            Intent mIntent = new Intent(Intent.ACTION_CALL);
            mIntent.setData(Uri.parse("tel:"+ getString(R.string.customer_service_phone_num)));
            startActivity(mIntent);
        }
    }

    private boolean checkInfo(){
        boolean flag=true;
        // Returns true only when all eight details are non-empty. For example, an empty
        // fuiou_bank_code alone takes the else branch.
        if (!TextUtils.isEmpty(realName)&&!TextUtils.isEmpty(idNo)&&!TextUtils.isEmpty(bankNo)&&!TextUtils.isEmpty(regionId)&&!TextUtils.isEmpty(bankCity)&&!TextUtils.isEmpty(bankName)&&!TextUtils.isEmpty(bankId)&&!TextUtils.isEmpty(fuiou_bank_code)){
            flag=true;
        }else {
            // Hands the collected values to the add-card screen so it can prefill them, with the
            // signed flag from the application's user info and a bank_card_list marker extra.
            Intent intent = new Intent(BankCardListActivity.this, AddBankCardActivitty.class).putExtra("sign", XSApplication.getUserInfo().isIsSigned());
            intent.putExtra("realName",realName);
            intent.putExtra("idNo",idNo);
            intent.putExtra("bankNo",bankNo);
            intent.putExtra("regionId",regionId);
            intent.putExtra("bankCity",bankCity);
            intent.putExtra("bankName",bankName);
            intent.putExtra("bankId",bankId);
            intent.putExtra("bank_card_list","bank_card_list");
            intent.putExtra("fuiou_bank_code",fuiou_bank_code);
            startActivity(intent);
            flag=false;
            // Called right after startActivity, so the new screen slides in from the right.
            overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getBankInfo() {
        // Both callbacks hide this indicator again, apart from the case where the response fails
        // to parse and the catch only prints it.
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        // The session token is the only parameter; an empty string is sent when no token is
        // stored.
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        VolleyRequest.RequestPost("Account/GetBankInfo", "cancel", mLoginMap, new VolleyInterface(this,
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {

                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // State tells whether the server accepted the request; when false, the
                    // server's Msg is shown as a toast.
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        swipeRefreshLayout.setRefreshing(false);
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // The data object is converted to BankInfoBean with Gson, and IsOpenFuYou
                        // then chooses between the two screen states.
                        bankInfoBean = GsonUtils.GsonToBean(jsonObject1.toString(), BankInfoBean.class);
                        if (!bankInfoBean.isIsOpenFuYou()) {
                            open_fuiou_tip.setVisibility(View.VISIBLE);
                            // Putting this text on the button switches the click handler to the
                            // open-account path.
                            changeBankCardBtn.setText(getResources().getString(R.string.open_fuiou));
                            opened_fuiou.setText(getResources().getString(R.string.doesnot_opened_fuiou));
                            open_branch_frame.setVisibility(View.GONE);
                            // A user without the account is sent straight to the add-card screen,
                            // with the server's signed flag.
                            Intent intent = new Intent(BankCardListActivity.this, AddBankCardActivitty.class).putExtra("sign", bankInfoBean.isIsSigned());
                            startActivity(intent);
                        } else {
                            realName = bankInfoBean.getRealName();
                            idNo = bankInfoBean.getCredentialsNum();
                            bankNo = bankInfoBean.getBankNo();
                            bankProvince = bankInfoBean.getBankProvince();
                            bankCity = bankInfoBean.getBankCity();
                            bankName = bankInfoBean.getBankType();
                            // Card fields are copied into the activity fields here; regionId and
                            // fuiou_bank_code are set only by the card-list loaders.
                            bankId = bankInfoBean.getBankNo();
                            bank_name.setText(bankName);
                            String bankcardNum = bankInfoBean.getBankNo();
                            bankcard.setText(bankcardNum);
                            // Keeps the last five characters. For example, 6222021234567890123 (19
                            // characters) gives substring(14), which is 90123.
                            String bankcardNumEnd=bankcardNum.substring(bankcardNum.length()-5);
                            bankcard_end_num.setText(getString(R.string.debit_card_num_end)+bankcardNumEnd);
                            real_name.setText(realName);
                            idno.setText(idNo);
                            openCity.setText(bankInfoBean.getBankProvince() + bankCity);
                            open_fuiou_tip.setVisibility(View.GONE);
                            changeBankCardBtn.setText(getResources().getString(R.string.change_bankcard));
                            opened_fuiou.setText(getResources().getString(R.string.already_opened_fuiou));
                            open_branch_frame.setVisibility(View.GONE);

                            // The detail views are disabled so the shown card reads as fixed
                            // rather than editable.
                            bankcard.setEnabled(false);
                            real_name.setEnabled(false);
                            idno.setEnabled(false);
                            openCity.setEnabled(false);
                            openBranch.setEnabled(false);
                        }
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtils.showLong(BankCardListActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }

                } catch (Exception e) {

                    // A parse failure is only printed, so the loading and refresh indicators may
                    // stay on.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.showLong(BankCardListActivity.this, "请求失败");
                hideLoading();
            }
        });
    }

    /**
     * A type of 0 marks a first load: it shows loading only when the network is up, and it renders
     * the cached list at once. A type of 1 marks a refresh: only then is the swipe spinner
     * stopped.
     */
    private void getBankCardInfo(final SwipeRefreshLayout swipeRefreshLayout, final int type) {
        if (type == 0) {
            if (Util.checkNetwork(BankCardListActivity.this))
                showLoading();

            setCacheData();
        }
        new GetBankCardInfoImpl().getBankCardInfo(BankCardListActivity.this, new DataCallBack() {

            @Override
            public void onSuccess(Object data) {
                try {
                    userBankCardListModel = (UserBankCardListModel) data;
                    // An empty card list sends the user to the add-card screen instead of filling
                    // the views.
                    if (userBankCardListModel.getBankcard_list().size() <= 0) {
                        Intent intent = new Intent(BankCardListActivity.this, AddBankCardActivitty.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                    } else if (userBankCardListModel.getBankcard_list().size() >= 1) {
                        // Volley loads the first card's icon from the API host plus its icon path.
                        // Width and height of 0 mean no downscaling, and RGB_565 uses 2 bytes per
                        // pixel instead of 4. A failed load leaves the current icon unchanged.
                        VolleySingleton.getVolleySingleton(BankCardListActivity.this).getRequestQueue().add(new ImageRequest("https://mapi.example" + userBankCardListModel.getBankcard_list().get(0).getBankicon(), new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                bank_icon.setImageBitmap(bitmap);
                            }
                        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {

                            }
                        }));
                        realName = userBankCardListModel.getBankcard_list().get(0).getReal_name();
                        idNo = userBankCardListModel.getBankcard_list().get(0).getIdno();
                        bankNo = userBankCardListModel.getBankcard_list().get(0).getBankcode();
                        // Concatenating with an empty string turns the region id into the String
                        // form that checkInfo tests and openFuiouAccount parses.
                        regionId = "" + userBankCardListModel.getBankcard_list().get(0).getRegion_id();
                        bankCity = userBankCardListModel.getBankcard_list().get(0).getBank_city();
                        bankName = userBankCardListModel.getBankcard_list().get(0).getBankname();
                        bankId = userBankCardListModel.getBankcard_list().get(0).getBank_id();
                        // The parent bank id becomes fuiou_bank_code, which checkInfo requires and
                        // postBankInfo sends.
                        fuiou_bank_code = userBankCardListModel.getBankcard_list().get(0).getParent_bank_id();
                        old_user_bank_id = userBankCardListModel.getBankcard_list().get(0).getId();
                        bank_name.setText(userBankCardListModel.getBankcard_list().get(0).getBankname());
                        String bankcardNum =userBankCardListModel.getBankcard_list().get(0).getBankcard();
                        bankcard.setText(bankcardNum);
                        String bankcardNumEnd=bankcardNum.substring(bankcardNum.length()-5);
                        bankcard_end_num.setText(getString(R.string.debit_card_num_end)+bankcardNumEnd);
                        real_name.setText(userBankCardListModel.getBankcard_list().get(0).getReal_name());
                        idno.setText(userBankCardListModel.getBankcard_list().get(0).getIdno());
                        openCity.setText(userBankCardListModel.getBankcard_list().get(0).getCity());
                        openBranch.setText(userBankCardListModel.getBankcard_list().get(0).getBankzone());
                        bankcard.setEnabled(false);
                        real_name.setEnabled(false);
                        idno.setEnabled(false);
                        openCity.setEnabled(false);
                        openBranch.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (type == 1 && swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                    hideLoading();
                }
            }

            @Override
            public void onFailure(String cause) {
                // The spinner is stopped only for refresh calls that are still spinning; first
                // loads have no spinner to stop.
                if (type == 1 && swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                hideLoading();
                Toast.makeText(BankCardListActivity.this, cause, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Renders the cached first card with the same fields as getBankCardInfo. It does nothing when
     * no list has been loaded yet.
     */
    private void setCacheData() {
        try {
            if (userBankCardListModel != null) {
                if (userBankCardListModel.getBankcard_list().size() <= 0) {
                    Intent intent = new Intent(BankCardListActivity.this, AddBankCardActivitty.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                } else if (userBankCardListModel.getBankcard_list().size() >= 1) {
                    VolleySingleton.getVolleySingleton(BankCardListActivity.this).getRequestQueue().add(new ImageRequest("https://mapi.example" + userBankCardListModel.getBankcard_list().get(0).getBankicon(), new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            bank_icon.setImageBitmap(bitmap);
                        }
                    }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                        }
                    }));
                    realName = userBankCardListModel.getBankcard_list().get(0).getReal_name();
                    idNo = userBankCardListModel.getBankcard_list().get(0).getIdno();
                    bankNo = userBankCardListModel.getBankcard_list().get(0).getBankcode();
                    regionId = "" + userBankCardListModel.getBankcard_list().get(0).getRegion_id();
                    bankCity = userBankCardListModel.getBankcard_list().get(0).getBank_city();
                    bankName = userBankCardListModel.getBankcard_list().get(0).getBankname();
                    bankId = userBankCardListModel.getBankcard_list().get(0).getBank_id();
                    fuiou_bank_code = userBankCardListModel.getBankcard_list().get(0).getParent_bank_id();
                    old_user_bank_id = userBankCardListModel.getBankcard_list().get(0).getId();
                    bank_name.setText(userBankCardListModel.getBankcard_list().get(0).getBankname());
                    // Unlike getBankCardInfo, this puts the bank code in the card-number view and
                    // leaves the end-number label unchanged.
                    bankcard.setText(bankNo);
                    real_name.setText(realName);
                    idno.setText(idNo);
                    openCity.setText(userBankCardListModel.getBankcard_list().get(0).getCity());
                    openBranch.setText(userBankCardListModel.getBankcard_list().get(0).getBankzone());
                    bankcard.setEnabled(false);
                    real_name.setEnabled(false);
                    idno.setEnabled(false);
                    openCity.setEnabled(false);
                    openBranch.setEnabled(false);
                }
            }
        } catch (Exception e) {
            // Any failure while reading the cache is only printed, and the request that follows
            // still runs.
            e.printStackTrace();
        }
    }

    /**
     * 开通富有宝
     */
    private void openFuiouAccount() {
        // A name or id number containing an asterisk is masked, for example a name with only its
        // first character visible; both are then replaced with the unmasked values from the
        // application's user info.
        if (realName.contains("*")||idNo.contains("*")){
            idNo=XSApplication.getUserInfo().getCredentialsNum();
            realName=XSApplication.getUserInfo().getRealName();
        }
        // The button is disabled and relabelled while the request runs. postBankInfo's onError
        // restores its label, background and clickability so the user can try again.
        changeBankCardBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_light_green_bg));
        changeBankCardBtn.setText(getResources().getString(R.string.openning));
        changeBankCardBtn.setClickable(false);
        hideLoading();

        // regionId, bankCity and bankId must hold decimal integers; otherwise Integer.parseInt
        // throws NumberFormatException before anything is sent, and the click handler's catch
        // receives it.
        postBankInfo(realName, idNo, bankNo, Integer.parseInt(regionId), Integer.parseInt(bankCity), bank_name.getText().toString(), Integer.parseInt(bankId), fuiou_bank_code);
    }

    private void postBankInfo(String real_name, String idno, String bankNumber, int regionId, int bank_city, String bank_name, int bank_id, final String fuiou_bank_code) {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        // BankProvince and BankCity come from the activity fields, not from the parameters;
        // bank_city below sends the parsed integer form of the same city.
        mLoginMap.put("BankProvince", bankProvince);
        mLoginMap.put("BankCity", bankCity);
        mLoginMap.put("sor_code", "313000000");
        mLoginMap.put("bank_id", "" + bank_id);
        mLoginMap.put("bank_name", bank_name);
        mLoginMap.put("bank_city", "" + bank_city);
        mLoginMap.put("region_id", "" + regionId);
        mLoginMap.put("parent_bank_id", fuiou_bank_code);
        mLoginMap.put("card_no", bankNumber);
        mLoginMap.put("real_name", real_name);
        mLoginMap.put("id_no", idno);

        VolleyRequest.RequestPost("Account/PostBankInfo", "cancel", mLoginMap, new VolleyInterface(this,
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        // Only a data value of "1" counts as opened. getString also returns a
                        // numeric 1 as "1". Success opens the confirmation screen and closes this
                        // one.
                        if (jsonObject.getString("data").equals("1")) {
                            changeBankCardBtn.setClickable(true);
                            startActivity(new Intent(BankCardListActivity.this, FuiouOpenSuccessActivity.class));
                            finish();
                        } else {
                            // State is true but opening did not complete, so the server's message
                            // is shown instead.
                            ToastUtils.showLong(BankCardListActivity.this, jsonObject.getString("Msg"));
                        }

                    } else {
                        ToastUtils.showLong(BankCardListActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure puts the button back into its open-account state, so the next
                // tap runs checkInfo and openFuiouAccount again.
                ToastUtils.showLong(BankCardListActivity.this, error.getMessage());
                hideLoading();
                changeBankCardBtn.setText(getResources().getString(R.string.open_fuiou));
                changeBankCardBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
                changeBankCardBtn.setClickable(true);
            }
        });
    }

    /**
     * 发送广播，切记，输入类型为String
     */
    private void sendBroadcast() {
        // Receivers registered for this action get a type extra of "withdraw" as a String,
        // matching the Javadoc's note.
        Intent intent = new Intent("COM.HOME.VIEW.ACTION");
        intent.putExtra("type", "withdraw");
        sendBroadcast(intent);
    }

    private void call() {
        //用intent启动拨打电话
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 sends the result to the first case of onRequestPermissionsResult,
            // which calls this method again once permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
        } else {
            callIntent.setData(Uri.parse("tel:4000000000"));
            // Starting only when some activity can handle the intent avoids
            // ActivityNotFoundException on devices without a dialer.
            if (callIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(callIntent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // An empty result array, which Android delivers when the request is interrupted,
                // counts as not granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.get_permission_fail_text), Toast.LENGTH_SHORT).show();
                }
                break;
            // This answers onCall's request. Permission is checked again just before ACTION_CALL,
            // because ACTION_CALL needs CALL_PHONE.
            case REQUEST_CODE_ASK_CALL_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent mIntent = new Intent(Intent.ACTION_CALL);
                    mIntent.setData(Uri.parse("tel:" + getString(R.string.customer_service_phone_num)));
                    //noinspection MissingPermission
                    if (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {
                        startActivity(mIntent);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * 跳转WebViewActivity
     */
    private void startWebViewActivity(String _title, String _url) {
        // The title and URL go in as extras, and the next screen slides in from the right like the
        // other screens opened here.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", _title);
        intent.putExtra("url", _url);
        startActivity(intent);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
    }

    @Override
    public void onClick(View v) {
        // The agreement text is the only view that registers this listener, through
        // setOnClickListener(this) in initView.
        switch (v.getId()) {
            case R.id.tuoguan_agreement:
                // Opens the custodial-account agreement page from the API host in the in-app web
                // view.
                startWebViewActivity("富友托管须知", "https://mapi.example/special/app/protocol/fuyou_protocol_borrow.html");
                break;
        }
    }
}
