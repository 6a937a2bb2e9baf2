/*
 * Strips every non-digit, then drops a leading 86 only when exactly 13 digits remain: '+86 138
 * 0000 0000' becomes 13800000000.
 */
package com.caltetra.p2p.utils;

/**
 * 通讯录号码整理
 */
public class CellphoneUtil {

    /**
     * 去掉空格、横线、括号等，并去掉+86/86前缀
     */
    public static String replaceSpacialChar(String phone) {
        if (phone == null) {
            return null;
        }
        String number = phone.replaceAll("[^0-9]", "");
        if (number.startsWith("86") && number.length() == 13) {
            number = number.substring(2);
        }
        return number;
    }
}
