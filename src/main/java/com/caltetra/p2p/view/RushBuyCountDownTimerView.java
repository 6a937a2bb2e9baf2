package com.caltetra.p2p.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时控件：显示 时:分:秒，start 后每秒减一，到 0 时停下并回调 OnAdministrationEvent。
 */
public class RushBuyCountDownTimerView extends TextView {

    private int hour;
    private int minute;
    private int second;
    private boolean running = false;
    private OnAdministration mOnAdministration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs on the main looper once a second. It reposts itself until the time reaches 00:00:00,
     * then stops and fires the callback once.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // A tick that was already dequeued when stop() ran does nothing.
            if (!running) {
                return;
            }
            countDown();
            showTime();
            if (hour == 0 && minute == 0 && second == 0) {
                // Stop comes before the callback, so a callback that calls setTime and start()
                // keeps its new tick instead of having it removed.
                stop();
                if (mOnAdministration != null) {
                    mOnAdministration.OnAdministrationEvent();
                }
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public RushBuyCountDownTimerView(Context context) {
        this(context, null);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTime();
    }

    /**
     * 设置剩余时间，负数按 0 算
     */
    public void setTime(int hour, int minute, int second) {
        this.hour = Math.max(hour, 0);
        this.minute = Math.max(minute, 0);
        this.second = Math.max(second, 0);
        showTime();
    }

    /**
     * 开始倒计时；时间已是 0 时不走
     */
    public void start() {
        // Clearing any pending tick first keeps repeated start() calls from running two chains at
        // once.
        mHandler.removeCallbacks(mTick);
        if (hour == 0 && minute == 0 && second == 0) {
            running = false;
            return;
        }
        running = true;
        mHandler.postDelayed(mTick, 1000);
    }

    public void stop() {
        running = false;
        mHandler.removeCallbacks(mTick);
    }

    public void setmOnAdministration(OnAdministration onAdministration) {
        mOnAdministration = onAdministration;
    }

    /**
     * Borrows from the next larger unit: 01:00:00 becomes 00:59:59 and 00:01:00 becomes 00:00:59.
     * At 00:00:00 nothing changes.
     */
    private void countDown() {
        if (second > 0) {
            second--;
        } else if (minute > 0) {
            minute--;
            second = 59;
        } else if (hour > 0) {
            hour--;
            minute = 59;
            second = 59;
        }
    }

    private void showTime() {
        setText(String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second));
    }

    @Override
    protected void onDetachedFromWindow() {
        // No more ticks are posted once the view has left the window.
        stop();
        super.onDetachedFromWindow();
    }

    /**
     * 倒计时结束的回调
     */
    public interface OnAdministration {
        void OnAdministrationEvent();
    }
}
