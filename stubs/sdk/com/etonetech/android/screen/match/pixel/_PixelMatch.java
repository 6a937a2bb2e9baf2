// Stand-in for etonetech's _PixelMatch: the display size in pixels {width, height}, from the
// system display metrics.
package com.etonetech.android.screen.match.pixel;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class _PixelMatch {

    public static int[] displaysize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
