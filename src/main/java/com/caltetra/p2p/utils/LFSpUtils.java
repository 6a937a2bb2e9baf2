/*
 * Read-only accessors for scanner settings stored in a private SharedPreferences file. Each call
 * looks the file up again through the context. When a key is unset, it returns either a fixed
 * default or the caller's default.
 */
package com.caltetra.p2p.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 身份证扫描设置（扫描方向见LFSettingUtils），保存在"lf_settings"中，未设置时取默认值
 */
public class LFSpUtils {
    /**
     * Package-private, so classes in this package can open the same file by this name.
     */
    static final String SP_NAME = "lf_settings";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 是否显示扫描线 */
    public static boolean getIsShowScanCursor(Context context) {
        return sp(context).getBoolean("scan_cursor", true);
    }

    /** 扫描结果是否可编辑 */
    public static boolean getScanContentIsCanEdit(Context context) {
        return sp(context).getBoolean("scan_content_edit", true);
    }

    /** 扫描超时（秒） */
    public static int getScanTimeOut(Context context, int defaultValue) {
        // A value of another type stored under this key makes getInt throw a ClassCastException.
        return sp(context).getInt("scan_time_out", defaultValue);
    }

    /** 是否只识别扫描框内的卡片 */
    public static boolean getScanIsInFrame(Context context, boolean defaultValue) {
        return sp(context).getBoolean("scan_in_frame", defaultValue);
    }

    /** 扫描方向：LFSettingUtils.LF_SCAN_ORIENTATION_* */
    public static int getScanOrientation(Context context, int defaultValue) {
        return sp(context).getInt("scan_orientation", defaultValue);
    }
}
