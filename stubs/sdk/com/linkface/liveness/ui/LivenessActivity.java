// Stand-in for the Linkface liveness SDK's LivenessActivity: no camera or face model here. It ends at
// once with RESULT_OK, a placeholder picture as the image result and the same picture written as the
// result file liveness/livenessResult under the external storage (EXTRA_RESULT_PATH names it); no
// video is recorded.
package com.linkface.liveness.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.linkface.liveness.LFLivenessSDK;
import com.linkface.liveness.util.LFReturnResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LivenessActivity extends Activity {

    /** Folder of the result file. */
    public static final String EXTRA_RESULT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "liveness" + File.separator;

    private static final String RESULT_FILE = "livenessResult";
    private static final String KEY_IMAGE_RESULT = "key_detect_image_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        byte[] picture = placeholderPicture();
        writeResultFile(picture);

        Intent data = new Intent();
        if (getIntent().getBooleanExtra(KEY_IMAGE_RESULT, false)) {
            LFReturnResult result = new LFReturnResult();
            result.setImageResults(new LFLivenessSDK.LFLivenessImageResult[]{
                    new LFLivenessSDK.LFLivenessImageResult(picture)});
            data.putExtra(KEY_IMAGE_RESULT, result);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private static byte[] placeholderPicture() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private static void writeResultFile(byte[] content) {
        File dir = new File(Environment.getExternalStorageDirectory(), "liveness");
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, RESULT_FILE));
            out.write(content);
        } catch (IOException e) {
            Log.e("LivenessActivity", "result file not written: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
