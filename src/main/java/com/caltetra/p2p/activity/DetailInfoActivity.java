/*
 * Shows the user's real-name record (name and ID-card number) and lets them continue to the
 * identity step. At startup it posts the saved token to the server, fills the two fields from the
 * reply and keeps a copy in XSApplication. Text watchers on both fields keep the next button's
 * look and clickability in step with whether both fields hold text. A valid click saves both
 * values to preferences and opens IdentityActivity. Other members cover submitting the values,
 * permission-denied dialogs that open system Settings, example and upload dialogs, and analytics
 * around onResume and onPause.
 */
package com.caltetra.p2p.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.umeng.analytics.MobclickAgent;
import com.caltetra.p2p.R;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.domain.RealInfo;
import com.caltetra.p2p.domain.ResultBean;
import com.caltetra.p2p.model.XssdRegionModel;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.CharacterUtils;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.DisplayUtil;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.IdcardValidator;
import com.caltetra.p2p.utils.ImageUtil;
import com.caltetra.p2p.utils.JsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实名认证界面，显示用户已提交的姓名和身份证信息
 */
public class DetailInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag used by this class's log calls.
     */
    private static final String TAG = "DetailInfoActivity";
    private EditText name;
    private EditText idno;

    /**
     * bitmap is what showIdCardExampleDialog displays; bitmap_camera and bitmap_gallery are
     * decoded again on each showDialog call, replacing the previous references.
     */
    private Bitmap bitmap, bitmap_camera, bitmap_gallery;
    /**
     * up_indentity and up_name are copied from the server record only when its name and number are
     * both non-empty.
     */
    private String up_indentity;
    private String up_name;
    private ImageView mCleanIndo;
    private ImageView mCleanAddr;
    private TextView next;
    /**
     * Fourteen-digit timestamp pattern, year through seconds, with no separators.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Set by a successful GetRealInfo reply; stays null until then.
     */
    private RealInfo realInfo;
    private int borrower;
    /**
     * Created by showDialog; fragmentOnclick and the dialog's close icon dismiss it only while it
     * is showing.
     */
    private Dialog upload_dialog;
    private TextView tips;
    private ResultBean resultBean;
    private List<String> eduImgNameList;
    private List<String> eduImgUrlList;
    private Map<Integer, Bitmap> bitmapMap = new HashMap<Integer, Bitmap>();
    /**
     * Request codes 100 and 200 let onRequestPermissionsResult tell the camera result from the
     * storage result.
     */
    private int CAMERA_REQUESTCODE = 100;
    private int READ_EXTERNAL_STORAGE_REQUESTCODE = 200;
    private int IDCARD_WITHHAND = 4;
    private int IDCARD_FONT = 5;
    private String real_name;
    private String id_nubmer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before baseInitView and before initView's findViewById
        // calls, or those lookups would find nothing.
        setBaseContentView(R.layout.activity_detail_info);
        baseInitView();
        // Registering here is what lets onDestroy's finishAllActivity reach this activity.
        ActivityCollector.addActivity(this);
        initView();
        LogUtil.e("VV", "onCreate");
    }


    /**
     * The button starts unclickable and setNextBtnStatus sets the gray look before any text
     * exists; the watchers are attached after the record request is sent.
     */
    private void initView() {
        setTitleText("实名认证");
        setBackClick();
        setTitleBarDark(false);
        eduImgNameList = new ArrayList<>();
        eduImgUrlList = new ArrayList<>();
        name = (EditText) findViewById(R.id.name);
        idno = (EditText) findViewById(R.id.idno);
        mCleanIndo = (ImageView) findViewById(R.id.clean_idno);
        mCleanAddr = (ImageView) findViewById(R.id.clean_addr);

        next = (TextView) findViewById(R.id.next);
        tips = (TextView) findViewById(R.id.tips);
        next.setOnClickListener(this);
        mCleanIndo.setOnClickListener(this);
        mCleanAddr.setOnClickListener(this);
        next.setClickable(false);
        setNextBtnStatus();
        getRealInfo();
        realNameTextChangedListener();

    }

    private void getRealInfo() {
        Map<String, String> mLoginMap = new HashMap<>();
        // An empty string is sent when no token has been stored.
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        // Each branch of the reply hides this loading view again, except when parsing throws
        // inside onSuccess.
        showLoading();
        VolleyRequest.RequestPost("Authen/GetRealInfo", "cancel", mLoginMap, new VolleyInterface(this,
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    // With State true, "data" is parsed into RealInfo; with State false, the
                    // server's Msg is shown as a toast.
                    if (state) {
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1 != null) {
                            realInfo = GsonUtils.GsonToBean(jsonObject1.toString(), RealInfo.class);
                            // Both values must be non-empty before the button is enabled and the
                            // up_ fields are filled; a record with only a name leaves them unset.
                            if (!TextUtils.isEmpty(realInfo.getRealName()) && !TextUtils.isEmpty(realInfo.getCredentialsNum())) {
                                next.setEnabled(true);
                                up_name = realInfo.getRealName();
                                up_indentity = realInfo.getCredentialsNum();
                                next.setClickable(true);
                                next.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_green_bg));
                            }
                            // The record is stored app-wide and written to the fields even when
                            // its name or number is empty.
                            XSApplication.setRealInfo(realInfo);
                            // setText fires the text watchers once they are attached, so
                            // setNextBtnStatus re-runs and replaces the background set a few lines
                            // above.
                            name.setText(realInfo.getRealName());
                            idno.setText(realInfo.getCredentialsNum());

                        }
                    } else {
                        ToastUtils.showLong(DetailInfoActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(DetailInfoActivity.this, "请求失败");
                hideLoading();
            }
        });

    }

    /**
     * Both fields are trimmed first, so whitespace-only text counts as empty: a name of "  "
     * leaves the button gray and unclickable.
     */
    private void setNextBtnStatus() {
        if (TextUtils.isEmpty(name.getText().toString().trim()) || TextUtils.isEmpty(idno.getText().toString().trim())) {
            next.setClickable(false);
            next.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
        } else {
            next.setClickable(true);
            next.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
        }
    }

    private void realNameTextChangedListener() {
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, so the button follows each keystroke.
                setNextBtnStatus();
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
                // Same as the name watcher, so either field can toggle the button.
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // A clean_addr click, registered in initView, reaches default and does nothing.
        switch (v.getId()) {
            case R.id.clean_idno:
                idno.setText("");
                break;
            case R.id.next:
                // This checks untrimmed text; whitespace-only input is already blocked because
                // setNextBtnStatus makes the button unclickable.
                if (TextUtils.isEmpty(name.getText().toString()) || TextUtils.isEmpty(idno.getText().toString())) {
                    ToastUtils.showShort(DetailInfoActivity.this, "请完善姓名和身份证信息!");
                } else if (!IdcardValidator.isValidatedAllIdcard(idno.getText().toString())) {
                    ToastUtils.showShort(DetailInfoActivity.this, "输入的身份证有误!");
                    // Focus returns to the ID field so the user can correct the number that
                    // IdcardValidator rejected.
                    idno.requestFocus();
                } else {
                    // Untrimmed values are saved under the keys "name" and "idno" before
                    // IdentityActivity starts.
                    PreferenceUtils.putString(this, "name", name.getText().toString());
                    PreferenceUtils.putString(this, "idno", idno.getText().toString());
                    startActivity(new Intent(this, IdentityActivity.class));
                    // Counts the tap under the event id "next_btn_1st_idno".
                    Util.getEventCount(this, "next_btn_1st_idno");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交实名信息，成功后跳转到返回的页面
     */
    private void getUrl() {
        // Sends the token, both untrimmed field values and FromType "Android"; on State true it
        // routes to the reply's goPage.
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(DetailInfoActivity.this, "token", ""));
        mLoginMap.put("RealName", name.getText().toString());
        mLoginMap.put("CredentialsNum", idno.getText().toString());
        mLoginMap.put("FromType", "Android");


        VolleyRequest.RequestPost("Authen/SaveRealInfo", "cancel", mLoginMap, new VolleyInterface(this,
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // The "data" object is parsed into ResultBean, and its goPage is handed to
                        // Route.ToPath to pick the next screen.
                        resultBean = GsonUtils.GsonToBean(jsonObject1.toString(), ResultBean.class);
                        LogUtils.e("------getGoPage------" + resultBean.getGoPage());
                        Route.ToPath(DetailInfoActivity.this, resultBean.getGoPage());
                    } else {
                        // On State false the server's Msg is shown and loading is hidden; no
                        // navigation happens.
                        ToastUtils.showLong(DetailInfoActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(DetailInfoActivity.this, "请求失败");
                hideLoading();
            }
        });


    }


    /**
     * 身份证号中的小写字母转换为大写（含*的号码不处理）
     */
    private void resetIdno() {
        // The text is trimmed before conversion, so setText writes back the trimmed form and fires
        // the ID field's watcher.
        if (!TextUtils.isEmpty(idno.getText().toString())) {
            if (!idno.getText().toString().trim().contains("*")) {
                idno.setText(CharacterUtils.small2Big(idno.getText().toString().trim()));
            }
        }
    }

    /**
     * 身份证示例图
     */
    private void showIdCardExampleDialog(final int imgType) {
        // Displays the bitmap field; the imgType argument does not change what is shown.
        LogUtil.e(TAG, "dialog");
        final Dialog example_dialog;
        example_dialog = new Dialog(this, R.style.DialogStyle);
        View example_view = LayoutInflater.from(this).inflate(R.layout.see_example_layout, null);
        ImageView close = (ImageView) example_view.findViewById(R.id.close);
        ImageView idcard_img = (ImageView) example_view.findViewById(R.id.idcard_img);
        idcard_img.setImageBitmap(bitmap);
        example_dialog.setContentView(example_view);
        Window mWindow = example_dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Width is 80% of the height in landscape and of the width in portrait; dividing first
            // drops the remainder, so 1085 pixels gives 1085 / 10 * 8 = 864.
            lp.width = DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8;
        } else {
            lp.width = DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8;
        }
        mWindow.setAttributes(lp);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                example_dialog.dismiss();
            }
        });
        example_dialog.show();
    }

    /**
     * 点击上传照片时弹出dialog的监听方法
     */
    public void fragmentOnclick(View view) {
        switch (view.getId()) {
            //照相上传
            case R.id.camera_linear:
                // Closes the upload dialog first so the choice doesn't stay on screen behind the
                // toast.
                if (upload_dialog != null && upload_dialog.isShowing()) {
                    upload_dialog.dismiss();
                }
                LogUtil.i("aaaaa", "R.id.camera_linear");
                // The camera branch only warns when a field is empty; with both filled it does
                // nothing more.
                if (TextUtils.isEmpty(name.getText().toString()) || TextUtils.isEmpty(idno.getText().toString())) {
                    ToastUtils.showShort(DetailInfoActivity.this, "请先完善姓名和身份证信息!");
                }

                break;
            //相册添加
            case R.id.gallery_linear:
                if (upload_dialog != null && upload_dialog.isShowing()) {
                    upload_dialog.dismiss();
                }
                // On API 23 and above the read-storage permission is requested only when missing;
                // the answer arrives in onRequestPermissionsResult with code 200.
                if (Build.VERSION.SDK_INT >= 23) {   //动态申请读取存储权限
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUESTCODE);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_EXTERNAL_STORAGE_REQUESTCODE) {
            // Only the first storage result is checked, and an empty array, as from a cancelled
            // request, shows nothing.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showSdCardPermissionDialog();
            }
        }
        if (requestCode == CAMERA_REQUESTCODE) {
            // Any denied camera result shows the dialog; an empty result array leaves isAllow
            // true, so no dialog appears.
            boolean isAllow = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isAllow = false;
                }
            }
            if (!isAllow) {
                showCarmeraPermissionDialog();
            }
        }
    }

    private void showSdCardPermissionDialog() {
        DialogUtil.showDefaultDialog(this, "提示", getString(R.string.sdcard_permisson_tips), getString(R.string
                .permisson_cancel), getString(R.string.permisson_confirm), new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                // Confirm opens the main system Settings screen, not this app's details page;
                // cancel does nothing.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
    }


    private void showCarmeraPermissionDialog() {
        DialogUtil.showDefaultDialog(this, "提示", getString(R.string.carmera_permisson_tips), getString(R.string
                .permisson_cancel), getString(R.string.permisson_confirm), new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                // Same flow as the storage dialog, with camera wording.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void showDialog() {

        // A new dialog replaces upload_dialog on each call, so the field always refers to the
        // latest one.
        upload_dialog = new Dialog(this, R.style.DialogStyle);
        View example_view = LayoutInflater.from(this).inflate(R.layout.upload_dialog, null);
        ImageView close = (ImageView) example_view.findViewById(R.id.close);
        ImageView camera = (ImageView) example_view.findViewById(R.id.camera);
        ImageView gallery = (ImageView) example_view.findViewById(R.id.gallery);
        bitmap_camera = ImageUtil.readBitMap(this, R.drawable.camera_icon);
        bitmap_gallery = ImageUtil.readBitMap(this, R.drawable.gallery_icon);
        camera.setImageBitmap(bitmap_camera);
        gallery.setImageBitmap(bitmap_gallery);
        upload_dialog.setContentView(example_view);
        Window mWindow = upload_dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Sized like the example dialog: 80% of the height in landscape, of the width in
            // portrait.
            lp.width = DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8;
        } else {
            lp.width = DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8;
        }
        mWindow.setAttributes(lp);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upload_dialog != null && upload_dialog.isShowing()) {
                    upload_dialog.dismiss();
                }
            }
        });

        upload_dialog.show();

    }

    private void sendBroadcast() {
        // Broadcasts the action "COM.AUTHINFO.VIEW.ACTION" with type "refresh_auth_info" for any
        // registered receiver.
        Intent intent = new Intent("COM.AUTHINFO.VIEW.ACTION");
        intent.putExtra("type", "refresh_auth_info");
        sendBroadcast(intent);
    }

    private void startZMWebViewActivity(String url) {
        Intent mIntent = new Intent(this, ZMWebActivity.class);
        // ZMWebActivity receives the address under the extra key "url".
        mIntent.putExtra("url", url);
        startActivity(mIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause, so each visit is counted between the two.
        MobclickAgent.onPageStart("DetailInfoActivity"); //统计页面
        // Stores the page's own name under a key of the same name.
        PreferenceUtils.putString(this, "DetailInfoActivity", "DetailInfoActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DetailInfoActivity");
        LogUtil.e("VV", "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("VV", "onDestroy");
        // isFinishing is false for a configuration-change rebuild, so only a real exit calls
        // ActivityCollector.finishAllActivity.
        if (isFinishing()) {
            ActivityCollector.finishAllActivity();
        }
    }

    private XssdRegionModel getAddress() {
        // The region JSON is read and parsed again on each call, with no caching; the result is
        // whatever JsonUtil.fromJson returns for that text.
        String jsonStr = JsonUtils.openLocalJsonFile(this, "xssd_region_format.json");
        XssdRegionModel xssdRegionModel = JsonUtil.fromJson(jsonStr, XssdRegionModel.class);
        return xssdRegionModel;
    }
}
