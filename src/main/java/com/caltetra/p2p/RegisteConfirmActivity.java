/*
 * Collects a real name, an ID number and up to two optional photos, then submits them for identity
 * verification. Photos picked through SelectPicActivity come back in onActivityResult, where they
 * are decoded, scaled to 640 px wide for preview and their paths remembered. On submit, after
 * validation and a login check, each chosen photo is sent through the UploadUtil singleton with
 * this activity as listener, while checkStatus polls a synchronized flag on a background thread
 * for up to 90 seconds. onUploadDone stores each returned URL by its picno and, once every chosen
 * photo has one, sets the flag and calls doSubmit, which posts name, ID number, credentials and
 * URLs. With no photos chosen, doSubmit runs straight away.
 */
package com.caltetra.p2p;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sunday.ioc.SDIoc;
import com.sunday.ioc.annotation.ViewInject;
import com.ta.sunday.http.impl.MSDAsyncHttpResponseHandler;
import com.ta.sunday.http.impl.SDAsyncHttpResponseHandler;
import com.caltetra.p2p.application.App;
import com.caltetra.p2p.customview.ClearEditText;
import com.caltetra.p2p.customview.SDSimpleTitleView;
import com.caltetra.p2p.model.LocalUserModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.act.BaseActModel;
import com.caltetra.p2p.activity.LoginActivity;
import com.caltetra.p2p.model.act.FileUploadModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.utils.IdCard;
import com.caltetra.p2p.utils.MiGBase64;
import com.caltetra.p2p.utils.SDInterfaceUtil;
import com.caltetra.p2p.utils.SDToast;
import com.caltetra.p2p.utils.SDUIUtil;
import com.caltetra.p2p.utils.UIHelper;
import com.caltetra.p2p.utils.UploadUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 实名认证
 *
 */
public class RegisteConfirmActivity extends BaseActivity implements android.view.View.OnClickListener,UploadUtil.OnUploadProcessListener{
    /**
     * Request codes for the two photo pickers; onActivityResult uses them to tell which slot a
     * returned path belongs to.
     */
    public static final  int TO_SELECT_PHOTO1 = 3;
    public static final  int TO_SELECT_PHOTO2 = 4;

    /** 上传文件 */
    protected static final int TO_UPLOAD_FILE = 1;
    /** 上传完毕 */
    protected static final int UPLOAD_FILE_DONE = 2;

    /**
     * Static, so each preview outlives the activity instance that decoded it; the next pick for
     * that slot recycles it before decoding a new one.
     */
    private static Bitmap bm1=null;
    private static Bitmap bm2=null;
    private static String requestURL = "https://www.lending-site.example/mapi/index.php?act=upload_file";

    @ViewInject(id=R.id.act_registe_title)
    private SDSimpleTitleView mTitle=null;
    @ViewInject(id=R.id.act_registe_edt_realname)
    private ClearEditText mEdtRealname=null;
    @ViewInject(id=R.id.act_registe_edt_userno)
    private ClearEditText mEdtUserno=null;
    @ViewInject(id=R.id.act_registe_btn_submit)
    private Button mBtnSubmit=null;
    @ViewInject(id=R.id.act_registe_imagelayout1)
    private LinearLayout imagelayout1;
    @ViewInject(id=R.id.act_registe_imagelayout2)
    private LinearLayout imagelayout2;
    @ViewInject(id=R.id.act_registe_noimage1)
    private ImageView imageView1;
    @ViewInject(id=R.id.act_registe_noimage2)
    private ImageView imageView2;
    @ViewInject(id=R.id.act_registe_text1)
    private TextView textView1;
    @ViewInject(id=R.id.act_registe_text2)
    private TextView textView2;

    /** 姓名*/
    private String mStrRealname=null;
    /** 身份证号*/
    private String mStrUserno=null;

    /**
     * Server URLs of the uploaded photos, filled by onUploadDone and sent by doSubmit; the picPath
     * fields hold local paths and are set only after a picked file decodes.
     */
    private String mStrImg1=null;
    private String picPath1 = null;
    private String mStrImg2=null;
    private String picPath2 = null;

