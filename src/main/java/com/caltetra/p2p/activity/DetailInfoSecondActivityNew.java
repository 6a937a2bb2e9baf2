/*
 * Collects the family details for an application form: marriage and child status, home address, QQ
 * and WeChat handles, three contacts and a GPS city. All of it is posted to Authen/PostFamilyInfo.
 * If no area list is cached in the "contact" preferences, onCreate first fetches one from
 * App/GetAreaList and stores it. Either way it then fetches the saved answers and initData writes
 * them into the views. Text watchers on the required fields keep the next button in step with
 * isEmpty, and bottom popups write the picked options into the same views. Locating runs through a
 * permission prompt, the AMap client and an upload to Authen/PostGPS, whose answer sets isdetail;
 * the next button needs isdetail before saveContact runs. Contact phones come from the system
 * contact picker, and the request code says which field to fill.
 */
package com.caltetra.p2p.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltetra.p2p.R;
import com.caltetra.p2p.adapter.ContactsAdapter;
import com.caltetra.p2p.constant.AllAreaData;
import com.caltetra.p2p.domain.AreaBean;
import com.caltetra.p2p.domain.DetailBean;
import com.caltetra.p2p.domain.FamilyInfoBean;
import com.caltetra.p2p.domain.ResultBean;
import com.caltetra.p2p.eventBus.EventBusManager;
import com.caltetra.p2p.eventBus.events.AuthInfoConfigModelEvent;
import com.caltetra.p2p.eventBus.events.UserModelEvent;
import com.caltetra.p2p.model.AuthInfoConfigModel;
import com.caltetra.p2p.model.ContactsModel;
import com.caltetra.p2p.model.SaveContactsModel;
import com.caltetra.p2p.model.UserModel;
import com.caltetra.p2p.network.RequestUrlConfig;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.CellphoneUtil;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.DisplayUtil;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;
import com.caltetra.p2p.view.CityPopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家庭成员
 */
public class DetailInfoSecondActivityNew extends BaseActivity implements View.OnClickListener {
    private View view1, view2;
    private TextView marriage;
    /**
     * Only checkEmpty reads marriageMust and childsMust. Nothing in this class assigns them, so
     * they keep their default false and checkEmpty's first two checks do not return early.
     */
    private boolean marriageMust;
    private boolean childsMust;
    private EditText home_detail_address;
    private String userphone;
    private EditText et_contact_common_name;
    private String username;
    private TextView childs;
    private TextView next;
    private ImageView arrow_4;
    private ImageView arrow_5;
    private LinearLayout childs_inear;
    private ImageView arrow_32;
    private TextView mUnmarriaged;
    private TextView item_divide;
    private ImageView arrow_3;
    private AreaBean areaBean;
    private EditText contact_family_name2;
    private ImageView arrow_12;
    private JSONObject contactJson;
    private LinearLayout home_address_realative;
    private EditText contact_family_name;
    private TextView mWidowed;
    private TextView contact_phone;
    private TextView et_contact_common;
    private TextView mCancel, mCancel2;
    private TextView mNo;
    private TextView common_father;
    private AuthInfoConfigModel authInfoConfigModel;
    private TextView mCityText;
    private UserModel mUserModel;
    /**
     * Filled by initModelData with one entry per configured relation and edited in place by
     * resetContactsModleList; checkEmpty walks it to require a name, a phone and, where flagged, a
     * work unit for each entry.
     */
    private List<ContactsModel> contactsModleList = new ArrayList<>();
    private TextView mMarriaged;
    private TextView mOwn;
    private ImageView arrow;
    private TextView common_workmate;
    private TextView contact_family_phone;
    private TextView contact_family_phone2;
    private ImageView arrow_1;
    private LinearLayout marriage_linear;
    private TextView common_cancel;
    private TextView et_family_contact2;
    private ImageView mCleanAddr;
    private TextView common_jie;
    private TextView family_cancel;
    private TextView et_family_contact;
    /**
     * READ_CONTACTS_REQUESTCODE only tags the permission request. contactsPickCode remembers which
     * contact field asked for the picker (pick codes 1 to 5) while the permission prompt is open,
     * so the result handler can reopen the picker for that field.
     */
    private final int READ_CONTACTS_REQUESTCODE = 1;
    private int contactsPickCode = READ_CONTACTS_REQUESTCODE;
    private PopupWindow mPopWindow;
    private TextView family_father;
    private TextView common_friend;
    private TextView common_mather;
    private ContactsAdapter contactsAdapter;
    /**
     * When this equals "1", tapping the child-status row opens no popup. It starts as "" and no
     * method in this class assigns it.
     */
    private String contactsInfoPassed = "";
    /**
     * The area list taken from AllAreaData in initView. initData resolves the saved province, city
     * and district ids against it and skips that lookup entirely when it is null.
     */
    private List<AreaBean> data;
    private LinearLayout act_auth_info_item_city;
    private TextView family_brother;
    private TextView family_jie;
    private RecyclerView.LayoutManager layoutManager;
    private ImageView arrow2;
    private String jsonString;
    private Map<String, String> mSocialTools = new HashMap<>();
    private String qunname;
    private String provincename;
    private String shiname;
    private LinearLayout home_address_linear;
    private TextView common_brother;
    private TextView family_mather;
    private ScrollView scrollView;
    private TextView home_address;
    /**
     * The activity window's attributes, shared by every popup. Each show method re-reads them and
     * sets alpha 0.5 to dim the screen, and each popup's dismiss listener sets alpha back to 1
     * through this same object.
     */
    private WindowManager.LayoutParams lp;
    private TextView et_qq;
    private JSONArray jsonArray;
    private FamilyInfoBean familyInfoBean;
    private ResultBean resultBean;
    private static final String TAG = "DetailInfoSecondActivit";
    private List<AreaBean> list;
    private TextView et_wei;
    private Dialog loadingDialog;
    private CityPopupWindow mCityPopWindow;
    /**
     * Ids posted as FamilyAddressProvince, FamilyAddressCity and FamilyAddressDsistrict. initData
     * sets them from the saved answers and the city picker's OK button overwrites them.
     */
    private int postProvinceId;
    private int postCityId;
    private int postQunId;

    /**
     * The marriage and child popup cases write these codes, but saveContact derives the posted
     * status codes from the text of the marriage and childs views instead.
     */
    private String isMarriage = "-1";//0未婚 1已婚 2丧偶 3离异
    private String hasChild = "-1";//0否 1是

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Coordinates of the latest successful fix, written by the location callback and sent by
     * upLoadLocation as Longitude and Latitude.
     */
    private double lon;
    private double lat;
    private String formattedAddress = "";
    /**
     * city is overwritten by each successful fix and by a non-empty GPSCity in initData. It is
     * posted as GPSCity, and the next button compares it with "定位失败".
     */
    private String city = "";

