/*
 * Helpers for files: turning a byte count into a short size label, taking the extension off a
 * path, and reading a whole file into memory.
 */
package com.caltetra.p2p.kefuutils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * The unit is picked by shifting: size >> 30 > 0 means at least 1 GiB, >> 20 at least 1 MiB,
     * >> 9 at least 512 bytes, and each value is rounded to one decimal. For example, 1536 gives
     * "1.5 KB", 600 gives "0.6 KB" and 300 gives "300 B"; a negative size shifts to a negative
     * number and ends up in bytes.
     */
    public static String formatFileLength(long size) {
        String result;
        if ((size >> 30) > 0) {
            // 大于1G,返回GB单位的值
            float m = (Math.round(size * 10.0F / (float) (1024 * 1024 * 1024))) / 10f;
            result = m + " GB";
        } else if ((size >> 20) > 0) {
            // 大于1MB,返回MB单位的值
            result = formatSizeMb(size);
        } else if ((size >> 9) > 0) {
            // 不小于512B,返回KB单位的值
            float kb = (Math.round(size * 10.0F / (float) 1024)) / 10f;
            result = kb + " KB";
        } else {
            result = size + " B";
        }

        return result;
    }

    public static String formatSizeMb(long size) {
        // Multiplying by 10, rounding and dividing by 10 keeps one decimal: 1572864 bytes become
        // 15, giving "1.5 MB".
        float mb = (Math.round(size * 10.0F / (float) (1024 * 1024))) / 10f;
        return mb + " MB";
    }

    public static String getExtension(String uri) {
        if (uri == null) {
            return null;
        }

        // The last dot is used, so "a.tar.gz" yields ".gz"; the result keeps its leading dot.
        int dot = uri.lastIndexOf(".");
        if (dot >= 0) {
            return uri.substring(dot);
        } else {
            // No extension.
            return "";
        }
    }

    public static byte[] readAudioFile(Context context, String filename) {
        File file = new File(filename);
        if (file != null) {
            try {
                InputStream ins = new FileInputStream(file);
                // The array is sized from available() and filled by a single read(); an
                // IOException prints the trace and returns null.
                byte[] bytes = new byte[ins
                        .available()];
                ins.read(bytes);
                ins.close();
                return bytes;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
