/*
 * Runs a 60-second countdown on a main-looper Handler. startTickWork disables the button and
 * schedules mTickRunnable, which lowers mLeftSeconds each second, updates the text and calls
 * onTick; at zero it restores the enabled text and color. A positive mLeftSeconds marks the
 * counting state, which the setters and the click handler check. Pending ticks are removed when
 * the view leaves the window.
 */
package com.caltetra.p2p.customview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 发送验证码按钮：点击时回调 onClickSendValidateButton，验证码发出后调用 startTickWork 开始倒计时，
 * 倒计时期间不可点击，每秒回调 onTick，结束后恢复。
 */
public class SDSendValidateButton extends TextView {

    /** 倒计时秒数 */
    private static final int TICK_SECONDS = 60;

    private String mEnableString = "获取验证码";
    private String mDisableString = "秒后重新获取";
    private int mEnableColor = Color.BLACK;
    private int mDisableColor = Color.GRAY;
    /**
     * 0 means idle; 1 to 60 means counting.
     */
    private int mLeftSeconds = 0;
    private SDSendValidateButtonListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 60: the first tick, one second in, shows 59 followed by mDisableString;
            // the tick that reaches 0 calls stopTickWork instead of showing 0, so the button comes
            // back after about 60 seconds.
            mLeftSeconds--;
            if (mLeftSeconds > 0) {
                setText(mLeftSeconds + mDisableString);
                if (mListener != null) {
                    mListener.onTick();
                }
                mHandler.postDelayed(this, 1000);
            } else {
                stopTickWork();
            }
        }
    };

    public SDSendValidateButton(Context context) {
        this(context, null);
    }

    public SDSendValidateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks during a countdown are ignored here as well as by the disabled state.
                if (mLeftSeconds <= 0 && mListener != null) {
                    mListener.onClickSendValidateButton();
                }
            }
        });
        showEnable();
    }

    /**
     * A new enable text set during a countdown is only stored; it appears once the countdown ends.
     */
    public void setmEnableString(String enableString) {
        mEnableString = enableString;
        if (mLeftSeconds <= 0) {
            showEnable();
        }
    }

    public void setmEnableColor(int enableColor) {
        mEnableColor = enableColor;
        if (mLeftSeconds <= 0) {
            setTextColor(mEnableColor);
        }
    }

    public void setmDisableColor(int disableColor) {
        mDisableColor = disableColor;
        // Applied at once only while counting; otherwise it is used at the next startTickWork.
        if (mLeftSeconds > 0) {
            setTextColor(mDisableColor);
        }
    }

    public void setmListener(SDSendValidateButtonListener listener) {
        mListener = listener;
    }

    /**
     * 开始倒计时
     */
    public void startTickWork() {
        // Removing any pending tick first makes a repeated call restart from 60 instead of running
        // two tick chains.
        mHandler.removeCallbacks(mTickRunnable);
        mLeftSeconds = TICK_SECONDS;
        setEnabled(false);
        setTextColor(mDisableColor);
        setText(mLeftSeconds + mDisableString);
        mHandler.postDelayed(mTickRunnable, 1000);
    }

    private void stopTickWork() {
        mHandler.removeCallbacks(mTickRunnable);
        mLeftSeconds = 0;
        showEnable();
    }

    private void showEnable() {
        setEnabled(true);
        setTextColor(mEnableColor);
        setText(mEnableString);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the runnable would keep firing after the view is gone, and the Handler
        // would keep holding the view.
        mHandler.removeCallbacks(mTickRunnable);
        super.onDetachedFromWindow();
    }

    public interface SDSendValidateButtonListener {
        void onTick();

        void onClickSendValidateButton();
    }
}
