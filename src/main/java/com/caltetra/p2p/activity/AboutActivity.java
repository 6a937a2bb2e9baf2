/*
 * About screen: a light title bar with a back button, and a line showing the app name followed by
 * " V" and the version from Util.getVersion.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.Util;

/**
 * 关于我们：应用名与版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first, then baseInitView, because the title-bar setters after it need
        // the views it looks up.
        setBaseContentView(R.layout.activity_about);
        baseInitView();
        setTitleText("关于我们");
        setTitleBarDark(false);
        setBackClick();
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " V" + Util.getVersion(this));
    }
}
