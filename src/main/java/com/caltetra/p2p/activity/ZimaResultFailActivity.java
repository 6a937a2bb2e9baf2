/*
 * Shows the failed-result screen for a credit check. It builds the shared title bar with a back
 * action and registers itself with ActivityCollector, undoing that in onDestroy. It then recolours
 * one phrase inside the hint text.
 */
package com.caltetra.p2p.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.ActivityCollector;

/**
 * 芝麻信用结果页面(结果失败)
 */

public class ZimaResultFailActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_number, next1, next, tv_hint3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_zima_fail);
        baseInitView();
        setTitleText("芝麻信用");
        setBackClick();
        setTitleBarDark(false);
        // Paired with removeActivity in onDestroy, so the collector only holds this screen while
        // it is alive.
        ActivityCollector.addActivity(this);

        next = (TextView) findViewById(R.id.next);
        next1 = (TextView) findViewById(R.id.next1);
        tv_hint3 = (TextView) findViewById(R.id.tv_hint3);
        tv_number = (TextView) findViewById(R.id.tv_number);
        next1.setOnClickListener(this);
        next.setOnClickListener(this);

        // The span covers the first occurrence of the phrase. The phrase is 7 characters, so if it
        // starts at index 4, end is 11.
        int bstart = tv_hint3.getText().toString().indexOf("小树Golds");
        int end = bstart + "小树Golds".length();

        // The builder copies the layout's plain text, so any styling already on the hint is
        // replaced when setText runs below.
        SpannableStringBuilder style = new SpannableStringBuilder(tv_hint3.getText().toString());

        // EXCLUSIVE_INCLUSIVE means text later inserted at the end of the range takes the colour,
        // and text inserted at its start does not.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#32b49a")), bstart, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_hint3.setText(style);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
