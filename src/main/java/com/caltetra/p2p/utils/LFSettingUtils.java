package com.caltetra.p2p.utils;

/**
 * Description :扫描方向设置工具类
 */

public class LFSettingUtils {
    /**
     * 横向左边
     */
    public static final int LF_SCAN_ORIENTATION_LANDSCAPE_LEFT = 1;
    /**
     * 横向右边
     */
    public static final int LF_SCAN_ORIENTATION_LANDSCAPE_RIGHT = 2;
    /**
     * 竖向
     */
    public static final int LF_SCAN_ORIENTATION_PORTRAIT = 0;
}
