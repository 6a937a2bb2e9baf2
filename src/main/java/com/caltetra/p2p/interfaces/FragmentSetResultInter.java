/*
 * Callback through which a Bitmap result is delivered to its implementer.
 */
package com.caltetra.p2p.interfaces;

import android.graphics.Bitmap;

public interface FragmentSetResultInter {
    /**
     * 通过拍照或选择本地图片回调
     * @param resultImageBit
     */
    void onResult(Bitmap resultImageBit);
}
