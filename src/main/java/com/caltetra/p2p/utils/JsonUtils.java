/*
 * Reads a whole asset file into memory and returns it as UTF-8 text. An empty string is returned
 * when the asset cannot be opened or read.
 */
package com.caltetra.p2p.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets中的json文件
 */
public class JsonUtils {

    public static String openLocalJsonFile(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Decoding only after the whole file is buffered keeps intact any multi-byte character
            // that straddles a 4 KB chunk boundary.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
