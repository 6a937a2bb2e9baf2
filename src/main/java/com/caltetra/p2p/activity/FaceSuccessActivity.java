/*
 * Receives the liveness result and decodes the first captured image into a bitmap. It then
 * Base64-encodes the file livenessResult in the liveness folder of external storage and posts it
 * with the stored token to Authen/SaveProtobuf. A loading indicator is shown while the request
 * runs. When State is true, the reply's data object becomes a ResultBean, and Route.ToPath opens
 * the page that the ResultBean names.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.linkface.liveness.LFLivenessSDK;
import com.linkface.liveness.ui.LivenessActivity;
import com.linkface.liveness.util.LFReturnResult;
import com.umeng.socialize.utils.Log;
import com.caltetra.p2p.R;
import com.caltetra.p2p.domain.ResultBean;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.FileUtils;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.Route;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FaceSuccessActivity extends BaseActivity {


    /**
     * The key must match the extra name used by FaceIdentificationActivity when it starts this
     * screen.
     */
    public static final String KEY_DETECT_IMAGE_RESULT = "key_detect_image_result";
    /**
     * 图片显示控件
     */
    private ImageView iv_success;
    private Bitmap bitmap;
    private String path;
    private String filename;
    private String content;
    private LFReturnResult mImageResult;
    private ResultBean resultBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_face_success);
        baseInitView();
        setBackClick();
        setTitleText("人脸识别");
        setTitleBarDark(false);
        iv_success = (ImageView) findViewById(R.id.iv_success);
        getIntentData();
        path = LivenessActivity.EXTRA_RESULT_PATH;
        filename = "livenessResult";
        Log.e("TAG", "----------" + Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "liveness" + File.separator + "livenessResult");
        // The path is built exactly as in the log line above: external storage root, then
        // liveness, then livenessResult. The encoded text becomes the Protobuf field of the
        // upload.
        content = FileUtils.encodeFileToBase64(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "liveness" + File.separator + "livenessResult");
        Log.e("TAG", "-----------" + "abcdefghijklmnopqrstuvwxyz--------------------------------");
        ActivityCollector.addActivity(this);
        // The upload starts from onCreate only on first creation, so recreating the activity,
        // for example on rotation, does not send it again.
        if (savedInstanceState == null) {
            uploadFile(content);
        }
    }

    /**
     * The request carries three fields. Token is read from the "token" preference and defaults to
     * an empty string, FromType is fixed to Android, and Protobuf holds the encoded file.
     */
    private void uploadFile(final String encodebitmap) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Token", PreferenceUtils.getString(this, "token", ""));
        android.util.Log.e("TAG", "------Token----");
        map.put("FromType", "Android");
        map.put("Protobuf", encodebitmap);
        showLoading();
        VolleyRequest.RequestPost("Authen/SaveProtobuf", "cancel", map, new VolleyInterface(this, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The data object is parsed only when the call succeeded; otherwise the
                    // server's message is shown.
                    if (!jsonObject.getBoolean("State")) {
                        hideLoading();
                        ToastUtils.showLong(FaceSuccessActivity.this, jsonObject.optString("Msg"));
                        return;
                    }
                    hideLoading();
                    // hideLoading has already run at this point. A missing or non-object data
                    // field throws here and ends in the catch, where the exception is only
                    // printed.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    resultBean = GsonUtils.GsonToBean(jsonObject1.toString(), ResultBean.class);
                    Log.e("TAG", "------getGoPage------" + resultBean.getGoPage());
                    // Both branches navigate to getGoPage. Only a Result of 1 also counts the
                    // success event and shows the success toast.
                    if (resultBean.getResult() == 1) {
                        Util.getEventCount(FaceSuccessActivity.this, "next_btn_face_identification_success");
                        ToastUtils.showLong(FaceSuccessActivity.this, "上传成功");
                        Route.ToPath(FaceSuccessActivity.this, resultBean.getGoPage());
                    } else {
                        Log.e("TAG", "------getGoPage-----" + resultBean.getGoPage());
                        Route.ToPath(FaceSuccessActivity.this, resultBean.getGoPage());
                        // getString throws when Msg is absent, unlike optString above.
                        // Route.ToPath has already been called by then, so only the toast is lost.
                        ToastUtils.showLong(FaceSuccessActivity.this, jsonObject.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(FaceSuccessActivity.this, "请求失败");
                hideLoading();
            }
        });
    }

    /**
     * Reads the serialized result from the intent. When the result is present, it decodes the
     * image bytes of the first entry from getImageResults into the bitmap field with
     * BitmapFactory.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mImageResult = (LFReturnResult) intent.getSerializableExtra(KEY_DETECT_IMAGE_RESULT);
            if (mImageResult != null) {
                mImageResult.getVideoResultPath();

                //获取动作视频图片结果
                LFLivenessSDK.LFLivenessImageResult[] imageResult = mImageResult.getImageResults();
                //获取指定图片
                byte[] image = imageResult[0].image;
                bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            }
        }
    }
}
