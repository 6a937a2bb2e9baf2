/*
 * Pull-to-refresh layout that stops intercepting a gesture once it turns clearly horizontal and
 * keeps declining for the rest of it through mIsVpDragger, which ACTION_DOWN, ACTION_UP and
 * ACTION_CANCEL reset.
 */
package com.caltetra.p2p.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean mIsVpDragger;
    private float startY;
    private float startX;
    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ViewPager与SwipeRefreshLayout同时使用解决方案
     * 判断是否是横向滑动，如果是横向滑动则不拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startY = ev.getY();
            startX = ev.getX();
            mIsVpDragger = false;//初始化
            break;
        case MotionEvent.ACTION_MOVE:
            // Once the flag is set, later moves skip the distance test.
            if (mIsVpDragger) {
                return false;
            }

            final float endY = ev.getY();
            final float endX = ev.getX();
            final float disX = Math.abs(endX - startX);
            final float disY = Math.abs(endY - startY);

            // Horizontal must exceed twice the vertical distance: 30px across and 10px down sets
            // the flag, while 30 across and 20 down leaves the decision to SwipeRefreshLayout.
            if (disX > disY * 2) {
                mIsVpDragger = true;
                return false;
            }

            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mIsVpDragger = false;
            break;
        default:
            break;
        }

        return super.onInterceptTouchEvent(ev);
    }

}
