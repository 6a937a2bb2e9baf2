/*
 * Decodes Base64 text into raw bytes using Android's DEFAULT flags.
 */
package com.caltetra.p2p.utils;

import android.util.Base64;

/**
 * 上传接口响应（r_type=0）的Base64解码
 */
public class MiGBase64 {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
