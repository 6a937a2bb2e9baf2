/*
 * Joins liveness action names into one string separated by spaces; a null or empty list gives an
 * empty string.
 */
package com.caltetra.p2p.livenessUtils;

import java.util.List;

/**
 * 活体检测的公共方法
 */
public class LFCommonUtils {

    /**
     * 动作列表拼成动作序列字符串（空格分隔），如 "BLINK MOUTH"
     */
    public static String getActionSequence(List<String> actionList) {
        StringBuilder sequence = new StringBuilder();
        if (actionList != null) {
            for (String action : actionList) {
                // A space goes before every item except the first, so ["A","B"] becomes "A B" with
                // no space at either end.
                if (sequence.length() > 0) {
                    sequence.append(" ");
                }
                sequence.append(action);
            }
        }
        return sequence.toString();
    }
}