    /**
     * Shared by both uploads: shown by toUploadFile, dismissed by onUploadDone or by the polling
     * thread in checkStatus.
     */
    private ProgressDialog progressDialog;
    /** 上传完毕? */
    private boolean uploadDone = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_registe_confirm);
        SDIoc.injectView(this);
        init();
    }

    private void init()
    {
        initTitle();
        submitClick();
        initIntentData();
        progressDialog = new ProgressDialog(this);
    }

    /**
     * 获取数据
     */
    private void initIntentData()
    {

    }

    /**
     * 初始化标题栏
     */
    private void initTitle()
    {
        mTitle.setTitle("实名认证");
        mTitle.setLeftButton("返回", R.drawable.ic_header_left, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
    }

    private void submitClick(){
        mBtnSubmit.setOnClickListener(this);
        imagelayout1.setOnClickListener(this);
        imagelayout2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_registe_imagelayout1:
                Intent intent1 = new Intent(RegisteConfirmActivity.this,
                        SelectPicActivity.class);
                startActivityForResult(intent1, TO_SELECT_PHOTO1);
                break;
            case R.id.act_registe_btn_submit:
                // When both photos are picked, the two uploads start back to back before either
                // reply arrives; checkStatus is reached only if at least one upload began.
                if(validateParams()){
                    if(App.getApplication().getmLocalUser()==null){
                        UIHelper.showNormal(RegisteConfirmActivity.this, LoginActivity.class, false);
                        return;
                    }
                    if(!TextUtils.isEmpty(picPath1)){
                        toUploadFile(picPath1, "1");
                    }
                    if(!TextUtils.isEmpty(picPath2)){
                        toUploadFile(picPath2, "2");
                    }
                    if(TextUtils.isEmpty(picPath1) && TextUtils.isEmpty(picPath2)){
                        doSubmit();
                        return;
                    }
                    checkStatus();
                }
                break;

            case R.id.act_registe_imagelayout2:
                Intent intent2 = new Intent(RegisteConfirmActivity.this,
                        SelectPicActivity.class);
                startActivityForResult(intent2, TO_SELECT_PHOTO2);
                break;
        }
    }


    /**
     * Scales proportionally to the given width: a 1000×2000 bitmap with resizeWidth 640 gives temp
     * 2.0, resizeHeight 1280 and both scales 0.64. The source is recycled whenever a new bitmap is
     * returned, so callers must use only the result.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int resizeWidth) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float temp = ((float) height) / ((float) width);
        int resizeHeight = (int) ((float) resizeWidth * temp);

        // 计算每一个的缩放比例
        float widthScale = ((float) resizeWidth / width);
        float heightScale = ((float) resizeHeight / height);

        // 新建立矩阵
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
                height, matrix, true);
        if (resizedBitmap != bitmap) {
            bitmap.recycle();
        }

        return resizedBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选取图片
        if (resultCode == Activity.RESULT_OK && requestCode == TO_SELECT_PHOTO1) {
            String mpicPath1 = data.getStringExtra("photo_path");
            try {
                if (bm1 != null) {
                    // The view is cleared first so it never draws a recycled bitmap.
                    imageView1.setImageBitmap(null);
                    bm1.recycle();// 释放以前的图片内存
                }
                bm1 = null;
                // decodeFile returns null for an unreadable file, which makes resizeBitmap throw;
                // catching Throwable also turns an OutOfMemoryError on a large photo into the
                // toast, and picPath1 keeps its earlier value.
                bm1 = BitmapFactory.decodeFile(mpicPath1);
                bm1 = resizeBitmap(bm1, 640);
            } catch (Throwable e) {
                SDToast.showToast("照片太大，请更换!");
                return;
            }
            picPath1 = mpicPath1;
            textView1.setVisibility(View.GONE);
            imageView1.setVisibility(View.VISIBLE);
            imageView1.setImageBitmap(bm1);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == TO_SELECT_PHOTO2) {
            // Same handling as the first slot, applied to bm2, picPath2 and the second preview.
            String mpicPath2 = data.getStringExtra("photo_path");
            try {
                if (bm2 != null) {
                    imageView2.setImageBitmap(null);
                    bm2.recycle();// 释放以前的图片内存
                }
                bm2 = null;
                bm2 = BitmapFactory.decodeFile(mpicPath2);
                bm2 = resizeBitmap(bm2, 640);
            } catch (Throwable e) {
                SDToast.showToast("照片太大，请更换!");
                return;
            }
            picPath2 = mpicPath2;
            textView2.setVisibility(View.GONE);
            imageView2.setVisibility(View.VISIBLE);
            imageView2.setImageBitmap(bm2);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 验证必填参数
     * @return
     */
    private boolean validateParams()
    {
        boolean res=false;
        // Inputs are re-read on every call, and doSubmit calls this again, so what is sent is what
        // the fields hold at submit time; checks run name, empty ID, then ID validity, and the
        // first failure shows its message and focuses that field.
        mStrRealname=mEdtRealname.getText().toString();
        mStrUserno=mEdtUserno.getText().toString();
        if (TextUtils.isEmpty(mStrRealname)) {
            SDToast.showToast("姓名不能为空!");
            SDUIUtil.showInputMethod(this, mEdtRealname, true);
        }else if (TextUtils.isEmpty(mStrUserno)) {
            SDToast.showToast("身份证号不能为空!");
            SDUIUtil.showInputMethod(this, mEdtUserno, true);
        }else if ((new IdCard(mStrUserno)).isCorrect() != IdCard.CORRECT) {
            SDToast.showToast("身份证号不正确!");
            SDUIUtil.showInputMethod(this, mEdtUserno, true);
        }
        else {
            res=true;
        }
        return res;
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    /**
     * 提交验证
     */
    private void doSubmit()
    {
        LocalUserModel localUser=App.getApplication().getmLocalUser();
        if (localUser!=null) {

            if (validateParams()) {
                Map<String, Object> mapData=new HashMap<String, Object>();

                mapData.put("act", "save_user_identity_credit");
                mapData.put("email", localUser.getUserName());
                mapData.put("pwd", localUser.getUserPassword());

                mapData.put("rname", mStrRealname);
                mapData.put("idno", mStrUserno);
                // Either URL may still be null when its photo was not chosen; it is put into the
                // map as is.
                mapData.put("imgpath1", mStrImg1);
                mapData.put("imgpath2", mStrImg2);

                RequestModel model=new RequestModel(mapData);
                SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(model, new SDAsyncHttpResponseHandler() {
                    private Dialog nDialog = null;
                    @Override
                    public Object onSuccessInRequestThread(int statusCode,
                                                           Header[] headers, String content) {
                        BaseActModel model = JSON.parseObject(content, BaseActModel.class);
                        return model;
                    }

                    @Override
                    public void onStartInMainThread(Object result) {
                        // 显示加载框
                        nDialog = mDialogUtil
                                .showLoading("提交中...");
                    }

                    @Override
                    public void onFinishInMainThread(Object result) {
                        if (nDialog != null) {
                            nDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccessInMainThread(int statusCode, Header[] headers, String content,
                                                      Object result) {
                        BaseActModel actModel = (BaseActModel)result;
                        if(!SDInterfaceUtil.isActModelNull(actModel)){
                            // Only response_code 1 counts as accepted and leads to the main
                            // screen; otherwise the server's show_err text is shown when present,
                            // else a generic retry message.
                            if(actModel.getResponse_code()==1){
                                SDToast.showToast("已成功提交后台审核");
                                UIHelper.showMain(RegisteConfirmActivity.this, true);
                            }else if(!TextUtils.isEmpty(actModel.getShow_err())){
                                SDToast.showToast(actModel.getShow_err());
                            }else{
                                SDToast.showToast("提交失败，请重试");
                            }
                        }
                    }
                });
                InterfaceServer.getInstance().requestInterface(model, handler,true);
            }
        }else{
            UIHelper.showNormal(RegisteConfirmActivity.this, LoginActivity.class, false);
        }
    }
    /**
     * 上传图片
     * @param picPath
     * @param no
     */
    private void toUploadFile(String picPath, String no) {
        // Clears the flag so checkStatus waits for this upload; localUser is dereferenced below
        // without a check because onClick has already confirmed a user exists. The picno value is
        // echoed back in the reply and routes the returned URL to its slot.
        setUploadStatus(false);
        progressDialog.setMessage("正在上传照片...");
        progressDialog.show();// 显示进度对话框
        String fileKey = "mpic";
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this);
        // 设置需要上传的文件
        LocalUserModel localUser=App.getApplication().getmLocalUser();
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("email", localUser.getUserName());
        mapParams.put("pwd", localUser.getUserPassword());
        mapParams.put("picno", no);
        mapParams.put("file_key", fileKey);
        mapParams.put("r_type", String.valueOf(0));
        uploadUtil.uploadFile(picPath, fileKey,requestURL, mapParams);
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        if(responseCode==UploadUtil.UPLOAD_SUCCESS_CODE){
            try {
                // The reply body arrives Base64-encoded and is decoded before JSON parsing.
                FileUploadModel actModel = JSON.parseObject(MiGBase64.decode(message), FileUploadModel.class);
                if(!SDInterfaceUtil.isActModelNull(actModel)){
                    if(actModel.getResponse_code()==1){
                        if("1".equals(actModel.getPicno())){
                            mStrImg1 = actModel.getUrl();
                        }
                        if("2".equals(actModel.getPicno())){
                            mStrImg2 = actModel.getUrl();
                        }
                        // Submits only once every chosen photo has a URL; e.g. with both chosen,
                        // if the picno 2 reply arrives first, mStrImg2 is set but mStrImg1 is
                        // empty, so nothing happens until the picno 1 reply completes the pair.
                        if (!TextUtils.isEmpty(picPath1) && !TextUtils.isEmpty(picPath2)) {
                            if (!TextUtils.isEmpty(mStrImg1) && !TextUtils.isEmpty(mStrImg2)) {
                                setUploadStatus(true);
                                progressDialog.dismiss();
                                doSubmit();
                            }
                        }else if (!TextUtils.isEmpty(picPath1)) {
                            if (!TextUtils.isEmpty(mStrImg1)) {
                                setUploadStatus(true);
                                progressDialog.dismiss();
                                doSubmit();
                            }
                        }else if (TextUtils.isEmpty(picPath2) || !TextUtils.isEmpty(mStrImg2)) {
                            setUploadStatus(true);
                            progressDialog.dismiss();
                            doSubmit();
                        }
                    }else if(!TextUtils.isEmpty(actModel.getShow_err())){
                        setUploadStatus(true);
                        progressDialog.dismiss();
                        SDToast.showToast(actModel.getShow_err());
                    }else{
                        setUploadStatus(true);
                        progressDialog.dismiss();
                        SDToast.showToast("提交失败，请重试");
                    }
                }
            } catch (Exception e) {
                // A parse failure is only logged; the flag stays false, so the polling thread ends
                // at its 90-second limit and shows the retry message.
                e.printStackTrace();
            }
        }else {
            // A failed upload shows the message as received and leaves the flag false, so polling
            // also runs until its timeout.
            SDToast.showToast(message);
        }
    }

    @Override
    public void onUploadProcess(int uploadSize) {
    }

    @Override
    public void initUpload(int fileSize) {

    }

    /**
     * 检查上传状态
     */
    private void checkStatus() {

        // Polls every 100 ms until the flag is set or 90 seconds pass; the dialog is dismissed
        // either way, and the retry message appears only when time ran out.
        new Thread() {
            public void run() {
                long endTime = System.currentTimeMillis() + 90 * 1000;// 上传图片的最大超时时间：90s
                do {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                } while (System.currentTimeMillis() < endTime && !isUploadDone());

                progressDialog.dismiss();// 关闭进度对话框
                if (!isUploadDone()) {
                    SDToast.showToast("网络不给力，请重新提交！");
                }
            }
        }.start();
    }

    /**
     * 设置上传状态
     * @param value
     */
    private synchronized void setUploadStatus(boolean value) {
        // Synchronized together with isUploadDone so a value written on another thread is seen by
        // the polling thread.
        this.uploadDone = value;
    }

    private synchronized boolean isUploadDone() {
        return uploadDone;
    }
}
