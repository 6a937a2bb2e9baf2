/*
 * View flipper that slides each child up into view from below while the previous one slides out
 * the top. It switches every 3 seconds and starts by itself once attached to a window.
 */
package com.caltetra.p2p.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 竖向滚动的公告条：子项自下而上轮播，每 3 秒换一条。
 */
public class ScrollBanner extends ViewFlipper {

    public ScrollBanner(Context context) {
        this(context, null);
    }

    public ScrollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Y goes from 1 to 0 times the view's own height: the new item starts one full height
        // below and ends in place over 500 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        // The outgoing item moves from 0 to -1 height, so it leaves upward while the next one
        // enters.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
        setFlipInterval(3000);
        // Auto start begins flipping on attach, so no startFlipping call is needed.
        setAutoStart(true);
    }
}
