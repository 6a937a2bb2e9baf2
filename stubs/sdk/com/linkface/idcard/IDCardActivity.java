// Stand-in for the Linkface OCR SDK's IDCardActivity: no camera or OCR here. It ends at once with the
// scanner's "result ready" code (1) and puts into LFIntentTransportData an IDCard with no recognized
// text for the requested side, plus a placeholder picture as the rectified and the full camera image
// when the intent asks for them.
package com.linkface.idcard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.linkface.ocr.idcard.IDCard;
import com.linkface.utils.LFIntentTransportData;

import java.io.ByteArrayOutputStream;

public class IDCardActivity extends Activity {

    /** Result code of a finished scan whose results wait in LFIntentTransportData. */
    public static final int RESULT_SCAN_READY = 1;

    private static final String EXTRA_MODE = "com.linkface.idcard.recognizeMode";
    private static final String KEY_SCAN_RESULT = "com.linkface.card.scanResult";
    private static final String KEY_RECTIFIED_IMAGE = "com.linkface.card.rectifiedImage";
    private static final String KEY_IMAGE = "com.linkface.card.image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IDCardRecognizer.Mode mode = (IDCardRecognizer.Mode) getIntent().getSerializableExtra(EXTRA_MODE);
        if (mode == null) {
            mode = IDCardRecognizer.Mode.FRONT;
        }
        LFIntentTransportData store = LFIntentTransportData.getInstance();
        store.putData(KEY_SCAN_RESULT, new IDCard(mode));
        if (getIntent().getBooleanExtra(KEY_RECTIFIED_IMAGE, false)) {
            store.putData(KEY_RECTIFIED_IMAGE, placeholderPicture(428, 270));
        }
        if (getIntent().getBooleanExtra(KEY_IMAGE, false)) {
            store.putData(KEY_IMAGE, placeholderPicture(640, 480));
        }
        setResult(RESULT_SCAN_READY);
        finish();
    }

    private static byte[] placeholderPicture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
