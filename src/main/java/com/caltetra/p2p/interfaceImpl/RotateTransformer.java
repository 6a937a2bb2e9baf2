/*
 * Rotates each ViewPager page about its Y axis by its offset and scales it, from 1.2 when centered
 * down to 0.6 one page or more away.
 */
package com.caltetra.p2p.interfaceImpl;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateTransformer implements ViewPager.PageTransformer {
    /*缩放比例*/
    public static final float MIN_SCALE = 0.6F;
    public static final float MAX_SCALE = 1.2F;

    @Override
    public void transformPage(View page, float position) {
        // Uses the offset before clamping, so position -2 still rotates the page by 90 degrees.
        float rotation = -45.0F * position;

        page.setRotationY(rotation);

        //限定滑动位置
        if (position < -1.0F) {
            position = -1.0F;
        } else if (position > 1.0F) {
            position = 1.0F;
        }

        float scaleValue = position < (float) 0 ? (float) 1 + position : (float) 1 - position;
        // Clamping keeps scaleValue in [0,1]; for example, position 0.5 gives 0.6 + 0.6 * 0.5 =
        // 0.9.
        float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (scaleValue);
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);

        if (Build.VERSION.SDK_INT < 19){
            page.getParent().requestLayout();
        }
    }
}