    /**
     * isGPS becomes true only when the location permission flow finishes, and while it is true
     * each successful fix is uploaded. An upload reply with a readable State, an upload error and
     * the location dialog's cancel each set it back to false.
     */
    private Boolean isGPS = false;
    /**
     * isdetail starts false for each new instance of this screen. Only an Authen/PostGPS reply
     * whose data Result is 1 sets it true, and any failed upload sets it false again.
     */
    private boolean isdetail=false;

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 申请应用定位权限的提示弹框
     */
    private void showLocationPermissionDialog(int error_code) {
        // Reached from the location callback when a fix returns a non-zero error code while the
        // network is available; the code is only logged, not shown to the user.
        LogUtil.e("CC",""+error_code);
        DialogUtil.showDefaultDialog(this, "定位失败", getString(R.string.location_permisson_tips), getString(R.string.permisson_cancel), getString(R.string.permisson_confirm), new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                // Settings.ACTION_SETTINGS opens the main system settings screen, not this app's
                // own page, so the user has to find the location switch from there.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void cancel() {
                // With isGPS cleared, a later fix is not uploaded until the user taps the city row
                // again and the permission flow's onFinish sets the flag back to true.
                isGPS=false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_detail_info_second);
        baseInitView();
        // Runs before any request is sent, so after a recreation the models written in
        // onSaveInstanceState are back in place.
        restoreData(savedInstanceState);
        // The location client is built here but stays idle; startLoaction starts it only after the
        // permission flow completes.
        initAMap();
        // Adding this activity to ActivityCollector lets onDestroy finish the whole collected set
        // of activities when this screen finishes.
        ActivityCollector.addActivity(this);
        // list must exist before getQun's callback appends the parsed areas to it.
        list = new ArrayList<>();
        SharedPreferences preferences2 = getSharedPreferences("contact",
                Context.MODE_PRIVATE);
        String groupInfo = preferences2.getString("area", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<AreaBean>>() {
        }.getType();
        // Gson turns an empty stored string into null, so when nothing is cached the else branch
        // fetches the list over the network.
        List<AreaBean> proviceBeens = gson.fromJson(groupInfo, type);
        if (proviceBeens != null) {
            // getFamilyInfo is only reached after the area list exists, either cached or freshly
            // saved by getQun, so the district lookup in initData has names to resolve.
            getFamilyInfo();
        } else {
            getQun();
        }
        // initView runs after the request is queued. Volley delivers its callback on the main
        // thread, which can only happen after onCreate returns, so the views exist by the time
        // initData fills them.
        initView();
        // Run once on the still-empty views so the next button starts gray and unclickable. The
        // watchers added next keep it current from then on.
        setNextBtnStatus();
        otherChangeListener();
    }

    private void getQun() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        // Posts an empty parameter map; the reply's State decides between parsing data and showing
        // its Msg in a toast.
        VolleyRequest.RequestPost("App/GetAreaList",
                "cancel",
                mLoginMap,
                new VolleyInterface(this, VolleyInterface.mSuccessListener,
                        VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.i("post请求成功" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean state = jsonObject.getBoolean("State");
                            if (state) {
                                hideLoading();
                                // Each entry carries Id, PId (the parent id) and Name. The flat
                                // list is what CityPopupWindow and initData resolve ids against.
                                JSONArray jsonObject1 = (JSONArray) jsonObject.get("data");
                                for (int i = 0; i < jsonObject1.length(); i++) {
                                    JSONObject json = jsonObject1.getJSONObject(i);
                                    int id = json.getInt("Id");
                                    int pid = json.getInt("PId");
                                    String name = json.getString("Name");
                                    // areaBean is reassigned for every entry, so after the loop it
                                    // holds only the last area parsed.
                                    areaBean = new AreaBean(id, pid, name);
                                    list.add(areaBean);
                                }
                                SharedPreferences preferences2 = getSharedPreferences("contact",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences2.edit();
                                Gson gson = new Gson();
                                String area = gson.toJson(list);
                                AllAreaData.setData(list);
                                // commit writes synchronously, so the cache is stored before
                                // getFamilyInfo is queued. AllAreaData.setData also publishes the
                                // same list in memory.
                                editor.putString("area", area);
                                editor.commit();
                                getFamilyInfo();
                            } else {
                                hideLoading();
                                ToastUtils.showLong(DetailInfoSecondActivityNew.this, jsonObject.getString("Msg"));
                            }
                        } catch (Exception e) {
                            // Any parse failure, such as a missing State or data key, hides the
                            // spinner and prints the trace; nothing is cached and the saved
                            // answers are not fetched.
                            hideLoading();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        hideLoading();
                        ToastUtils.showLong(DetailInfoSecondActivityNew.this, "请求失败");
                    }
                });
    }

    /*
       家庭信息
        */
    private void getFamilyInfo() {
        Map<String, String> mLoginMap = new HashMap<>();
        // The token stored under "token" is sent with each request; when none is stored, an empty
        // string is still sent.
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        showLoading();
        VolleyRequest.RequestPost(RequestUrlConfig.FAMILYiNFO, "cancel", mLoginMap,
                new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.i("post请求成功" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean state = jsonObject.getBoolean("State");
                            if (state) {
                                hideLoading();
                                // data must be a JSON object. If it is not, getJSONObject throws
                                // and the catch only prints the trace, so nothing is filled.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                familyInfoBean = GsonUtils.GsonToBean(jsonObject1.toString(), FamilyInfoBean.class);
                                // initData fills every field, and each filled view fires its
                                // watcher, so the next button state follows the loaded data.
                                initData(familyInfoBean);
                            } else {
                                ToastUtils.showLong(DetailInfoSecondActivityNew.this, jsonObject.getString("Msg"));
                                hideLoading();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtils.showLong(DetailInfoSecondActivityNew.this, "请求失败");
                        hideLoading();
                    }
                });
    }

    /**
     * 上传定位坐标
     */
    private void upLoadLocation(double lon, double lat, String address, String formattedAddress, String city, AMapLocation amapLocation) {
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        mLoginMap.put("Longitude", lon + "");
        mLoginMap.put("Latitude", lat + "");
        // At the call site, address receives the full string built in onLocationChanged: province,
        // city, district, street and number joined with no separators.
        mLoginMap.put("Address", address);
        mLoginMap.put("CityName", city);
        VolleyRequest.RequestPost("Authen/PostGPS", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    // A State of true only means the request was accepted. The Result inside data
                    // decides whether the location counts as recorded.
                    if (state) {
                        hideLoading();
                        isGPS = false;
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        resultBean = GsonUtils.GsonToBean(jsonObject1.toString(), ResultBean.class);
                        if (resultBean.getResult() == 1) {
                            LogUtil.e(TAG, "定位上传成功()");
                            isdetail=true;
                            // The formattedAddress parameter receives the province at the call
                            // site, so a fix in province P and city C shows "P-C" in the city row.
                            mCityText.setText(formattedAddress + "-" + city);
                            mCityText.setTextColor(getResources().getColor(R.color.colorDefaultText));
                        } else {
                            mCityText.setText("定位失败");
                            isdetail=false;
                            ToastUtils.showLong(DetailInfoSecondActivityNew.this, "定位上传失败，请重新定位！");
                        }
                    } else {
                        // A State of false resets both flags, so the user must tap the city row
                        // again before the next button accepts the form.
                        isGPS = false;
                        mCityText.setText("定位失败");
                        isdetail=false;
                        ToastUtils.showLong(DetailInfoSecondActivityNew.this, jsonObject.getString("Msg") + "，请重新定位！");
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure clears both flags the same way a refused upload does.
                isGPS = false;
                isdetail=false;
                ToastUtils.showLong(DetailInfoSecondActivityNew.this, "请求失败");
                hideLoading();
            }
        });
    }

