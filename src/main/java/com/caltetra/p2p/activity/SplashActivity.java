/*
 * Sends the user to one of two screens and then closes itself, so pressing back on the next screen
 * does not return here.
 */
package com.caltetra.p2p.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页：第一次启动进引导页，以后直接进首页
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "FIRST" flag in the private "USER_INFO" preferences defaults to true, so with no
        // saved flag the user goes to GuideActivity; only a stored false goes straight to
        // MainActivity.
        boolean first = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getBoolean("FIRST", true);
        startActivity(new Intent(this, first ? GuideActivity.class : MainActivity.class));
        finish();
    }
}
