/*
 * Builds a horizontal detail row in code: a gray 14sp label on the left at its own width, and a
 * black 14sp value that takes the remaining width and aligns its text right. Both TextViews are
 * public fields, so callers can style them directly as well as setting text through setTV_Left and
 * setTV_Right.
 */
package com.caltetra.p2p.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 详情里的一行：左边是名称，右边是值。
 */
public class SDSimpleProjectDetailItemView extends LinearLayout {

    public TextView inverstdetail_item_tv_left;
    public TextView inverstdetail_item_tv_right;

    public SDSimpleProjectDetailItemView(Context context) {
        this(context, null);
    }

    public SDSimpleProjectDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 10dp rounded to the nearest pixel; at density 1.75 this is 17.5 + 0.5 = 18.
        int padding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, padding, padding, padding);

        inverstdetail_item_tv_left = new TextView(context);
        inverstdetail_item_tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        inverstdetail_item_tv_left.setTextColor(Color.GRAY);
        addView(inverstdetail_item_tv_left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        inverstdetail_item_tv_right = new TextView(context);
        inverstdetail_item_tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        inverstdetail_item_tv_right.setTextColor(Color.BLACK);
        inverstdetail_item_tv_right.setGravity(Gravity.RIGHT);
        // A width of 0 with weight 1 makes the value fill whatever space the label leaves, so
        // right gravity puts its text at the row's right edge.
        addView(inverstdetail_item_tv_right, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTV_Left(String text) {
        inverstdetail_item_tv_left.setText(text);
    }

    public void setTV_Right(String text) {
        inverstdetail_item_tv_right.setText(text);
    }
}
