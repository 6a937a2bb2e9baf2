// Stand-in for the Baofoo pay SDK's BaofooPayActivity: no payment gateway here, so the payment for
// the PAY_TOKEN order is not made and the screen ends at once with RESULT_CANCELED.
package com.baofoo.sdk.vip;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class BaofooPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("BaofooPayActivity", "order " + getIntent().getStringExtra("PAY_TOKEN") + " not paid");
        setResult(RESULT_CANCELED);
        finish();
    }
}
