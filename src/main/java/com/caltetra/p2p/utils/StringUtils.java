/*
 * Regex format checks for form fields; each returns false for null.
 */
package com.caltetra.p2p.utils;

import java.util.regex.Pattern;

/**
 * 表单字段格式校验
 */
public class StringUtils {

    public static boolean checkPhone(String phone) {
        // Requires 11 digits starting with 1, with a second digit from 3 to 9.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    public static boolean checkRealName(String name) {
        // Requires 2 to 15 CJK characters or middle dots.
        return name != null && Pattern.matches("^[\\u4e00-\\u9fa5·]{2,15}$", name);
    }

    public static boolean checkEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    public static boolean checkQQ(String qq) {
        // Requires 5 to 11 digits with no leading zero.
        return qq != null && Pattern.matches("^[1-9]\\d{4,10}$", qq);
    }
}
