/*
 * Collects identity-card images for real-name verification: the front and back are captured
 * through the card-scanning library's IDCardActivity, and the handheld photo through the system
 * camera. Each image is Base64-encoded and posted to Authen/UploadRealPhoto, and the returned URL
 * is kept in a field and shown in the matching ImageView. On creation, getRealInfo prefills those
 * URLs, the name and the ID number from Authen/GetRealInfo. Permission callbacks, activity results
 * and upload callbacks all write back into the three URL fields and the isup flag. The next button
 * then confirms in a dialog and posts Authen/SaveRealInfo to learn which page follows.
 */
package com.caltetra.p2p.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.linkface.idcard.IDCardActivity;
import com.linkface.idcard.IDCardRecognizer;
import com.linkface.ocr.idcard.IDCard;
import com.linkface.utils.LFIntentTransportData;
import com.caltetra.p2p.R;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.domain.IDCardViewData;
import com.caltetra.p2p.domain.RealInfo;
import com.caltetra.p2p.domain.ResultBean;
import com.caltetra.p2p.network.LFCardResultPresenter;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.Base64;
import com.caltetra.p2p.utils.DialogConfirmUtils;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.GlideManager;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.IdcardValidator;
import com.caltetra.p2p.utils.ImageUtil;
import com.caltetra.p2p.utils.LFSettingUtils;
import com.caltetra.p2p.utils.LFSpUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.OnDialogClickListener;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own click and check listener. The scan request codes 100 and 101 also serve
 * as camera-permission request codes; they don't collide because one set arrives in
 * onActivityResult and the other in onRequestPermissionsResult.
 */
