/*
 * Decodes bitmaps with reduced memory. getimage subsamples a file by powers of two to fit a target
 * box, and readBitMap decodes a raw resource as RGB_565.
 */
package com.caltetra.p2p.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片读取与缩放
 */
public class ImageUtil {

    /**
     * 按maxWidth×maxHeight采样读取图片文件
     */
    public static Bitmap getimage(String path, float maxWidth, float maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more would still reach either limit. For example,
        // 4000×3000 with a 1000×1000 box: 4000/2 and 4000/4 both reach 1000, but 4000/8 = 500 does
        // not, so the sample is 4 and the result is 1000×750.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, options);
    }
}