    private void restoreData(Bundle savedInstanceState) {
        // Null on a first launch. After a recreation it brings back the two models that
        // onSaveInstanceState wrote under the same keys.
        if (savedInstanceState != null) {
            mUserModel = (UserModel) savedInstanceState.getSerializable("mUserModel");
            authInfoConfigModel = (AuthInfoConfigModel) savedInstanceState.getSerializable("authInfoConfigModel");
            LogUtil.i("DetailInfoActivity", "restoreData() " + savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // putSerializable requires both models to be Serializable. Either may still be null here,
        // and the bundle stores that as null.
        outState.putSerializable("mUserModel", mUserModel);
        outState.putSerializable("authInfoConfigModel", authInfoConfigModel);
        super.onSaveInstanceState(outState);
        LogUtil.i("DetailInfoActivity", "onSaveInstanceState() " + outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Receives the last sticky UserModelEvent on registration but stores nothing; mUserModel is
     * only set by restoreData.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent event) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAuthInfoConfigModelEvent(AuthInfoConfigModelEvent event) {
        // Because the subscription is sticky, greenrobot EventBus hands over the last posted
        // config as soon as initView registers this screen, even if it was posted before the
        // screen opened.
        authInfoConfigModel = event.getAuthInfoConfigModel();
    }

    private void initView() {
        hideLoading();
        setTitleText("个人信息");
        setBackClick();
        // Sticky events are delivered during registration. The config handler only stores its
        // model, so it does not matter that the views below have not been looked up yet.
        EventBusManager.register(this);
        setTitleBarDark(false);
        arrow_3 = (ImageView) findViewById(R.id.arrow_3);
        arrow_4 = (ImageView) findViewById(R.id.arrow_4);
        arrow_1 = (ImageView) findViewById(R.id.arrow_1);
        arrow_5 = (ImageView) findViewById(R.id.arrow_5);
        arrow_1.setOnClickListener(this);
        arrow_5.setOnClickListener(this);
        arrow_3.setOnClickListener(this);
        arrow_4.setOnClickListener(this);
        next = (TextView) findViewById(R.id.next);
        contact_phone = (TextView) findViewById(R.id.contact_phone);
        contact_family_phone = (TextView) findViewById(R.id.contact_family_phone);
        et_family_contact = (TextView) findViewById(R.id.et_family_contact);
        contact_family_name = (EditText) findViewById(R.id.contact_family_name);
        et_family_contact2 = (TextView) findViewById(R.id.et_family_contact2);
        arrow_12 = (ImageView) findViewById(R.id.arrow_12);
        contact_family_name2 = (EditText) findViewById(R.id.contact_family_name2);
        contact_family_phone2 = (TextView) findViewById(R.id.contact_family_phone2);
        arrow_32 = (ImageView) findViewById(R.id.arrow_32);
        arrow_32.setOnClickListener(this);
        et_family_contact2.setOnClickListener(this);
        arrow_12.setOnClickListener(this);
        contact_family_phone2.setOnClickListener(this);
        arrow_12.setOnClickListener(this);
        et_contact_common = (TextView) findViewById(R.id.et_contact_common);
        et_contact_common_name = (EditText) findViewById(R.id.et_contact_common_name);
        act_auth_info_item_city = (LinearLayout) findViewById(R.id.act_auth_info_item_city);
        mCityText = (TextView) findViewById(R.id.act_auth_info_tv_city);
        et_family_contact.setOnClickListener(this);
        et_contact_common.setOnClickListener(this);
        contact_family_phone.setOnClickListener(this);
        contact_phone.setOnClickListener(this);
        act_auth_info_item_city.setOnClickListener(this);
        next.setOnClickListener(this);
        // This must come after setOnClickListener, because registering a click listener makes a
        // view clickable again.
        next.setClickable(false);
        home_address_linear = (LinearLayout) findViewById(R.id.home_address_linear);
        home_address_realative = (LinearLayout) findViewById(R.id.home_address_realative);
        home_address = (TextView) findViewById(R.id.home_address);
        home_detail_address = (EditText) findViewById(R.id.home_detail_address);
        mCleanAddr = (ImageView) findViewById(R.id.clean_addr);
        marriage_linear = (LinearLayout) findViewById(R.id.marriage_linear);
        childs_inear = (LinearLayout) findViewById(R.id.childs_linear);
        marriage = (TextView) findViewById(R.id.marriage);
        childs = (TextView) findViewById(R.id.childs);
        arrow = (ImageView) findViewById(R.id.arrow);
        arrow2 = (ImageView) findViewById(R.id.arrow2);
        mCleanAddr.setOnClickListener(this);
        home_address_realative.setOnClickListener(this);
        marriage_linear.setOnClickListener(this);
        childs_inear.setOnClickListener(this);
        marriage.setOnClickListener(this);
        childs.setOnClickListener(this);
        arrow.setOnClickListener(this);
        arrow2.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        // Read once. initData later uses this field as it stands, not the current AllAreaData
        // value.
        data = AllAreaData.getData();
        et_qq = (TextView) findViewById(R.id.et_qq);
        et_wei = (TextView) findViewById(R.id.et_wei);
        // This watcher is added before the one in otherChangeListener, so on each change it runs
        // first. Picking 已婚 clears contact 1's name and phone, then the later watcher writes 配偶 as
        // the relation. Picking 未婚, 丧偶 or 离异 clears contact 1's relation, name and phone.
        marriage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("已婚")) {
                    contact_family_name.setText("");
                    contact_family_phone.setText("");
                } else {
                    et_family_contact.setText("");
                    contact_family_name.setText("");
                    contact_family_phone.setText("");
                }
            }
        });
    }

    private void initData(final FamilyInfoBean familyInfoBean) {
        // Each setText here fires that field's watcher, so the next button is recomputed many
        // times while the saved answers are written in.
        et_qq.setText(familyInfoBean.getFamilyQQ());
        et_wei.setText(familyInfoBean.getFamilyWX());
        et_family_contact.setText(familyInfoBean.getFamilyRelationShop1());
        contact_family_name.setText(familyInfoBean.getFamilyContact1());
        contact_family_phone.setText(familyInfoBean.getFamilyContactTelNo1());
        contact_family_name2.setText(familyInfoBean.getFamilyContact2());
        et_family_contact2.setText(familyInfoBean.getFamilyRelationShop2());
        contact_family_phone2.setText(familyInfoBean.getFamilyContactTelNo2());
        et_contact_common.setText(familyInfoBean.getFamilyRelationShop3());
        et_contact_common_name.setText(familyInfoBean.getFamilyContact3());
        contact_phone.setText(familyInfoBean.getFamilyContactTelNo3());
        // GPSCity fills city and the label only when non-empty. A blank saved value leaves city at
        // "", and isdetail stays false either way until a new upload succeeds.
        if (!TextUtils.isEmpty(familyInfoBean.getGPSCity())) {
            city = familyInfoBean.getGPSCity();
            mCityText.setText(familyInfoBean.getGPSCity());
        }
        // Status codes 0 to 3 map to the four labels. Any other value leaves the marriage label as
        // it was, and the marriage watchers do not fire.
        if (familyInfoBean.getFamilyMarrayStatus() == 0) {
            marriage.setText("未婚");
        } else if (familyInfoBean.getFamilyMarrayStatus() == 1) {
            marriage.setText("已婚");
        } else if (familyInfoBean.getFamilyMarrayStatus() == 2) {
            marriage.setText("丧偶");
        } else if (familyInfoBean.getFamilyMarrayStatus() == 3) {
            marriage.setText("离异");
        }
        // The marriage watchers clear contact 1's fields, so the loaded values are set again.
        et_family_contact.setText(familyInfoBean.getFamilyRelationShop1());
        contact_family_name.setText(familyInfoBean.getFamilyContact1());
        contact_family_phone.setText(familyInfoBean.getFamilyContactTelNo1());
        // Only 1 shows 有, and 0 or any other value shows 无, so after loading the child field is
        // always filled.
        if (familyInfoBean.getFamilyHaveChild() == 1) {
            childs.setText("有");
        } else {
            childs.setText("无");
        }
        // The raw ids are kept for posting even when their names cannot be resolved below.
        postProvinceId = familyInfoBean.getFamilyAddressProvince();
        postCityId = familyInfoBean.getFamilyAddressCity();
        postQunId = familyInfoBean.getFamilyAddressDsistrict();
        // The name lookup runs on a worker thread and posts its result back with runOnUiThread,
        // because views may only be changed on the main thread.
        ExecutorService executorService = Executors.newCachedThreadPool();
        if (data != null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Each entry is tested against province, then city, then district in an
                    // else-if chain, so one entry fills at most one name. The break is reached
                    // only on an entry matching none of the three once all names are known.
                    // Example: with ids 3, 30 and 300, those entries set the three names and the
                    // next unrelated entry ends the loop.
                    for (int i = 0; i < data.size(); i++) {
                        if (familyInfoBean.getFamilyAddressProvince() == data.get(i).getId()) {
                            provincename = data.get(i).getName();
                        } else if (familyInfoBean.getFamilyAddressCity() == data.get(i).getId()) {
                            shiname = data.get(i).getName();
                        } else if (familyInfoBean.getFamilyAddressDsistrict() == data.get(i).getId()) {
                            qunname = data.get(i).getName();
                        } else if (!TextUtils.isEmpty(provincename) && !TextUtils.isEmpty(shiname) && !TextUtils.isEmpty(qunname)) {
                            break;
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The three name fields are not cleared before the lookup. When all
                            // are non-empty the address reads like "A-B-C"; otherwise it is
                            // blanked, which keeps isEmpty true and the next button gray.
                            if (!TextUtils.isEmpty(provincename) && !TextUtils.isEmpty(shiname) && !TextUtils.isEmpty(qunname)) {
                                Log.e("TAG", "-------privincename-----" + provincename + "--" + shiname + "--" + qunname);
                                home_address.setText(provincename + "-" + shiname + "-" + qunname);
                            } else {
                                home_address.setText("");
                            }
                        }
                    });
                }
            });
        }
        Log.e("TAG", "-----province-----" + familyInfoBean.getFamilyAddressProvince());
        Log.e("TAG", "-----city-----" + familyInfoBean.getFamilyAddressCity());
        Log.e("TAG", "-----district-----" + familyInfoBean.getFamilyAddressDsistrict());
        // The detail address fires its own watcher, the last of the loaded fields to do so.
        home_detail_address.setText(familyInfoBean.getFamilyAddress());
        Log.e("TAG", "-----" + familyInfoBean.getFamilyAddress());
    }

    private void setNextBtnStatus() {
        // isEmpty returns true when any required field is blank. Both branches keep white text and
        // differ only in background and clickability.
        if (!isEmpty()) {
            next.setClickable(true);
            next.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
            next.setTextColor(getResources().getColor(R.color.white));
        } else {
            next.setClickable(false);
            next.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
            next.setTextColor(getResources().getColor(R.color.white));
        }
    }


    /**
     * 必填项检查，全部填写时返回true
     */
    private boolean checkEmpty() {
        // Returns false at the first unmet rule and true when none fails, which includes a null or
        // empty contact list.
        boolean isOK = false;
        if (marriageMust && TextUtils.isEmpty(marriage.getText().toString())) {
            return isOK;
        }
        if (childsMust && TextUtils.isEmpty(childs.getText().toString())) {
            return isOK;
        }

        if (contactsModleList != null && contactsModleList.size() > 0) {
            for (int i = 0; i < contactsModleList.size(); i++) {
                ContactsModel contactsModel = contactsModleList.get(i);
                //每个联系人都需有姓名和手机号码
                if ((TextUtils.isEmpty(contactsModel.getName())) || (TextUtils.isEmpty(contactsModel.getPhone()))) {
                    return isOK;
                }
                //需要填写单位时，单位不能为空
                if (contactsModel.getShowWOrkUnit().equals("1") && TextUtils.isEmpty(contactsModel.getWorkUnit())) {
                    return isOK;
                }
            }
        }
        isOK = true;
        return isOK;
    }

    /**
     * 重置集合中的数据
     */
    private void resetContactsModleList(String name, String phone, String company, int position) {
        // When the list is non-empty, position must be a valid index or get throws. A null or
        // empty list makes the call do nothing.
        if (contactsModleList != null && contactsModleList.size() > 0) {
            contactsModleList.get(position).setName(name);
            contactsModleList.get(position).setPhone(phone);
            contactsModleList.get(position).setWorkUnit(company);
        }
    }

    /**
     * 按配置生成联系人列表，并填入已存在的联系人信息
     */
    private void initModelData(List<AuthInfoConfigModel.LoanTypeDataBean.RelationInfoBean.ContactInfoBean> this_Contacts_InfoBeanList, List<UserModel.UserInfoBean.ContactsInfoBean.ContactListBean> isExistedContactsList) {
        if (this_Contacts_InfoBeanList != null && this_Contacts_InfoBeanList.size() > 0) {
            // Builds one ContactsModel per configured relation, in config order. The models are
            // appended to contactsModleList without clearing it first.
            for (int i = 0, len = this_Contacts_InfoBeanList.size(); i < len; i++) {
                ContactsModel contactsModel = new ContactsModel();
                contactsModel.setRelationShip(this_Contacts_InfoBeanList.get(i).getContact());
                contactsModel.setShowWOrkUnit(this_Contacts_InfoBeanList.get(i).getCompany());
                if (isExistedContactsList != null && isExistedContactsList.size() > 0) {
                    // Every existing contact is compared with the relation. When several share it,
                    // the last one's name, mobile and company win. getRelationship must not be
                    // null.
                    for (int j = 0, len2 = isExistedContactsList.size(); j < len2; j++) {
                        //条件：relationship相同
                        if (isExistedContactsList.get(j).getRelationship().equals(this_Contacts_InfoBeanList.get(i).getContact())) {
                            contactsModel.setName(isExistedContactsList.get(j).getName());
                            contactsModel.setPhone(isExistedContactsList.get(j).getMobile());
                            contactsModel.setWorkUnit(isExistedContactsList.get(j).getCompany());
                        }
                    }
                }
                contactsModleList.add(contactsModel);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_auth_info_item_city:
                // The city row only starts the permission flow. Locating, the upload and the
                // isdetail update all follow from that flow's onFinish.
                requestLocationPermisson();
                break;
            case R.id.arrow:
            case R.id.marriage:
            case R.id.marriage_linear:
                Util.hideInputWindow(DetailInfoSecondActivityNew.this);
                showMarriagePopupWindow();
                break;
            case R.id.arrow2:
            case R.id.childs:
            case R.id.childs_linear:
                if (!contactsInfoPassed.equals("1")) {
                    Util.hideInputWindow(DetailInfoSecondActivityNew.this);
                    showChildsPopupWindow();
                }
                break;
            case R.id.arrow_1:
            case R.id.et_family_contact:
                Util.hideInputWindow(DetailInfoSecondActivityNew.this);
                // For contact 1, a married status fills 配偶 directly with no popup. Any other
                // status, or none, opens the family popup in mode 1, which offers only father and
                // mother.
                if (TextUtils.isEmpty(marriage.getText().toString())) {
                    showContactFamilyPopupWindow(1);
                } else {
                    if ("已婚".equals(marriage.getText().toString())) {
                        et_family_contact.setText("配偶");
                    } else {
                        showContactFamilyPopupWindow(1);
                    }
                }
                break;
            case R.id.arrow_12:
            case R.id.et_family_contact2:
                Util.hideInputWindow(DetailInfoSecondActivityNew.this);
                showContactFamilyPopupWindow(2);
                break;
            case R.id.arrow_3:
                Util.hideInputWindow(DetailInfoSecondActivityNew.this);
                // Pick codes send the chosen number to a field in getContactsNameAndPhone: 1 and 2
                // go to contact_family_phone, 3 and 4 to contact_phone, and 5 to
                // contact_family_phone2.
                startActivityForResult(1);
                break;
            case R.id.arrow_32:
            case R.id.contact_family_phone2:
                Util.hideInputWindow(this);
                Util.hideInputWindow(DetailInfoSecondActivityNew.this);
                startActivityForResult(5);
                break;
            case R.id.arrow_4:
                Util.hideInputWindow(DetailInfoSecondActivityNew.this);
                startActivityForResult(3);
                break;
            case R.id.arrow_5:
            case R.id.et_contact_common:
                Util.hideInputWindow(DetailInfoSecondActivityNew.this);
                showContactCommonPopupWindow();
                break;
            // R.id.cancel is used by both the marriage and the child popups, so this one case
            // closes either; the contact popups use their own cancel ids.
            case R.id.cancel:
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            // The common_* cases come from the contact 3 popup; each writes its relation into
            // et_contact_common and closes the popup.
            case R.id.common_brother:
                et_contact_common.setText("兄弟");
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.common_cancel:
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.common_father:
                et_contact_common.setText("父亲");
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.common_friend:
                et_contact_common.setText("朋友");
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.common_jie:
                et_contact_common.setText("姐妹");
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.common_mather:
                et_contact_common.setText("母亲");
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.common_workmate:
                et_contact_common.setText("同事");
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.contact_family_phone:
                Util.hideInputWindow(DetailInfoSecondActivityNew.this);
                startActivityForResult(2);
                break;
            case R.id.contact_phone:
                Util.hideInputWindow(DetailInfoSecondActivityNew.this);
                startActivityForResult(4);
                break;
            case R.id.home_address_realative:
                Util.hideInputWindow(DetailInfoSecondActivityNew.this);
                showPopupWindow();
                break;
            // The item_* cases come from the marriage popup. Setting the label fires both marriage
            // watchers, which reset contact 1 as described in initView.
            case R.id.item_divide:
                isMarriage = "3";
                marriage.setText("离异");
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.item_marriaged:
                isMarriage = "1";
                marriage.setText("已婚");
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.item_unmarriaged:
                isMarriage = "0";
                marriage.setText("未婚");
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.item_widowed:
                isMarriage = "2";
                marriage.setText("丧偶");
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.next:
                // isEmpty is checked again here. All three phones must then pass Util.isMobileNO,
                // including contact 2's phone even though contact 2 is not part of isEmpty.
                if (!isEmpty()) {
                    if (Util.isMobileNO(contact_family_phone.getText().toString().trim()) && Util.isMobileNO(contact_family_phone2.getText().toString().trim()) && Util.isMobileNO(contact_phone.getText().toString().trim())) {
                        // && binds tighter than ||, so this blocks submission when city is exactly
                        // "定位失败" or when isdetail is false. isdetail only becomes true after
                        // Authen/PostGPS answers with Result 1, so a city restored from the server
                        // in initData does not count as located until the user locates again.
                        if ("定位失败".equals(city)&&!TextUtils.isEmpty(city)||!isdetail){
                            Toast.makeText(this, "请完成定位!", Toast.LENGTH_SHORT).show();
                        }else {
                            saveContact();
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.check_mobile_text), Toast.LENGTH_SHORT).show();
                        showErrorDialog(1);
                    }
                    // The event is counted on every press with the required fields filled, whether
                    // or not the phones pass and whether or not a submit follows.
                    Util.getEventCount(DetailInfoSecondActivityNew.this, "next_btn_3nd_familyinfo");
                } else {
                    Toast.makeText(this, "请先完善家庭信息!", Toast.LENGTH_SHORT).show();
                }
                break;
            // The no and own cases come from the child popup and set the label that saveContact
            // reads.
            case R.id.no:
                hasChild = "0";
                childs.setText("无");
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.own:
                hasChild = "1";
                childs.setText("有");
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
        }
    }

    private boolean isEmpty() {
        // Contact 2's fields are not required here. The trimmed check makes whitespace-only detail
        // addresses count as empty: "  " is not empty for TextUtils.isEmpty but fails the trim
        // comparison.
        if (TextUtils.isEmpty(et_wei.getText().toString()) || TextUtils.isEmpty(et_qq.getText().toString()) || TextUtils.isEmpty(home_address.getText().toString()) ||
                "".equals(home_detail_address.getText().toString().trim()) || TextUtils.isEmpty(home_detail_address.getText().toString()) || TextUtils.isEmpty(marriage.getText().toString())
                || TextUtils.isEmpty(childs.getText().toString()) || TextUtils.isEmpty(et_family_contact.getText().toString()) ||
                TextUtils.isEmpty(contact_family_name.getText().toString()) || TextUtils.isEmpty(contact_family_phone.getText().toString()) ||
                TextUtils.isEmpty(et_contact_common.getText().toString()) || TextUtils.isEmpty(et_contact_common_name.getText().toString())
                || TextUtils.isEmpty(contact_phone.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    /*
    保存信息到后台
     */
    private void saveContact() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        mLoginMap.put("FamilyQQ", et_qq.getText().toString());
        mLoginMap.put("FamilyWX", et_wei.getText().toString());
        // The ids come from initData or from the city picker. Before either runs they are 0 and
        // are posted as "0".
        mLoginMap.put("FamilyAddressProvince", postProvinceId + "");
        mLoginMap.put("FamilyAddressCity", postCityId + "");
        mLoginMap.put("FamilyAddressDsistrict", postQunId + "");
        mLoginMap.put("FamilyAddress", home_detail_address.getText().toString());
        // A marriage label matching none of the four leaves FamilyMarrayStatus out of the request
        // entirely rather than sending a default.
        if (marriage.getText().toString().trim().equals("未婚")) {
            mLoginMap.put("FamilyMarrayStatus", "0");
        } else if (marriage.getText().toString().trim().equals("已婚")) {
            mLoginMap.put("FamilyMarrayStatus", "1");
        } else if (marriage.getText().toString().trim().equals("丧偶")) {
            mLoginMap.put("FamilyMarrayStatus", "2");
        } else if (marriage.getText().toString().trim().equals("离异")) {
            mLoginMap.put("FamilyMarrayStatus", "3");
        }
        // Any child label other than 有 is sent as 0.
        if (childs.getText().toString().trim().equals("有")) {
            mLoginMap.put("FamilyHaveChild", "1");
        } else {
            mLoginMap.put("FamilyHaveChild", "0");
        }
        mLoginMap.put("FamilyContact1", contact_family_name.getText().toString());
        mLoginMap.put("FamilyRelationShop1", et_family_contact.getText().toString());
        mLoginMap.put("FamilyContactTelNo1", contact_family_phone.getText().toString());
        mLoginMap.put("FamilyContact2", contact_family_name2.getText().toString());
        mLoginMap.put("FamilyRelationShop2", et_family_contact2.getText().toString());
        mLoginMap.put("FamilyContactTelNo2", contact_family_phone2.getText().toString());
        mLoginMap.put("FamilyRelationShop3", et_contact_common.getText().toString());
        mLoginMap.put("FamilyContact3", et_contact_common_name.getText().toString());
        mLoginMap.put("FamilyContactTelNo3", contact_phone.getText().toString());
        // isGPS is sent as it stands now. After an upload reply with a readable State it has
        // already been set back to false.
        mLoginMap.put("IsGPS", isGPS + "");
        // city is the last fix's city, or the saved GPSCity from initData, or "".
        mLoginMap.put("GPSCity", city);
        mLoginMap.put("FromType", "Android");
        VolleyRequest.RequestPost("Authen/PostFamilyInfo", "cancel",
                mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.i("post请求成功" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean state = jsonObject.getBoolean("State");
                            // The 提交成功 toast depends on State alone. A Result of 1 in data then
                            // routes to the page named by GoPage through Route.ToPath, and any
                            // other Result shows 提交失败.
                            if (state) {
                                hideLoading();
                                ToastUtils.showShort(DetailInfoSecondActivityNew.this, "提交成功");
                                resultBean = GsonUtils.GsonToBean(jsonObject.getJSONObject("data").toString(), ResultBean.class);
                                if (resultBean.getResult() == 1) {
                                    Route.ToPath(DetailInfoSecondActivityNew.this, resultBean.getGoPage());
                                } else {
                                    ToastUtils.showShort(DetailInfoSecondActivityNew.this, "提交失败");
                                }
                            } else {
                                hideLoading();
                                ToastUtils.showLong(DetailInfoSecondActivityNew.this, jsonObject.getString("Msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtils.showLong(DetailInfoSecondActivityNew.this, "请求失败");
                        hideLoading();
                    }
                });
    }

    private void showPopupWindow() {
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // A new picker is built on each show. Its OK listener stores the three ids for saveContact
        // and writes names like "P-C-D", which fires the home_address watcher.
        mCityPopWindow = new CityPopupWindow(this, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mCityPopWindow.setOnOkClickListener(new CityPopupWindow.OkClickListener() {
            @Override
            public void onOkClick(DetailBean detailBean) {
                postProvinceId = detailBean.getProvince().getId();
                postCityId = detailBean.getShi().getId();
                postQunId = detailBean.getQun().getId();
                home_address.setText(detailBean.getProvince().getName() + "-" + detailBean.getShi().getName() + "-" + detailBean.getQun().getName());
                mCityPopWindow.dismiss();
            }
        });
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_pay, null);
        mCityPopWindow.showPopupWindow(rootview);
        mCityPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void showMarriagePopupWindow() {
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // The option views send their clicks to onClick, where the item_* cases set the marriage
        // label and close mPopWindow.
        View popupView = LayoutInflater.from(this).inflate(R.layout.item_marriage_stituation, null);
        mCancel = (TextView) popupView.findViewById(R.id.cancel);
        mCancel.setOnClickListener(this);
        mMarriaged = (TextView) popupView.findViewById(R.id.item_marriaged);
        mUnmarriaged = (TextView) popupView.findViewById(R.id.item_unmarriaged);
        item_divide = (TextView) popupView.findViewById(R.id.item_divide);
        mWidowed = (TextView) popupView.findViewById(R.id.item_widowed);
        mMarriaged.setOnClickListener(this);
        mUnmarriaged.setOnClickListener(this);
        item_divide.setOnClickListener(this);
        mWidowed.setOnClickListener(this);
        // Passing focusable as true lets the popup take touches and the back key. The empty bitmap
        // background is the usual way to make outside touches close a PopupWindow on older
        // platform versions.
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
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

    /**
     * Shows the relation picker for contact 1 (i == 1) or contact 2 (any other value); the same
     * popup layout serves both.
     */
    private void showContactFamilyPopupWindow(final int i) {
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        View popupView = LayoutInflater.from(this).inflate(R.layout.item_family_contact, null);
        family_cancel = (TextView) popupView.findViewById(R.id.family_cancel);
        family_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        });
        family_father = (TextView) popupView.findViewById(R.id.family_father);
        family_mather = (TextView) popupView.findViewById(R.id.family_mather);
        family_brother = (TextView) popupView.findViewById(R.id.family_brother);
        family_jie = (TextView) popupView.findViewById(R.id.family_jie);
        view1 = popupView.findViewById(R.id.view1);
        view2 = popupView.findViewById(R.id.view2);
        // In mode 1 only father and mother stay visible, and the two dividers next to the hidden
        // rows are hidden too.
        if (i == 1) {
            family_brother.setVisibility(View.GONE);
            family_jie.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }
        // The listeners capture i, so each popup writes only to the relation field it was opened
        // for.
        family_father.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (i == 1) {
                    et_family_contact.setText("父亲");
                } else {
                    et_family_contact2.setText("父亲");
                }
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        });
        family_mather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (i == 1) {
                    et_family_contact.setText("母亲");
                } else {
                    et_family_contact2.setText("母亲");
                }
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        });
        family_brother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (i == 1) {
                    et_family_contact.setText("兄弟");
                } else {
                    et_family_contact2.setText("兄弟");
                }
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        });
        family_jie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (i == 1) {
                    et_family_contact.setText("姐妹");
                } else {
                    et_family_contact2.setText("姐妹");
                }
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        });
        // mPopWindow is assigned after the listeners are set. They read the field only when
        // clicked, so they close this popup.
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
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

    private void showContactCommonPopupWindow() {
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // The options send clicks to onClick's common_* cases, which offer six relations for
        // contact 3.
        View popupView = LayoutInflater.from(this).inflate(R.layout.item_common_contact, null);
        common_cancel = (TextView) popupView.findViewById(R.id.common_cancel);
        common_cancel.setOnClickListener(this);
        common_father = (TextView) popupView.findViewById(R.id.common_father);
        common_mather = (TextView) popupView.findViewById(R.id.common_mather);
        common_brother = (TextView) popupView.findViewById(R.id.common_brother);
        common_jie = (TextView) popupView.findViewById(R.id.common_jie);
        common_friend = (TextView) popupView.findViewById(R.id.common_friend);
        common_workmate = (TextView) popupView.findViewById(R.id.common_workmate);
        common_father.setOnClickListener(this);
        common_mather.setOnClickListener(this);
        common_brother.setOnClickListener(this);
        common_jie.setOnClickListener(this);
        common_friend.setOnClickListener(this);
        common_workmate.setOnClickListener(this);
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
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

    /**
     * 申请定位权限
     */
    private void requestLocationPermisson() {
        List<PermissionItem> permissonItems = new ArrayList<>();
        permissonItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "定位", R.drawable.permission_ic_location));
        // Only onFinish acts: it sets isGPS so the next fix is uploaded, then starts locating.
        // Closing, denying or other results change nothing here.
        HiPermission.create(DetailInfoSecondActivityNew.this)
                .title("提示")
                .permissions(permissonItems)
                .filterColor(ResourcesCompat.getColor(getResources(), R.color.colorTheme, getTheme()))
                .msg("为了保证云帆贷的正常使用，需获取以下权限！")
                .style(R.style.PermissionBlueStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onFinish() {
                        isGPS = true;
                        startLoaction();
                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
    }

    private void initAMap() {
        // getApplicationContext ties the client to the application rather than to this activity
        // instance.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // These options take effect only when startLoaction passes them to the client through
        // setLocationOption.
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        // Address data must stay on, because onLocationChanged reads province, city, district and
        // street from each fix.
        mLocationOption.setNeedAddress(true);
        mLocationOption.setWifiActiveScan(true);

    }

    /**
     * 启动定位
     */
    private void startLoaction() {
        // The label shows 定位中... until the callback or the upload reply replaces it.
        mCityText.setText("定位中...");
        mCityText.setTextColor(getResources().getColor(R.color.colorDefaultText));
        if (Util.checkNetwork(this)) {
            // The loading dialog is created once and reused. Without a network it is not shown,
            // but locating still starts.
            if (loadingDialog == null) {
                loadingDialog = DialogUtil.showLoadingDialog(this, "");
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result is ignored and leaves the dialog and label as they are.
            if (amapLocation != null) {
                if (next != null) {
                    next.setEnabled(true);
                }
                // The dialog from startLoaction is closed for both success and failure results.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    //可在其中解析amapLocation获取相应内容。
                    final String province = amapLocation.getProvince();
                    lat = amapLocation.getLatitude();
                    lon = amapLocation.getLongitude();
                    // The parts are joined with no separators. For example province P, city C,
                    // district D, street S and number 1 give "PCDS1".
                    formattedAddress = amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum();
                    city = amapLocation.getCity();
                    // Without isGPS the fix still updates lat, lon, formattedAddress and city, but
                    // nothing is uploaded and isdetail stays as it was.
                    if (isGPS) {
                        upLoadLocation(lon, lat, formattedAddress, province, city, amapLocation);
                    }
                } else {
                    //定位失败
                    LogUtil.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    // A failure leaves city unchanged. A missing network gets a toast, and
                    // otherwise the location settings dialog is shown with the error code.
                    mCityText.setText("定位失败");
                    mCityText.setTextColor(getResources().getColor(R.color.red_error));
                    if (!Util.checkNetwork(DetailInfoSecondActivityNew.this)) {
                        Toast.makeText(DetailInfoSecondActivityNew.this, "请检查网络是否可用", Toast.LENGTH_SHORT).show();
                    } else {
                        showLocationPermissionDialog(amapLocation.getErrorCode());
                    }

                }
            }

        }
    };


    private void showChildsPopupWindow() {
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // This layout reuses the id R.id.cancel, so its cancel button is handled by the same
        // onClick case as the marriage popup.
        View popupView = LayoutInflater.from(this).inflate(R.layout.item_childs_stituation, null);
        mCancel2 = (TextView) popupView.findViewById(R.id.cancel);
        mCancel2.setOnClickListener(this);
        mOwn = (TextView) popupView.findViewById(R.id.own);
        mNo = (TextView) popupView.findViewById(R.id.no);
        mOwn.setOnClickListener(this);
        mNo.setOnClickListener(this);
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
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

    /**
     * An int-only overload of the Activity method. It first asks for READ_CONTACTS when that is
     * needed, and otherwise opens the contact picker with code as the request code.
     */
    private void startActivityForResult(int code) {
        // Below Android 6.0, permissions are granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // The pick code is stored because the permission result comes back tagged with
                // READ_CONTACTS_REQUESTCODE, not with the pick code.
                contactsPickCode = code;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                        READ_CONTACTS_REQUESTCODE);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, code);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, code);
            overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. requestCode is the pick code, 1 to 5, that names the target
        // field.
        if (resultCode == Activity.RESULT_OK) {
            getContactsNameAndPhone(data, requestCode);
        }
    }

    private void getContactsNameAndPhone(Intent data, int code) {
        try {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor
                    .getColumnIndex(BaseColumns._ID));
            Cursor phone = reContentResolverol.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + " = " + contactId, null, null);
            // Each phone row overwrites userphone, so a contact with several numbers yields the
            // last row's number, passed through CellphoneUtil.replaceSpacialChar.
            while (phone.moveToNext()) {
                userphone = phone.getString(phone
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                userphone = CellphoneUtil.replaceSpacialChar(userphone);
            }
            if (code == 1) {
                contact_family_phone.setText(userphone);
            } else if (code == 2) {
                contact_family_phone.setText(userphone);
            } else if (code == 3) {
                contact_phone.setText(userphone);
            } else if (code == 4) {
                contact_phone.setText(userphone);
            } else if (code == 5) {
                contact_family_phone2.setText(userphone);
            }
        } catch (Exception e) {
            showContactPermissionDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_CONTACTS_REQUESTCODE) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // counts as denied and shows the dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    // The picker is relaunched with the code of the field that was tapped, so
                    // getContactsNameAndPhone fills that field.
                    startActivityForResult(intent, contactsPickCode);
                    overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showContactPermissionDialog();
            }
        }
    }

    /**
     * 申请应用读取联系人的提示弹框
     */
    private void showContactPermissionDialog() {
        DialogUtil.showDefaultDialog(this, "提示", getString(R.string.contact_permisson_tips2), getString(R.string.permisson_cancel), getString(R.string.permisson_confirm), new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                // Opens the main system settings screen, where the user has to find this app's
                // contacts permission.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void showErrorDialog(int type) {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.zima_dialog_layout, null);
        TextView describe = (TextView) view.findViewById(R.id.describe);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setText(getResources().getString(R.string.input_again));
        // type 1 selects the mobile error text and type 2 the fixed phone text; any other value
        // keeps the layout's own text.
        if (type == 1) {
            describe.setText(getResources().getString(R.string.mobile_error_text));
        }
        if (type == 2) {
            describe.setText(getResources().getString(R.string.check_fixed_phone_text));
        }
        dialog.setContentView(view);
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The shorter screen side is used in both orientations. Integer division runs first, so a
        // 1085-pixel side gives 108 * 8 = 864 pixels.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8;
        } else {
            lp.width = DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8;
        }
        mWindow.setAttributes(lp);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private String changeStringArrayToJson(List<SaveContactsModel> array) {

        // For a null or empty list the previous jsonString is returned, which is null until a list
        // has been converted. Example: one model with name N and mobile M gives a one-element
        // array holding name, mobile, company and relationship.
        if (array != null && array.size() > 0) {
            jsonArray = new JSONArray();
            for (int i = 0; i < array.size(); i++) {
                contactJson = new JSONObject();
                try {
                    contactJson.put("name", array.get(i).getName());
                    contactJson.put("mobile", array.get(i).getMobile());
                    contactJson.put("company", array.get(i).getCompany());
                    contactJson.put("relationship", array.get(i).getRelationship());
                    jsonArray.put(contactJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jsonString = jsonArray.toString();
        }
        return jsonString;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen finishes every activity in ActivityCollector, not only this one.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
        // Pairs with the register call in initView, so EventBus stops delivering events to this
        // activity.
        EventBusManager.unregister(this);
        LogUtil.e("NN", "onDestroy");
    }

    /**
     * This no-argument helper calls Context.sendBroadcast(Intent), a different overload, so it
     * does not call itself. Receivers filtering COM.AUTHINFO.VIEW.ACTION get type
     * refresh_auth_info.
     */
    private void sendBroadcast() {
        Intent intent = new Intent("COM.AUTHINFO.VIEW.ACTION");
        intent.putExtra("type", "refresh_auth_info");
        sendBroadcast(intent);
    }

    private void otherChangeListener() {
        // Every required field gets a watcher that re-runs setNextBtnStatus, so the button tracks
        // edits, picks and data loaded by initData.
        et_qq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_wei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        home_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        home_detail_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The second watcher on marriage. On 已婚 it writes 配偶 into contact 1's relation after the
        // initView watcher has cleared the name and phone.
        marriage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("已婚")) {
                    et_family_contact.setText("配偶");
                }
            }
        });
        childs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Contact 1's relation is watched too, so the 配偶 write also re-runs setNextBtnStatus.
        et_family_contact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        contact_family_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Numbers set by the contact picker fire these watchers as well, because setText on a
        // TextView notifies its watchers.
        contact_family_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_contact_common.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_contact_common_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Contact 2's fields get no watcher, which matches their absence from isEmpty.
        contact_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