public class IDCardScanActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Permission request codes handed to isHavePermission; onRequestPermissionsResult passes them
     * to toScanActivity, which acts only on the front (100) and back (101) codes.
     */
    private static final int KEY_PERMISSION_REQUEST_ID_CARD_FRONT = 100;
    private static final int KEY_PERMISSION_REQUEST_ID_CARD_BACK = 101;
    private static final int KEY_PERMISSION_REQUEST_ID_CARD_BOTH = 102;
    private static final int KEY_PERMISSION_REQUEST_ID_CARD_QUICK = 103;
    private static final int KEY_PERMISSION_REQUEST_ID_CARD_CUSTOM = 104;
    /**
     * Request codes the two scans are started with; dealScanIDCardResult uses them to tell a front
     * result from a back result.
     */
    private static final int LF_SCAN_ID_CARD_FRONT_REQUEST = 100;
    private static final int LF_SCAN_ID_CARD_BACK_REQUEST = 101;
    private ImageView iv_back;
    private ImageView iv_front;
    private ImageView iv_handler;
    private RelativeLayout rl_check;
    private LinearLayout ll_name;
    private TextView name;
    private LinearLayout ll_idnot;
    private TextView idno;
    private TextView next;
    private TextView tv_notice;
    private CheckBox checkbox_register_agreement;
    private TextView register_agreement;
    private View view1;
    /**
     * Request code for the combined camera and storage permission request made before the handheld
     * photo.
     */
    private int CAMERA_REQUESTCODE3 = 300;
    /**
     * Formats the timestamp used in photo file names, down to the second.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Capture request codes chosen by type "4", "5" and "6" in openCamera; onActivityResult
     * handles only TAKE_PHOTO3 (60).
     */
    private int TAKE_PHOTO1 = 40;
    private int TAKE_PHOTO2 = 50;
    private int TAKE_PHOTO3 = 60;
    private int OPEN_GALLERY = 20;
    /**
     * read_external_storage
     */
    private int READ_EXTERNAL_STORAGE_REQUESTCODE = 200;
    /**
     * Path of the file the camera app is told to write; openCamera sets it and the TAKE_PHOTO3
     * result reads it back.
     */
    private String photoPath;

    /**
     * Server URLs of the front, back and handheld images, filled from GetRealInfo or from upload
     * responses; all three must be non-empty before next proceeds.
     */
    public String idCardOriginalFront_url="";
    public String idCardOriginalBack_url;
    public String idCard_url;
    /**
     * Set false when a scan result starts being handled, and true once its upload finishes or the
     * scan yields nothing; onClick reads it to decide whether the handheld capture waits.
     */
    private boolean isup=false;
    /**
     * Last GetRealInfo response; when it holds any image it is also published through
     * XSApplication.setRealInfo.
     */
    private RealInfo realInfo;
    /**
     * Turns a recognized IDCard into IDCardViewData and reports back through ICardResultCallback.
     */
    private LFCardResultPresenter mCardPresenter;
    /**
     * Parsed front-side data; after the front upload succeeds, its name and ID number fill any
     * text field that is still empty.
     */
    private IDCardViewData mFrontCardViewData;
    private IDCardViewData mBackCardViewData;
    /**
     * Decoded full camera frames of the front and back scans; these, not the rectified images, are
     * what get uploaded.
     */
    private Bitmap mCameraApertureFrontBitmap;
    private Bitmap mCameraApertureBackBitmap;
    /**
     * SaveRealInfo response whose goPage value tells Route where to send the user.
     */
    private ResultBean resultBean;
    private DialogConfirmUtils dialogBaseUtils;
    private String url="https://www.lender.example/document/authorizateSecrecy.html";
    /**
     * Sets the base layout and title before initView, so the views exist when listeners are
     * attached. The presenter is created before getRealInfo, whose response can arrive at any
     * later time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_idcard);
        baseInitView();
        setBackClick();
        setTitleText("身份验证");
        setTitleBarDark(false);
        Util.getEventCount(IDCardScanActivity.this, "page_idcard_photo");
        initView();
        ActivityCollector.addActivity(this);
        mCardPresenter = new LFCardResultPresenter();
        getRealInfo();
    }

    /**
     * Looks up the views, routes clicks on the three images, next and the agreement text to
     * onClick, and sends checkbox changes to onCheckedChanged.
     */
    private void initView() {
        dialogBaseUtils = new DialogConfirmUtils(this);
        iv_front = (ImageView) findViewById(R.id.iv_front);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_handler = (ImageView) findViewById(R.id.iv_handler);
        name = (TextView) findViewById(R.id.name);
        idno = (TextView) findViewById(R.id.idno);
        next = (TextView) findViewById(R.id.next);
        ll_idnot = (LinearLayout) findViewById(R.id.ll_idnot);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        view1 = findViewById(R.id.view1);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        checkbox_register_agreement = (CheckBox) findViewById(R.id.checkbox_register_agreement);
        checkbox_register_agreement.setOnCheckedChangeListener(this);
        register_agreement = (TextView) findViewById(R.id.register_agreement);
        register_agreement.setOnClickListener(this);
        iv_front.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_handler.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    /**
     * The front and back scans start at once only when camera permission is already held.
     * Otherwise isHavePermission requests it, and the scan starts later from
     * onRequestPermissionsResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_front:
                if (isHavePermission(KEY_PERMISSION_REQUEST_ID_CARD_FRONT)) {
                    toScanIdCardFront();
                }
                break;
            case R.id.iv_back:
                if (isHavePermission(KEY_PERMISSION_REQUEST_ID_CARD_BACK)) {
                    toScanIdCardBack();
                }
                break;
            case R.id.iv_handler:
                // While a scan upload is still in progress, the handheld capture is held back for
                // two seconds before the permission check, without blocking the calling thread.
                if (!isup){
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkCameraPermission("33");
                        }
                    }, 2000);
                }else {
                    checkCameraPermission("33");
                }

                break;
            case R.id.next:
                // Checks run in this order: all three image URLs, then a non-empty name and ID
                // number, then IdcardValidator, then the agreement checkbox. Only the first
                // failing check shows its message.
                if (TextUtils.isEmpty(idCard_url)||TextUtils.isEmpty(idCardOriginalFront_url)||TextUtils.isEmpty(idCardOriginalBack_url)){
                    ToastUtils.showShort(this, "请上传身份证图片");
                }else if(TextUtils.isEmpty(name.getText().toString()) || TextUtils.isEmpty(idno.getText().toString())) {
                    ToastUtils.showShort(this, "请填写姓名和身份证信息!");
                } else if (IdcardValidator.isValidatedAllIdcard(idno.getText().toString())){
                    if(checkbox_register_agreement.isChecked()) {
                        // The dialog shows the name and ID for the user to confirm. The listener
                        // ignores the reported position, so every click it receives hides the
                        // dialog and submits through getUrl.
                        dialogBaseUtils.initDialog(name.getText().toString(), idno.getText().toString(), 0);
                        dialogBaseUtils.showDialog(0);
                        dialogBaseUtils.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(View v, int positon) {
                                dialogBaseUtils.hideDialog();
                                Util.getEventCount(IDCardScanActivity.this, "next_btn_2st_photo");
                                getUrl();
                            }
                        });
                    }else {
                        Toast.makeText(this,"请勾选授权及保密协议",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    ToastUtils.showShort(this,"输入的身份证有误!");
                    // Focus returns to the ID field so the user can correct the number.
                    idno.requestFocus();
                }
                break;
            case R.id.register_agreement://协议
                // Opens the agreement page in WebViewActivity, titled and with a slide-in
                // transition.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", url);
                startActivity(intent);
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
        }
    }

    /**
     * Posts the confirmed name and ID number with the stored token to Authen/SaveRealInfo. On
     * State true the data object becomes a ResultBean and Route.ToPath opens its goPage; on State
     * false the server's Msg is shown.
     */
    private void getUrl() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<String, String>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        // An empty field falls back to the value saved in preferences under "name" or "idno".
        if (TextUtils.isEmpty(name.getText().toString())){
            mLoginMap.put("RealName", PreferenceUtils.getString(this,"name",""));
        } else {
            mLoginMap.put("RealName", name.getText().toString());
        }
        if (TextUtils.isEmpty(idno.getText().toString())){
            mLoginMap.put("CredentialsNum", PreferenceUtils.getString(this,"idno",""));
        } else {
            mLoginMap.put("CredentialsNum", idno.getText().toString());
        }
        mLoginMap.put("FromType", "Android");
        VolleyRequest.RequestPost("Authen/SaveRealInfo", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener,VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("State")) {
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        resultBean = GsonUtils.GsonToBean(jsonObject1.toString(), ResultBean.class);
                        LogUtil.e("TAG", "------getGoPage------" + resultBean.getGoPage());
                        Util.getEventCount(IDCardScanActivity.this,"next_btn_idcard_scan");
                        // Route.ToPath picks the next screen from goPage, so the follow-up page is
                        // decided by the server.
                        Route.ToPath(IDCardScanActivity.this,resultBean.getGoPage());
                    } else {
                        ToastUtils.showLong(IDCardScanActivity.this,jsonObject.getString("Msg"));
                        hideLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(IDCardScanActivity.this,"请求失败");
                hideLoading();
            }
        });
    }

    /**
     * Fetches any earlier submission for the stored token. If none of Img1, Img2 or Img3 is set,
     * the name and ID rows are hidden until a front upload succeeds. Otherwise the URLs, name and
     * ID number are restored and the three images loaded.
     */
    private void getRealInfo() {
        Map<String, String> mLoginMap = new HashMap<String, String>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        showLoading();
        VolleyRequest.RequestPost("Authen/GetRealInfo", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener,VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1!=null){
                            realInfo = GsonUtils.GsonToBean(jsonObject1.toString(),RealInfo.class);
                            // Rows are hidden only when all three images are empty. A single
                            // stored image is enough to restore the whole form, even if the other
                            // URLs come back empty.
                            if (TextUtils.isEmpty(realInfo.getImg1())&&TextUtils.isEmpty(realInfo.getImg2())&&TextUtils.isEmpty(realInfo.getImg3())){
                                ll_name.setVisibility(View.GONE);
                                ll_idnot.setVisibility(View.GONE);
                                view1.setVisibility(View.GONE);
                            }else {
                                next.setEnabled(true);
                                idCardOriginalFront_url = realInfo.getImg1();
                                idCardOriginalBack_url= realInfo.getImg2();
                                idCard_url = realInfo.getImg3();
                                LogUtil.e("TAG","----imag1----"+idCardOriginalFront_url+"--------image2"+idCardOriginalBack_url+"-----image3----"+idCard_url);
                                next.setClickable(true);
                                ll_name.setVisibility(View.VISIBLE);
                                ll_idnot.setVisibility(View.VISIBLE);
                                view1.setVisibility(View.VISIBLE);
                                XSApplication.setRealInfo(realInfo);
                                name.setText(realInfo.getRealName());
                                idno.setText(realInfo.getCredentialsNum());
                                // Each view is given its own drawable for both extra arguments,
                                // idno_1, idno_2 or idno_3, matching the image it shows.
                                GlideManager.glideLoader(IDCardScanActivity.this, realInfo.getImg1(), R.mipmap.idno_1 , R.mipmap.idno_1, iv_front);
                                GlideManager.glideLoader(IDCardScanActivity.this, realInfo.getImg2(), R.mipmap.idno_2 , R.mipmap.idno_2, iv_back);
                                GlideManager.glideLoader(IDCardScanActivity.this, realInfo.getImg3(), R.mipmap.idno_3 , R.mipmap.idno_3, iv_handler);
                            }
                        }
                    } else {
                        ToastUtils.showLong(IDCardScanActivity.this,jsonObject.getString("Msg"));
                        hideLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(IDCardScanActivity.this,"请求失败");
                hideLoading();
            }
        });
    }

    /**
     * From API 23 on, collects CAMERA and READ_EXTERNAL_STORAGE if not yet granted and requests
     * only those, under CAMERA_REQUESTCODE3. With nothing missing, or below API 23, it opens the
     * camera for the handheld photo at once, as type "6".
     */
    private void checkCameraPermission(String type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /*危险权限未授权的列表*/
            List<String> permissionList = new ArrayList<>();
            /*危险权限列表*/
            String[] permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            /*逐个判断你要的权限是否已经通过*/
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                    /*添加还未授予的权限*/
                    permissionList.add(p);
                }
            }
            /*申请权限*/
            if (permissionList.size() > 0) {  //有权限没有通过，需要申请
                // The array already has the exact size, so toArray fills it and returns the same
                // array.
                String[] ps = new String[permissionList.size()];
                String[] ps1 = permissionList.toArray(ps);
                ActivityCompat.requestPermissions(this, ps1, CAMERA_REQUESTCODE3);
            } else {
                //权限全部通过直接拍照
                openCamera("6");
            }
        } else {
            //6.0以下不需要权限也能拍照
            openCamera("6");
        }
    }


    /**
     * Creates the folder "xssd" under external storage if needed, names the file xssd_ plus the
     * yyyyMMddHHmmss timestamp plus .jpg, and asks the camera app to write there. The type picks
     * the request code: "4" gives 40, "5" gives 50 and "6" gives 60; any other type starts
     * nothing.
     */
    private void openCamera(String type) {
        LogUtil.i("aaaaa", "openCamera");
        try {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //创建图片储存路径
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xssd";
            File photo_file = new File(path);
            if (!photo_file.exists()) {
                photo_file.mkdirs();
            }
            //创建文件名格式
            String time = mDateFormat.format(new Date());
            photoPath = path + File.separator + "xssd_" + time + ".jpg";
            File photo_file1 = new File(photoPath);
            Uri uri;
            // Below API 24 a file Uri is passed directly. From 24 on, the platform refuses file
            // Uris shared with another app, so the path is inserted into MediaStore and the
            // returned content Uri is passed instead.
            if (Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(photo_file1);
            } else {
                //7.0及以后使用一下方法创建输出文件
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, photo_file1.getAbsolutePath());
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            if (type.equals("4")) {
                startActivityForResult(captureIntent, TAKE_PHOTO1);
            } else if (type.equals("5")) {
                startActivityForResult(captureIntent, TAKE_PHOTO2);
            } else if (type.equals("6")) {
                startActivityForResult(captureIntent, TAKE_PHOTO3);
            }
        } catch (Exception e) {
            // Any exception while preparing the file or intent is only printed, and no camera
            // opens.
            e.printStackTrace();
        }
    }



    /**
     * Starts the scanner in FRONT mode. The time-out, auto-focus and in-frame extras are put after
     * getScanIdCardIntent, so they override the stored time-out and in-frame settings it added: 30
     * seconds and true.
     */
    private void toScanIdCardFront() {
        Intent scanIdCardIntent = getScanIdCardIntent(IDCardRecognizer.Mode.FRONT, "请将身份证正面放入扫描框内，避免手机小副度抖动");
        scanIdCardIntent.putExtra("com.linkface.card.scan.time.out", 30);
        scanIdCardIntent.putExtra("com.linkface.card.scan.auto.focus", true);
        scanIdCardIntent.putExtra("com.linkface.card.scan.is.in.frame", true);
        startActivityForResult(scanIdCardIntent, LF_SCAN_ID_CARD_FRONT_REQUEST);
    }

    /**
     * Same as the front scan but in BACK mode; the result returns under
     * LF_SCAN_ID_CARD_BACK_REQUEST.
     */
    private void toScanIdCardBack() {
        Intent scanIdCardIntent = getScanIdCardIntent(IDCardRecognizer.Mode.BACK, "请将身份证反面放入扫描框内，避免手机小副度抖动");
        scanIdCardIntent.putExtra("com.linkface.card.scan.is.in.frame", true);
        scanIdCardIntent.putExtra("com.linkface.card.scan.time.out", 30);
        scanIdCardIntent.putExtra("com.linkface.card.scan.auto.focus", true);
        startActivityForResult(scanIdCardIntent, LF_SCAN_ID_CARD_BACK_REQUEST);
    }

    /**
     * Collects the scanner options both sides share. These are the back icon, mode, tip text and
     * orientation; requests for both the rectified image and the full camera frame; scan-line
     * visibility and guide color; and the stored time-out and in-frame settings.
     */
    private Intent getScanIdCardIntent(IDCardRecognizer.Mode mode, String scanText) {
        Intent scanIntent = new Intent(this, IDCardActivity.class);
        scanIntent.putExtra("com.linkface.card.backDrawable", R.mipmap.icon_scan_back);
        scanIntent.putExtra("com.linkface.idcard.recognizeMode", mode);
        scanIntent.putExtra("com.linkface.card.scanTips", scanText);
        scanIntent.putExtra("com.linkface.card.orientation", getScanOrientation());
        scanIntent.putExtra("com.linkface.card.rectifiedImage", true);
        scanIntent.putExtra("com.linkface.card.image", true);
        scanIntent.putExtra("com.linkface.card.scan.line.status", LFSpUtils.getIsShowScanCursor(this));
        scanIntent.putExtra("com.linkface.card.guideColor", Color.parseColor("#78FFFFFF"));
        scanIntent.putExtra("com.linkface.card.scan.is.in.frame", getScanIsInFrame());
        scanIntent.putExtra("com.linkface.card.scan.time.out", getScanTimeOut());
        return scanIntent;
    }

    /**
     * Stored scan time-out, with 30 passed as the default.
     */
    private int getScanTimeOut() {
        return LFSpUtils.getScanTimeOut(this, 30);
    }

    private boolean getScanIsInFrame() {
        return LFSpUtils.getScanIsInFrame(this, true);
    }

    /**
     * Maps the stored orientation setting to the scanner's value: portrait gives 1, landscape-left
     * gives 4 and landscape-right gives 2. Portrait is the default read, and any unknown value
     * also gives 1.
     */
    private int getScanOrientation() {
        int settingScanOrientation = LFSpUtils.getScanOrientation(this, LFSettingUtils.LF_SCAN_ORIENTATION_PORTRAIT);
        int cardScanOrientation;
        switch (settingScanOrientation) {
            case LFSettingUtils.LF_SCAN_ORIENTATION_PORTRAIT:
                cardScanOrientation = 1;
                break;
            case LFSettingUtils.LF_SCAN_ORIENTATION_LANDSCAPE_LEFT:
                cardScanOrientation = 4;
                break;
            case LFSettingUtils.LF_SCAN_ORIENTATION_LANDSCAPE_RIGHT:
                cardScanOrientation = 2;
                break;
            default:
                cardScanOrientation = 1;
                break;
        }
        return cardScanOrientation;
    }

    /**
     * Returns true below API 23 or when CAMERA is already granted. Otherwise it requests CAMERA
     * under the given code and returns false; the caller then skips the scan, and
     * onRequestPermissionsResult resumes it.
     */
    private boolean isHavePermission(int permissionRequestCode) {
        boolean isHave = true;
        if (isMarshmallow()) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(
                        Manifest.permission.CAMERA)) {
                }
                isHave = false;
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        permissionRequestCode);
            }
        }
        return isHave;
    }

    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Resumes the scan that waited for permission. The handheld code 300 and any other code fall
     * to default and do nothing.
     */
    private void toScanActivity(int requestCode) {
        switch (requestCode) {
            case KEY_PERMISSION_REQUEST_ID_CARD_FRONT:
                toScanIdCardFront();
                break;
            case KEY_PERMISSION_REQUEST_ID_CARD_BACK:
                toScanIdCardBack();
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on resultCode before requestCode. RESULT_OK handles only the handheld photo
     * (TAKE_PHOTO3); 1 sends scanner results to dealScanIDCardResult; 2 and 4 show the
     * camera-unavailable and scan-failed messages.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("onActivityResultresultCode   "+resultCode);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode==TAKE_PHOTO3){
                    try {
                        // Reads the file the camera wrote at photoPath through ImageUtil.getimage
                        // with 1500 and 1000, encodes its bytes as Base64, frees the bitmap and
                        // uploads it as type "6".
                        Bitmap smallBitmap = ImageUtil.getimage(photoPath, 1500, 1000);
                        String encodebitmap = Base64.encode(Util.getBitmapByte(smallBitmap));
                        smallBitmap.recycle();
                        uploadImage(encodebitmap, "jpg","6");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                dealScanIDCardResult(requestCode, data);
                break;
            case 2:
                Toast.makeText(this,"摄像头不可用，或用户拒绝授权使用", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(this, "扫描失败，请重新扫描", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Posts the Base64 image with the token; imgType picks PhotoNumber, so "4" gives 1 (front),
     * "5" gives 2 (back) and "6" gives 3 (handheld). On State true, the returned data string
     * becomes that image's URL and is loaded into its view.
     */
    private void uploadImage(String encodebitmap,String imgData,final String imgType) {
        Map<String, String> map = new HashMap<>();
        map.put("Token", PreferenceUtils.getString(this, "token", ""));
        map.put("PhotoBitData", encodebitmap);
        if ("4".equals(imgType)) {
            map.put("PhotoNumber","1");
        } else if ("5".equals(imgType)) {
            map.put("PhotoNumber","2");
        } else if ("6".equals(imgType)) {
            map.put("PhotoNumber","3");
        }
        showLoading();
        VolleyRequest.RequestPost("Authen/UploadRealPhoto", "cancel", map, new VolleyInterface(this, VolleyInterface.mSuccessListener,VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        ToastUtils.showLong(IDCardScanActivity.this,"上传成功");
                        // A front upload also reveals the name and ID rows, filling each from the
                        // scan only if it is still empty, so values restored from GetRealInfo or
                        // typed by the user are kept.
                        if ("4".equals(imgType)) {
                            isup=true;
                            hideLoading();
                            idCardOriginalFront_url = jsonObject.getString("data");
                            LogUtil.e("TAG","----image1-----"+idCardOriginalFront_url);
                            GlideManager.glideLoader(IDCardScanActivity.this, idCardOriginalFront_url, iv_front);
                            ll_name.setVisibility(View.VISIBLE);
                            ll_idnot.setVisibility(View.VISIBLE);
                            view1.setVisibility(View.VISIBLE);
                            if(TextUtils.isEmpty(name.getText().toString())) {
                                name.setText(mFrontCardViewData.getStrName());
                            }

                            if(TextUtils.isEmpty(idno.getText().toString())) {
                                idno.setText(mFrontCardViewData.getStrID());
                            }
                        } else if ("5".equals(imgType)) {
                            isup=true;
                            hideLoading();
                            idCardOriginalBack_url = jsonObject.getString("data");
                            GlideManager.glideLoader(IDCardScanActivity.this, idCardOriginalBack_url, iv_back);
                            LogUtil.e("TAG","----image2-----"+idCardOriginalBack_url);
                        } else if ("6".equals(imgType)) {
                            isup=true;
                            hideLoading();
                            idCard_url = jsonObject.getString("data");
                            LogUtil.e("TAG","----image3-----"+idCard_url);
                            GlideManager.glideLoader(IDCardScanActivity.this, idCard_url, iv_handler);
                        }

                    } else {
                        // On rejection the rows stay visible only if a front URL already exists,
                        // since only a front upload fills them.
                        isup=true;
                        if (TextUtils.isEmpty(idCardOriginalFront_url)){
                            ll_name.setVisibility(View.GONE);
                            ll_idnot.setVisibility(View.GONE);
                            view1.setVisibility(View.GONE);
                        }else {
                            ll_name.setVisibility(View.VISIBLE);
                            ll_idnot.setVisibility(View.VISIBLE);
                            view1.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.showLong(IDCardScanActivity.this,jsonObject.getString("Msg"));
                        hideLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network error is handled like a rejected upload: isup is set, row visibility
                // follows the front URL, and loading ends.
                isup=true;
                if (TextUtils.isEmpty(idCardOriginalFront_url)){
                    ll_name.setVisibility(View.GONE);
                    ll_idnot.setVisibility(View.GONE);
                    view1.setVisibility(View.GONE);
                }else {
                    ll_name.setVisibility(View.VISIBLE);
                    ll_idnot.setVisibility(View.VISIBLE);
                    view1.setVisibility(View.VISIBLE);
                }
                ToastUtils.showLong(IDCardScanActivity.this,"请求失败");
                hideLoading();
            }
        });
    }


    /**
     * Routes a scanner result by the request code its scan was started with; any other code is
     * ignored.
     */
    private void dealScanIDCardResult(int requestCode, Intent data) {
        switch (requestCode) {
            case LF_SCAN_ID_CARD_FRONT_REQUEST:
                dealScanIDCardFrontResult(data);
                break;
            case LF_SCAN_ID_CARD_BACK_REQUEST:
                dealScanIDCardBackResult(data);
                break;
        }
    }

    /**
     * Takes the scan result, rectified image and full camera frame out of the shared transport
     * store. When a result exists, the presenter parses it, and the callback keeps the parsed
     * data, decodes the frame and uploads it as type "4" on the UI thread. With no result, isup is
     * set true so a handheld tap needs no delay.
     */
    private void dealScanIDCardFrontResult(Intent data) {
        isup=false;
        IDCard idCardResult = (IDCard) getReturnResult("com.linkface.card.scanResult");
        byte[] returnResult = (byte[]) getReturnResult("com.linkface.card.rectifiedImage");
        final byte[] cameraApertureFrontImage = (byte[]) getReturnResult("com.linkface.card.image");
        if (idCardResult != null) {
            //解析身份证数据
            mCardPresenter.getCardViewData(idCardResult, new LFCardResultPresenter.ICardResultCallback() {
                @Override
                public void callback(IDCardViewData frontCardViewData) {
                    mFrontCardViewData = frontCardViewData;
                    // decodeByteArray returns null for bytes it can't decode, and the null check
                    // below then skips the upload.
                    mCameraApertureFrontBitmap = BitmapFactory.decodeByteArray(cameraApertureFrontImage, 0, cameraApertureFrontImage.length);
                    IDCardScanActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LFSpUtils.getScanContentIsCanEdit(IDCardScanActivity.this);
                            isup=false;
                            if (mCameraApertureFrontBitmap!=null){
                                String encodebitmap = Base64.encode(Util.getBitmapByte(mCameraApertureFrontBitmap));
                                uploadImage(encodebitmap, "jpg","4");
                            }
                        }
                    });
                }

                @Override
                public void fail(String error) {
                    // On a parse failure nothing is uploaded, and the user sees a scan-failed
                    // message.
                    isup=true;
                    Toast.makeText(IDCardScanActivity.this,"扫描失败", Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            isup=true;
        }
    }

    /**
     * Removing each key after reading means a value is taken once, so a later scan can't pick up
     * this scan's data.
     */
    private Object getReturnResult(String key) {
        Object data = LFIntentTransportData.getInstance().getData(key);
        LFIntentTransportData.getInstance().removeData(key);
        return data;
    }

    /**
     * Follows the front flow but uploads the camera frame as type "5". The parsed back data is
     * kept in mBackCardViewData, and no text field is filled from it.
     */
    private void dealScanIDCardBackResult(Intent data) {
        isup=false;
        IDCard idCardResult = (IDCard) getReturnResult("com.linkface.card.scanResult");
        byte[] returnResult = (byte[]) getReturnResult("com.linkface.card.rectifiedImage");
        final byte[] cameraApertureBackImage = (byte[]) getReturnResult("com.linkface.card.image");
        if (idCardResult != null) {
            //解析身份证数据
            mCardPresenter.getCardViewData(idCardResult, new LFCardResultPresenter.ICardResultCallback() {
                @Override
                public void callback(IDCardViewData frontCardViewData) {
                    mBackCardViewData = frontCardViewData;
                    mCameraApertureBackBitmap = BitmapFactory.decodeByteArray(cameraApertureBackImage, 0, cameraApertureBackImage.length);
                    IDCardScanActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isup=false;
                            if (mCameraApertureBackBitmap!=null){
                                String encodebitmap = Base64.encode(Util.getBitmapByte(mCameraApertureBackBitmap));
                                uploadImage(encodebitmap, "jpg","5");
                            }

                        }
                    });
                }

                @Override
                public void fail(String error) {
                }
            });

        }
    }

    /**
     * The first check looks only at grantResults[0] and runs for every request code;
     * toScanActivity then acts only on the front and back codes. For CAMERA_REQUESTCODE3, every
     * requested permission must be granted before the handheld camera opens. Otherwise a dialog
     * offers the system settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // (Callback from the permission grant request)
        if (grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toScanActivity(requestCode);
            } else {
                ToastUtils.showShort(this, "相机权限被拒绝, 不能启动检测.");
            }
        }

        if (requestCode == CAMERA_REQUESTCODE3) {
            boolean isAllow = true;//是否全部允许
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    //如果有一个没有授权,将其改为false
                    isAllow = false;
                }
            }
            if (isAllow) {
                //全部授权
                try {
                    openCamera("6");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //如果你拒绝了授权则日后弹出框
                showCarmeraPermissionDialog();
            }
        }
    }

    /*没有相机权限提示*/
    private void showCarmeraPermissionDialog() {
        // Confirm opens the system Settings screen, where the user can grant the permission;
        // cancel only closes the dialog.
        DialogUtil.showDefaultDialog(this, "提示", getString(R.string.carmera_permisson_tips),
                getString(R.string.permisson_cancel), getString(R.string.permisson_confirm), new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * Flips the checkbox's selected state on each check change. The next button reads isChecked,
     * not the selected state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkbox_register_agreement.isSelected()) {
            checkbox_register_agreement.setSelected(false);
        }else {
            checkbox_register_agreement.setSelected(true);
        }
    }
}
