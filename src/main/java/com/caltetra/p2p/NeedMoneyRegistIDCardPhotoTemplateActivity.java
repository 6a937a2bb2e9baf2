/*
 * Lets the user pick front and back ID card photos, uploads both, and records the returned server
 * URLs on the application-wide PersonalInfoModel before going back to the confirmation screen.
 * Paths chosen in SelectPicActivity come back through onActivityResult and are stored on that
 * shared model, so they outlast this screen. Pressing upload clears both server paths and starts
 * two uploads tagged with picno "1" and "2". Each onUploadDone fills in one server path, and the
 * screen closes only once both are set. Every exit, including the back key, goes through
 * backToPersonalInfo.
 */
package com.caltetra.p2p;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.caltetra.p2p.application.App;
import com.caltetra.p2p.customview.SDSimpleTitleView;
import com.caltetra.p2p.model.LocalUserModel;
import com.caltetra.p2p.model.PersonalInfoModel;
import com.caltetra.p2p.model.act.FileUploadModel;
import com.caltetra.p2p.network.RequestUrlConfig;
import com.caltetra.p2p.utils.MiGBase64;
import com.caltetra.p2p.utils.SDInterfaceUtil;
import com.caltetra.p2p.utils.SDToast;
import com.caltetra.p2p.utils.UploadUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 身份证照片：照示例拍下正反面并上传，服务器路径存入个人信息后回到个人信息页
 */
