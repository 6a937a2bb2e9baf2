/*
 * Builds a title bar in code on a RelativeLayout: a white single-line title centered in the bar,
 * and a left button that stays hidden until setLeftButton or setLeftButtonImage sets it up. The
 * button's click goes through one fixed internal listener to the OnLeftButtonClickListener most
 * recently set, so a new listener needs no rewiring.
 */
package com.caltetra.p2p.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetra.p2p.R;

/**
 * 标题栏：居中的标题，左边一个返回按钮（文字和/或图标）。
 */
public class SDSimpleTitleView extends RelativeLayout {

    private TextView mTvTitle;
    private TextView mBtnLeft;
    private OnLeftButtonClickListener mLeftListener;

    public SDSimpleTitleView(Context context) {
        this(context, null);
    }

    public SDSimpleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int padding = dp(10);
        // A background is filled in only when the layout XML gave none, since the attrs
        // constructor has already applied it.
        if (getBackground() == null) {
            setBackgroundResource(R.color.text_orange); // the bar's colour where a layout gives none, under white text
        }

        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTitle.setTextColor(Color.WHITE);
        mTvTitle.setSingleLine(true);
        // A long title is cut with an ellipsis at the end instead of wrapping onto a second line.
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mTvTitle, titleParams);

        mBtnLeft = new TextView(context);
        mBtnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mBtnLeft.setTextColor(Color.WHITE);
        mBtnLeft.setGravity(Gravity.CENTER_VERTICAL);
        mBtnLeft.setPadding(padding, 0, padding, 0);
        mBtnLeft.setCompoundDrawablePadding(dp(4));
        // Stays gone until setLeftButton is called.
        mBtnLeft.setVisibility(View.GONE);
        mBtnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftListener != null) {
                    mLeftListener.onLeftBtnClick(v);
                }
            }
        });
        // 48dp tall, aligned to the left and vertically centered; at density 1.5 that is 72px.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mBtnLeft, leftParams);
    }

    private int dp(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 10dp at density 1.33 is
        // 13.3 + 0.5 = 13.8, which becomes 13, and 4dp at 1.75 gives 7.5, which becomes 7.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * 设置左边按钮
     * @param text 按钮文字，null 时不显示文字
     * @param imageId 按钮图标，0 时不显示图标
     * @param listener 点击回调
     * @param backgroundId 按钮背景，null 时无背景
     */
    public void setLeftButton(String text, int imageId, OnLeftButtonClickListener listener, Integer backgroundId) {
        mBtnLeft.setText(text);
        // A resource id of 0 clears the left drawable, which is how an imageId of 0 hides the
        // icon.
        mBtnLeft.setCompoundDrawablesWithIntrinsicBounds(imageId, 0, 0, 0);
        if (backgroundId != null) {
            mBtnLeft.setBackgroundResource(backgroundId);
        } else {
            // A null backgroundId removes any background, including one set by an earlier call.
            mBtnLeft.setBackgroundDrawable(null);
        }
        // A null listener is allowed; clicks then do nothing.
        mLeftListener = listener;
        mBtnLeft.setVisibility(View.VISIBLE);
    }

    /**
     * 左边按钮只显示图标
     */
    public void setLeftButtonImage(int imageId, OnLeftButtonClickListener listener, Integer backgroundId) {
        // A null text clears any earlier text, so only the icon shows.
        setLeftButton(null, imageId, listener, backgroundId);
    }

    public interface OnLeftButtonClickListener {
        void onLeftBtnClick(View button);
    }
}
