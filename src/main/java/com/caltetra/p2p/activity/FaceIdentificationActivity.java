/*
 * Shows a screen whose next button starts a liveness check. The first tap checks the camera
 * permission, then the external-storage write permission, and LivenessActivity is launched for a
 * result only once both are held. When a permission has to be asked for at runtime,
 * onRequestPermissionsResult picks the chain up again at the following step, so camera always
 * comes before storage. The result code that LivenessActivity returns picks what happens next.
 * Success forwards the image result to FaceSuccessActivity, a cancel shows a toast, and codes 4, 5
 * and 1001 open FaceFailActivity.
 */
package com.caltetra.p2p.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.linkface.liveness.ui.LivenessActivity;
import com.linkface.liveness.util.LFReturnResult;
import com.caltetra.p2p.R;
import com.caltetra.p2p.livenessUtils.LFCommonUtils;
import com.caltetra.p2p.livenessUtils.LFSpUtils;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FaceIdentificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Permission request codes come back through onRequestPermissionsResult, while
     * KEY_TO_DETECT_REQUEST_CODE comes back through onActivityResult. PERMISSION_REQUEST_SD_WRITE
     * and KEY_TO_DETECT_REQUEST_CODE can both be 1 because they are never compared in the same
     * callback.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 0;
    private static final int PERMISSION_REQUEST_SD_WRITE = 1;
    private static final int KEY_TO_DETECT_REQUEST_CODE = 1;
    private TextView next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_face);
        baseInitView();
        setBackClick();
        setTitleText("人脸识别");
        setTitleBarDark(false);
        Util.getEventCount(this, "next_btn_face_identification");
        // Adds this screen to the same ActivityCollector whose finishAllActivity is called from
        // FuiouOpenSuccessActivity.
        ActivityCollector.addActivity(this);
        initView();
    }


    private void initView () {
        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                onClickStartDetectLiveness();
                break;
            default:
                break;
        }
    }


    /**
     * This is step one of the chain. Below API 23 permissions are granted at install time, so the
     * runtime check is skipped and control goes straight to the storage step. On newer versions a
     * missing camera permission triggers a request, and the flow then continues in
     * onRequestPermissionsResult instead of here.
     */
    private void onClickStartDetectLiveness()  {
        if (isMarshmallow()) {
            int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                }
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            } else {
                requestWriteSdPermission();
            }
        } else {
            requestWriteSdPermission();
        }
    }


    /**
     * checkSelfPermission, shouldShowRequestPermissionRationale and requestPermissions exist on
     * Activity only from API 23, so each call to them sits behind this check.
     */
    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    /**
     * This is step two, reached either directly from step one or after the camera grant arrives.
     * It follows the same pattern: it either requests the write permission and returns, or
     * launches the detection at once.
     */
    private void requestWriteSdPermission() {
        if (isMarshmallow()) {
            int writeSdPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writeSdPermission != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                }
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_SD_WRITE);
            } else {

                startLiveness();
            }
        } else {
            startLiveness();
        }
    }

    /**
     * Builds the options Bundle for LivenessActivity: output type, action sequence, sound switch
     * and complexity, each read with the defaults given in the helpers below. Both result flags
     * are set to true, and the image result later returns under key_detect_image_result, which is
     * the key detectSuccess reads. Any exception while building or launching is only printed, and
     * the user stays on this screen.
     */
    private void startLiveness()  {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("outType", getOutputType());
            bundle.putString("com.linkface.liveness.motionSequence", getActionSequence());
            bundle.putBoolean("soundNotice", LFSpUtils.getMusicTipSwitch(this));

            /**
             * 活体强度设置
             */
            bundle.putString("complexity", getComplexity());
            Intent intent = new Intent();
            intent.setClass(this, LivenessActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("key_detect_image_result", true);
            intent.putExtra("key_detect_video_result", true);
            startActivityForResult(intent, KEY_TO_DETECT_REQUEST_CODE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //活体强度设置
    private String getComplexity() {
        // "normal" is passed to LFSpUtils as the default complexity.
        return LFSpUtils.getComplexity(this, "normal");
    }

    //结果图片大小设置
    private String getOutputType() {
        // "multiImg" is passed to LFSpUtils as the default output type.
        return LFSpUtils.getOutputType(this, "multiImg");
    }

    /**
     * The returned sequence is built by LFCommonUtils from getDefaultSequenceList, so the user is
     * asked for BLINK followed by MOUTH.
     */
    private String getActionSequence() {
        LFSpUtils.getUseRandomSequence(this);
        LFSpUtils.getActionSequence(this);
        return LFCommonUtils.getActionSequence(getDefaultSequenceList());
    }

    private String getRandomSequence() {

        Random random = new Random();
        List<String> sequenceDataList = new ArrayList<>();
        int sequenceMaxSize = 1; //动作最大长度

        for (;;) {
            int position = random.nextInt(2);
            String actionValue = getActionByPosition(position);
            if (!sequenceDataList.contains(actionValue)) {
                sequenceDataList.add(actionValue);
                if (sequenceDataList.size() >= sequenceMaxSize) {
                    break;
                }
            }
        }
        return LFCommonUtils.getActionSequence(sequenceDataList);
    }

    private List<String> getDefaultSequenceList() {
        List<String> sequenceDataList = new ArrayList<>();
        sequenceDataList.add("BLINK");//眨眨眼
        sequenceDataList.add("MOUTH");//张张嘴
        return sequenceDataList;
    }

    /**
     * 获取活体动作值
     * 位置依次对应眨眼（BLINK）、张张嘴（MOUTH）、点点头（NOD）、摇头（YAW）。
     */
    private String getActionByPosition(int position) {
        String action = "";
        switch (position) {
            case 0:
                action = "BLINK";  //眨眨眼
                break;
            case 1:
                action = "MOUTH";  //张张嘴
                break;
            case 2:
                action = "NOD";    //点点头
                break;
            case 3:
                action = "YAW";    //摇摇头
                break;
            default:
                break;
        }
        return action;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each branch resumes the chain at the step after the one that was requested. A camera
        // grant moves on to the storage check, and a storage grant launches the detection. A
        // denial stops the chain with a toast, and any other request code is ignored.
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            // A cancelled permission dialog can deliver an empty array, which counts as not
            // granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestWriteSdPermission();
            } else {
                Toast.makeText(this, "Camera 权限被拒绝, 不能启动活体检测.", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PERMISSION_REQUEST_SD_WRITE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLiveness();
            } else {
                Toast.makeText(this, "SD卡权限 权限被拒绝, 不能启动活体检测.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Only the detection request is handled; any other request code falls through without effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
     * 处理侦测结果
     */
    private void dealDetectResult(Intent data, int resultCode) {
        // The result code picks the next screen. RESULT_OK (-1) goes to detectSuccess and
        // RESULT_CANCELED (0) shows a toast. Codes 4, 5 and 1001 each open FaceFailActivity. Any
        // other code does nothing, leaving the user on this screen.
        switch (resultCode) {
            case Activity.RESULT_OK:
                detectSuccess(data);
                break;
            case Activity.RESULT_CANCELED:
                ToastUtils.showShort(this, "检测取消");
                break;
            case 4:
                startActivity(new Intent(this,FaceFailActivity.class));
                break;
            case 5:
                startActivity(new Intent(this,FaceFailActivity.class));
                break;
            case 1001:
                startActivity(new Intent(this,FaceFailActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * 侦听成功处理
     */
    private void detectSuccess(Intent data) {
        // When data is null, the new empty LFReturnResult is what gets forwarded. When data is
        // present it is replaced by the extra, which is null if the extra is absent, because
        // getSerializableExtra returns null for a missing key.
        LFReturnResult imageResult = new LFReturnResult();
        if (data != null) {
            imageResult = (LFReturnResult) data.getSerializableExtra("key_detect_image_result");

        }
        toDetectResult(imageResult);
    }


    /**
     * 跳转到侦听结果页
     */
    private void toDetectResult(LFReturnResult imageResult) {
        // The result is passed under the same key string that
        // FaceSuccessActivity.KEY_DETECT_IMAGE_RESULT reads back.
        Intent intent = new Intent(this, FaceSuccessActivity.class);
        intent.putExtra("key_detect_image_result", imageResult);
        startActivity(intent);
    }
}
