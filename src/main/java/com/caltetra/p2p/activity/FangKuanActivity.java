/*
 * Shows a review-in-progress screen with a three-step progress header. Step one is marked done,
 * step two is current and step three is still pending. Nothing is loaded or sent; every view is
 * filled in onCreate from fixed text, colours, sizes and resources.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.DisplayUtil;

public class FangKuanActivity extends BaseActivity {

    private TextView mTipsText;
    private TextView auth_info_tv_text1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_manual_verification);
        baseInitView();

        initHeader();
        findViews();
        init();
    }


    /**
     * 初始化头部
     */
    private void initHeader() {
        final TextView headIcon1 = (TextView) findViewById(R.id.auth_info_tv_icon1);
        final TextView headIcon2 = (TextView) findViewById(R.id.auth_info_tv_icon2);
        final TextView headIcon3 = (TextView) findViewById(R.id.auth_info_tv_icon3);

        final TextView headText1 = (TextView) findViewById(R.id.auth_info_tv_text1);
        final TextView headText2 = (TextView) findViewById(R.id.auth_info_tv_text2);
        final TextView headText3 = (TextView) findViewById(R.id.auth_info_tv_text3);

        // This looks up the same view as headText1, so both references change one TextView. Its
        // text is set here, and its size and colour are set further down through headText1.
        auth_info_tv_text1 = (TextView) findViewById(R.id.auth_info_tv_text1);
        headText3.setText("马上提现");
        auth_info_tv_text1.setText("提交借款");

        final View headLine1_1 = findViewById(R.id.auth_info_v_line1_1);
        final View headLine1_2 = findViewById(R.id.auth_info_v_line1_2);
        final View headLine2_1 = findViewById(R.id.auth_info_v_line2_1);
        final View headLine2_2 = findViewById(R.id.auth_info_v_line2_2);

        headIcon1.setText("√");
        headIcon2.setText("2");
        headIcon3.setText("3");

        headIcon1.setTextColor(getResources().getColor(R.color.white));
        headIcon2.setTextColor(getResources().getColor(R.color.colorTheme));
        headIcon3.setTextColor(getResources().getColor(R.color.colorHintText));

        headIcon1.setBackgroundResource(R.drawable.blue_circle_bg);
        headIcon2.setBackgroundResource(R.drawable.green_stroke_bg);
        headIcon3.setBackgroundResource(R.drawable.gray_stoke_bg);

        headIcon1.getLayoutParams().width = DisplayUtil.dip2px(this, 22);
        headIcon1.getLayoutParams().height = DisplayUtil.dip2px(this, 22);
        headIcon2.getLayoutParams().width = DisplayUtil.dip2px(this, 28);
        headIcon2.getLayoutParams().height = DisplayUtil.dip2px(this, 28);
        headIcon3.getLayoutParams().width = DisplayUtil.dip2px(this, 22);
        headIcon3.getLayoutParams().height = DisplayUtil.dip2px(this, 22);

        headText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        headText1.setTextColor(getResources().getColor(R.color.colorTheme));
        headText2.setTextColor(getResources().getColor(R.color.colorTheme));
        headText3.setTextColor(getResources().getColor(R.color.colorHintText));

        // Both segments of the first connector and the first half of the second use the theme
        // colour, and only the last half stays in the hint colour. The coloured part of the line
        // therefore runs up to the current step and stops.
        headLine1_1.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        headLine1_2.setBackgroundColor(getResources().getColor(R.color.colorTheme));

        headLine2_1.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        headLine2_2.setBackgroundColor(getResources().getColor(R.color.colorHintText));
    }

    private void findViews() {
        mTipsText = (TextView) findViewById(R.id.act_manual_verification_tv_tips);
        mTipsText.setText("您的借款申请正被审核姐姐极速审核中~请稍等~");
    }

    /**
     * The title text comes from the manual_verification string resource, so changing the heading
     * means editing that resource rather than this method.
     */
    private void init() {
        setTitleText(getResources().getString(R.string.manual_verification));
        setBackClick();
        setTitleBarDark(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
