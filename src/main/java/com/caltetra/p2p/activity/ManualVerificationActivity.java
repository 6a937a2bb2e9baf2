/*
 * Shows the manual review step of a verification flow. After the layout and base views are set up,
 * it styles a three-step header, looks up the tips text and sets the title and back action. Step
 * one is drawn as done with a check mark, step two as the current, larger step, and step three in
 * the hint colour as not yet reached.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.utils.DisplayUtil;
import com.caltetra.p2p.utils.Util;

/**
 * 人工审核
 */
public class ManualVerificationActivity extends BaseActivity{

    private TextView mTipsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_manual_verification);

        // Reads XSApplication.getUserInfo() before any view setup and logs one flag from it, so
        // that user info must be non-null when the screen opens.
        Log.e("TAG","-------人工审核--------"+ XSApplication.getUserInfo().isIsOpenFuYou());
        baseInitView();
        // Must run after setBaseContentView, because it looks up the header views from that
        // layout.
        initHeader();
        findViews();
        init();
    }

    private void initHeader() {

        TextView headIcon1,headIcon2,headIcon3;
        TextView headText1,headText2,headText3;
        View headLine1_1,headLine1_2,headLine2_1,headLine2_2;
        headIcon1 = (TextView)findViewById(R.id.auth_info_tv_icon1);
        headIcon2 = (TextView)findViewById(R.id.auth_info_tv_icon2);
        headIcon3 = (TextView)findViewById(R.id.auth_info_tv_icon3);
        headText1 = (TextView)findViewById(R.id.auth_info_tv_text1);
        headText2 = (TextView)findViewById(R.id.auth_info_tv_text2);
        headText3 = (TextView)findViewById(R.id.auth_info_tv_text3);
        headLine1_1 = findViewById(R.id.auth_info_v_line1_1);
        headLine1_2 = findViewById(R.id.auth_info_v_line1_2);
        headLine2_1 = findViewById(R.id.auth_info_v_line2_1);
        headLine2_2 = findViewById(R.id.auth_info_v_line2_2);

        headIcon1.setText("√");
        headIcon2.setText("2");
        headIcon3.setText("3");

        headIcon1.setTextColor(getResources().getColor(R.color.white));
        headIcon2.setTextColor(getResources().getColor(R.color.colorTheme));
        headIcon3.setTextColor(getResources().getColor(R.color.colorHintText));

        headIcon1.setBackgroundResource(R.drawable.blue_circle_bg);
        headIcon2.setBackgroundResource(R.drawable.green_stroke_bg);
        headIcon3.setBackgroundResource(R.drawable.gray_stoke_bg);

        // The current step's icon is 28 dp, against 22 dp for the others, converted to pixels by
        // DisplayUtil.dip2px. Since this runs in onCreate, the new sizes take effect at the first
        // layout pass.
        headIcon1.getLayoutParams().width = DisplayUtil.dip2px(this,22);
        headIcon1.getLayoutParams().height = DisplayUtil.dip2px(this,22);
        headIcon2.getLayoutParams().width = DisplayUtil.dip2px(this,28);
        headIcon2.getLayoutParams().height = DisplayUtil.dip2px(this,28);
        headIcon3.getLayoutParams().width = DisplayUtil.dip2px(this,22);
        headIcon3.getLayoutParams().height = DisplayUtil.dip2px(this,22);

        // Step two's text is 14 sp and the others are 12 sp.
        headText1.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        headText2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        headText3.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        headText1.setTextColor(getResources().getColor(R.color.colorTheme));
        headText2.setTextColor(getResources().getColor(R.color.colorTheme));
        headText3.setTextColor(getResources().getColor(R.color.colorHintText));

        // Both segments of the first connector use the theme colour, marking the path from step
        // one to step two as passed; the second connector stays in the hint colour.
        headLine1_1.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        headLine1_2.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        headLine2_1.setBackgroundColor(getResources().getColor(R.color.colorHintText));
        headLine2_2.setBackgroundColor(getResources().getColor(R.color.colorHintText));
    }

    private void findViews() {

        mTipsText = (TextView)findViewById(R.id.act_manual_verification_tv_tips);
    }

    private void init() {

        setTitleText(getResources().getString(R.string.manual_verification));
        setBackClick();


    }

    /**
     * Shows the loading indicator only when Util.checkNetwork reports a connection; no request is
     * sent here.
     */
    private void submitAuthInfo() {
        if (Util.checkNetwork(this)) {
            showLoading();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
