/*
 * Shrinks a photo file and writes it out as a JPEG of bounded size. ratio decodes the file with a
 * sample size derived from the target box. compressImageAll re-encodes that bitmap at falling
 * quality until it fits, then writes the bytes to outPath. Both are instance methods that keep no
 * state.
 */
package com.caltetra.p2p.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片缩放与压缩
 */
public class ImageFactory {

    /**
     * 按目标宽高的比例缩小读入图片
     */
    public Bitmap ratio(String imgPath, float pixelW, float pixelH) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass reads only the dimensions, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, opts);
        int w = opts.outWidth;
        int h = opts.outHeight;
        int sample = 1;
        // The longer side picks the ratio; for example, 4000×3000 with pixelW 1000 gives sample 4.
        // The decoder rounds a value like 3 down to 2.
        if (w > h && w > pixelW) {
            sample = (int) (w / pixelW);
        } else if (w <= h && h > pixelH) {
            sample = (int) (h / pixelH);
        }
        opts.inJustDecodeBounds = false;
        // Keeps the sample at least 1, for example when a target size is negative.
        opts.inSampleSize = Math.max(sample, 1);
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, opts);
        if (bitmap == null) {
            throw new IllegalArgumentException("无法读取图片: " + imgPath);
        }
        return bitmap;
    }

    /**
     * 按宽高缩小后以JPEG压缩到maxSize（KB）以内，写到outPath
     */
    public void compressImageAll(String imgPath, String outPath, int pixelW, int pixelH, int maxSize) throws IOException {
        Bitmap bitmap = ratio(imgPath, pixelW, pixelH);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        // Sizes are compared in whole KB, so 103,000 bytes counts as 100 and meets maxSize 100.
        // Quality falls by 10 per attempt and stops at 10 even if the result is still too large.
        while (os.toByteArray().length / 1024 > maxSize && quality > 10) {
            // reset empties the buffer so each attempt measures only the new encoding.
            os.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }
        // Only the last attempt's bytes are written, creating or overwriting outPath.
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            fos.write(os.toByteArray());
        } finally {
            fos.close();
        }
    }
}