public class NeedMoneyRegistIDCardPhotoTemplateActivity extends BaseActivity implements View.OnClickListener,
        UploadUtil.OnUploadProcessListener {
    /**
     * Request codes for SelectPicActivity; the code that comes back decides whether the path is
     * stored as the front or the back photo.
     */
    private static final int TO_SELECT_POSITIVE = 1;
    private static final int TO_SELECT_REVERSE = 2;
    /**
     * Upload endpoint: the API base URL with act=upload_file as its query string.
     */
    private static final String REQUEST_URL = RequestUrlConfig.API_URL + "?act=upload_file";

    /**
     * The application-wide model, read in onCreate; every path this screen sets is written
     * straight into it.
     */
    private PersonalInfoModel personalInfo;
    private ImageView mImgPositive;
    private ImageView mImgReverse;
    /**
     * Loading dialog that spans both uploads; it is dismissed on the first failed reply or once
     * both server paths are set.
     */
    private Dialog nDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_needmoney_idcard_photo_template);
        personalInfo = App.getApplication().getmPersonalInfo();
        SDSimpleTitleView title = (SDSimpleTitleView) findViewById(R.id.act_idcard_photo_title);
        title.setTitle("身份证照片");
        title.setLeftButton("返回", R.drawable.ic_header_left, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                backToPersonalInfo();
            }
        }, null);
        mImgPositive = (ImageView) findViewById(R.id.act_idcard_photo_img_positive);
        mImgReverse = (ImageView) findViewById(R.id.act_idcard_photo_img_reverse);
        mImgPositive.setOnClickListener(this);
        mImgReverse.setOnClickListener(this);
        ((Button) findViewById(R.id.act_idcard_photo_btn_upload)).setOnClickListener(this);
        // Shows photos chosen on an earlier visit again, because their paths live on the shared
        // model.
        showPhoto(mImgPositive, personalInfo.getPositiveInMobilePath());
        showPhoto(mImgReverse, personalInfo.getReverseInMobilePath());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_idcard_photo_img_positive:
                startActivityForResult(new Intent(this, SelectPicActivity.class), TO_SELECT_POSITIVE);
                break;
            case R.id.act_idcard_photo_img_reverse:
                startActivityForResult(new Intent(this, SelectPicActivity.class), TO_SELECT_REVERSE);
                break;
            case R.id.act_idcard_photo_btn_upload:
                // Both local paths must be set before uploading; an empty string counts as unset.
                if (TextUtils.isEmpty(personalInfo.getPositiveInMobilePath())
                        || TextUtils.isEmpty(personalInfo.getReverseInMobilePath())) {
                    SDToast.showToast("请选择身份证正反面照片!");
                } else {
                    nDialog = mDialogUtil.showLoading("正在上传照片...");
                    // Clearing the server paths first means the both-set check in onUploadDone
                    // passes only after this round's two replies have arrived.
                    personalInfo.setPositiveInServerPath(null);
                    personalInfo.setReverseInServerPath(null);
                    // The second argument is sent as picno. onUploadDone compares the reply's
                    // picno with "1" and "2" to decide which server path to fill.
                    upload(personalInfo.getPositiveInMobilePath(), "1");
                    upload(personalInfo.getReverseInMobilePath(), "2");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a null intent leaves both stored paths and images unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra(SelectPicActivity.KEY_PHOTO_PATH);
            if (requestCode == TO_SELECT_POSITIVE) {
                personalInfo.setPositiveInMobilePath(path);
                showPhoto(mImgPositive, path);
            } else if (requestCode == TO_SELECT_REVERSE) {
                personalInfo.setReverseInMobilePath(path);
                showPhoto(mImgReverse, path);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showPhoto(ImageView view, String path) {
        if (!TextUtils.isEmpty(path)) {
            // Decodes the whole file into a bitmap; if the file cannot be decoded, decodeFile
            // gives null and the image is cleared.
            view.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    private void upload(String path, String no) {
        // Each upload sends the logged-in user's name and password as form fields, together with
        // the picture number, file key and r_type 0.
        LocalUserModel user = App.getApplication().getmLocalUser();
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", user.getUserName());
        params.put("pwd", user.getUserPassword());
        params.put("picno", no);
        params.put("file_key", "mpic");
        params.put("r_type", String.valueOf(0));
        // The listener is set on the getInstance object before each upload, so both replies reach
        // onUploadDone here.
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this);
        uploadUtil.uploadFile(path, "mpic", REQUEST_URL, params);
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        // Any code other than UPLOAD_SUCCESS_CODE closes the dialog and shows the message as a
        // toast.
        if (responseCode != UploadUtil.UPLOAD_SUCCESS_CODE) {
            dismissDialog();
            SDToast.showToast(message);
            return;
        }
        // A successful reply body is Base64-encoded JSON; it is decoded first, then parsed into
        // FileUploadModel.
        FileUploadModel actModel = JSON.parseObject(MiGBase64.decode(message), FileUploadModel.class);
        // A null model, or a response_code other than 1, closes the dialog with no toast and
        // leaves the server paths as they are.
        if (SDInterfaceUtil.isActModelNull(actModel)) {
            dismissDialog();
        } else if (actModel.getResponse_code() != 1) {
            dismissDialog();
        } else {
            // A picno other than "1" or "2" fills neither path, so the both-set check below cannot
            // pass on that reply.
            if ("1".equals(actModel.getPicno())) {
                personalInfo.setPositiveInServerPath(actModel.getUrl());
            } else if ("2".equals(actModel.getPicno())) {
                personalInfo.setReverseInServerPath(actModel.getUrl());
            }
            // Example: the front reply arrives first and sets the positive path; the reverse path
            // is still null, so nothing more happens. The back reply then sets the second path and
            // this branch closes the screen.
            if (!TextUtils.isEmpty(personalInfo.getPositiveInServerPath())
                    && !TextUtils.isEmpty(personalInfo.getReverseInServerPath())) {
                dismissDialog();
                SDToast.showToast("照片已上传");
                backToPersonalInfo();
            }
        }
    }

    private void dismissDialog() {
        if (nDialog != null) {
            nDialog.dismiss();
            nDialog = null;
        }
    }

    private void backToPersonalInfo() {
        // Sets the echo flag on the shared model, opens NeedMoneyRegisteConfirmActivity and
        // finishes this screen, so it does not stay on the back stack.
        personalInfo.setEcho(true);
        startActivity(new Intent(this, NeedMoneyRegisteConfirmActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the title-bar back button instead of only finishing.
        backToPersonalInfo();
    }

    @Override
    public void onUploadProcess(int uploadSize) {
    }

    @Override
    public void initUpload(int fileSize) {
    }
}
