/*
 * Reads a whole file into memory in 4 KB chunks and encodes the bytes with this package's Base64
 * class. Any IOException, including a missing file, yields an empty string.
 */
package com.caltetra.p2p.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件内容转base64，读不到时为空串
 */
public class FileUtils {

    public static String encodeFileToBase64(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of stream, which stops the loop.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            return Base64.encode(out.toByteArray());
        } catch (IOException e) {
            return "";
        }
    }
}
