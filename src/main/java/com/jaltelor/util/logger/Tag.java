/*
 * Cuts a log tag down to MAX_LENGTH characters, so a 30-character tag keeps its first 23, and
 * turns null into an empty string.
 */
package com.jaltelor.util.logger;

/**
 * logcat标签
 */
public class Tag {
    private static final int MAX_LENGTH = 23;

    /**
     * logcat标签最长23个字符
     */
    public static String getTag(String tag) {
        if (tag == null) {
            return "";
        }
        return tag.length() > MAX_LENGTH ? tag.substring(0, MAX_LENGTH) : tag;
    }
}
