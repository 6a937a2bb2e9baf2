/*
 * Reads liveness detection settings from the private SharedPreferences file "lf_settings". Each
 * getter opens the file again and, when the key is missing, returns either a fixed default or one
 * the caller passes in. This class only reads; it writes none of these keys.
 */
package com.caltetra.p2p.livenessUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 活体检测设置，与身份证扫描设置（utils.LFSpUtils）同存于"lf_settings"，未设置时取默认值
 */
public class LFSpUtils {
    private static final String SP_NAME = "lf_settings";

    /**
     * The file is fetched on every call; MODE_PRIVATE limits access to this app.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 是否语音提示 */
    public static boolean getMusicTipSwitch(Context context) {
        return sp(context).getBoolean("music_tip", true);
    }

    /** 活体强度：easy / normal / hard */
    public static String getComplexity(Context context, String defaultValue) {
        return sp(context).getString("complexity", defaultValue);
    }

    /** 结果输出方式：singleImg / multiImg / video */
    public static String getOutputType(Context context, String defaultValue) {
        return sp(context).getString("output_type", defaultValue);
    }

    /** 是否使用随机动作序列 */
    public static boolean getUseRandomSequence(Context context) {
        return sp(context).getBoolean("random_sequence", false);
    }

    /** 保存的动作序列，未保存时为null */
    public static String getActionSequence(Context context) {
        // The null default lets a caller tell an unsaved sequence apart from an empty saved one.
        return sp(context).getString("action_sequence", null);
    }
}
