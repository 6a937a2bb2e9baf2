/*
 * Lets the user retry a failed face check, but first asks Authen/GetRealLivingNum whether another
 * attempt is allowed and shows the retry button only when the answer is 1. Retry starts the
 * liveness library's LivenessActivity with a two-action sequence, sound prompts, normal complexity
 * and flags asking for image and video results. The result returns through onActivityResult under
 * KEY_TO_DETECT_REQUEST_CODE. On RESULT_OK the returned LFReturnResult is forwarded to
 * FaceSuccessActivity, and a cancel only shows a toast.
 */
package com.caltetra.p2p.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.linkface.liveness.ui.LivenessActivity;
import com.linkface.liveness.util.LFReturnResult;
import com.caltetra.p2p.R;
import com.caltetra.p2p.livenessUtils.LFCommonUtils;
import com.caltetra.p2p.livenessUtils.LFSpUtils;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 人脸识别
 */
public class FaceFailActivity extends BaseActivity implements View.OnClickListener {

    private TextView next;//重试
    /**
     * Request code that sends LivenessActivity's result to dealDetectResult.
     */
    private static final int KEY_TO_DETECT_REQUEST_CODE = 1;
    /**
     * Kept across attempts and replaced only when a detection returns data.
     */
    private LFReturnResult mImageResult;
    private TextView tv_notice1;

    /**
     * getUrl runs on each creation, so the retry button's visibility follows the server's answer;
     * initView comes first because the callback uses next and tv_notice1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_face_fail);
        baseInitView();
        setBackClick();
        setTitleText("人脸识别");
        setTitleBarDark(false);
        initView();
        Util.getEventCount(this, "page_face_falil");//事件统计
        ActivityCollector.addActivity(this);
        mImageResult = new LFReturnResult();
        getUrl();
    }

    private void initView() {
        next = (TextView) findViewById(R.id.next);
        tv_notice1 = (TextView) findViewById(R.id.tv_notice1);
        next.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next://重新尝试
                startLiveness();
                break;
            default:
                break;
        }
    }

    private void getUrl() {
        showLoading();
        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("Token", PreferenceUtils.getString(this, "token", ""));
        VolleyRequest.RequestPost("Authen/GetRealLivingNum", "cancel", mLoginMap, new VolleyInterface(this, VolleyInterface.mSuccessListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        hideLoading();
                        String jsonObject1 = jsonObject.getString("data");
                        //0，不可以；1，可以
                        if ("1".equals(jsonObject1)) {
                            next.setVisibility(View.VISIBLE);
                        } else if ("0".equals(jsonObject1)) {
                            next.setVisibility(View.GONE);
                            tv_notice1.setText("综合评分不足，请明天再来尝试！");
                        }
                    } else {
                        ToastUtils.showLong(FaceFailActivity.this, jsonObject.getString("Msg"));
                        hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.showLong(FaceFailActivity.this, "请求失败");
                hideLoading();
            }
        });
    }

    //启动人脸检测Activity
    private void startLiveness() {
        // Any exception while building or starting the intent is only printed, so the tap then has
        // no visible effect.
        try {
            Bundle extras = new Bundle();
            extras.putString("outType", getOutputType());//照片输出方式设置
            extras.putString("com.linkface.liveness.motionSequence", getActionSequence());//添加动作顺序
            extras.putBoolean("soundNotice", true);
            extras.putString("complexity", "normal");
            Intent intent = new Intent();
            intent.setClass(this, LivenessActivity.class);
            intent.putExtras(extras);
            intent.putExtra("key_detect_image_result", true);
            intent.putExtra("key_detect_video_result", true);
            startActivityForResult(intent, KEY_TO_DETECT_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getOutputType() {
        return LFSpUtils.getOutputType(this, "multiImg");
    }

    /**
     * The sequence returned is always built from getDefaultSequenceList, BLINK and MOUTH, whatever
     * the two LFSpUtils calls read.
     */
    private String getActionSequence() {
        LFSpUtils.getUseRandomSequence(this);
        LFSpUtils.getActionSequence(this);
        return LFCommonUtils.getActionSequence(getDefaultSequenceList());
    }

    //随机获取指定数量动作
    @SuppressWarnings("unused")
    private String getRandomSequence() {
        Random rand = new Random();
        List<String> sequenceDataList = new ArrayList<>();
        int arrayLength = 2;
        int execCount = 0;
        while (true) {
            String elementData = getActionByPosition(rand.nextInt(arrayLength));
            if (!sequenceDataList.contains(elementData)) {
                sequenceDataList.add(elementData);
                if (sequenceDataList.size() >= 1) {
                    break;
                }
            }
            execCount++;
        }
        return LFCommonUtils.getActionSequence(sequenceDataList);
    }

    //根据位置获取动作
    private String getActionByPosition(int position) {
        // Maps positions 0 to 3 to an action name; any other position gives an empty string.
        String action = "";
        switch (position) {
            case 0:
                action = "BLINK";
                break;
            case 1:
                action = "MOUTH";
                break;
            case 2:
                action = "NOD";
                break;
            case 3:
                action = "YAW";
                break;
        }
        return action;
    }

    private List<String> getDefaultSequenceList() {
        List<String> sequenceDataList = new ArrayList<>();
        sequenceDataList.add("BLINK");
        sequenceDataList.add("MOUTH");
        return sequenceDataList;
    }

    /**
     * onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for KEY_TO_DETECT_REQUEST_CODE are handled; others are ignored after the
        // superclass call.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("TAG", "onActivityResult");
        switch (requestCode) {
            case KEY_TO_DETECT_REQUEST_CODE:
                dealDetectResult(data, resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * 处理人脸检测结果
     *
     * @param data
     * @param resultCode
     */
    private void dealDetectResult(Intent data, int resultCode) {
        // Result codes other than RESULT_OK and RESULT_CANCELED are ignored without any feedback.
        switch (resultCode) {
            case Activity.RESULT_OK:
                detectSuccess(data);
                break;
            case Activity.RESULT_CANCELED:
                Toast.makeText(this, "检测取消", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void detectSuccess(Intent data) {
        // With null data the earlier mImageResult is forwarded: the empty one from onCreate, or
        // the one from a previous success.
        if (data != null) {
            mImageResult = (LFReturnResult) data.getSerializableExtra("key_detect_image_result");
        }
        toDetectResult(mImageResult);
    }

    //跳转到检测结果页
    private void toDetectResult(LFReturnResult imageResult) {
        // Opens FaceSuccessActivity on top of this screen without finishing it, passing the result
        // under the same key it arrived with.
        Intent intent = new Intent(FaceFailActivity.this,
                FaceSuccessActivity.class);
        intent.putExtra("key_detect_image_result", imageResult);
        startActivity(intent);
    }
}
