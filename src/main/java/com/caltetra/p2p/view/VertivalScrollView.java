/*
 * Scroll container that leaves horizontal gestures to its children: it records where each touch
 * went down and, on each move, declines to intercept when the horizontal distance from that point
 * exceeds the vertical one.
 */
package com.caltetra.p2p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VertivalScrollView extends ScrollView {

    private float mDownPosX = 0;
    private float mDownPosY = 0;

    public VertivalScrollView(Context context) {
        super(context);
    }

    public VertivalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VertivalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 注意: 这个是解决viewpager与scrollview的滑动事件冲突
     * viewpaer左右滑动, 不受影响
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final float x = ev.getX();
        final float y = ev.getY();

        final int action = ev.getAction();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                final float deltaX = Math.abs(x - mDownPosX);
                final float deltaY = Math.abs(y - mDownPosY);
                // Distances are from the down point, not the previous move; e.g. 20px across and
                // 5px down returns false, while equal distances fall through to ScrollView.
                if(deltaX > deltaY) {
                    return false;
                }

                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
