/*
 * Validates the ID number held by one instance and reports the first check that fails as an int
 * code. The number is trimmed and upper-cased once in the constructor. isCorrect then checks
 * length and digits, parses the birth date strictly, rejects future dates, and for 18-digit
 * numbers compares the weighted check character.
 */
package com.caltetra.p2p.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验（GB 11643：18位带校验码，或15位旧号）
 */
public class IdCard {
    /** 号码正确 */
    public static final int CORRECT = 0;
    /** 位数不对 */
    public static final int WRONG_LENGTH = 1;
    /** 含非数字字符 */
    public static final int WRONG_FORMAT = 2;
    /** 出生日期不对 */
    public static final int WRONG_BIRTHDAY = 3;
    /** 校验码不对 */
    public static final int WRONG_CHECK_CODE = 4;

    /**
     * One weight per digit for the first 17 digits; the weighted sum modulo 11 indexes
     * CHECK_CODES.
     */
    private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
    private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

    private final String idCard;

    public IdCard(String idCard) {
        // Null becomes an empty string, which fails with WRONG_LENGTH. Upper-casing lets a
        // lower-case x match the X check character.
        this.idCard = idCard == null ? "" : idCard.trim().toUpperCase();
    }

    /**
     * @return 0 正确，其它为错误原因（见常量）
     */
    public int isCorrect() {
        String birthday;
        if (idCard.length() == 18) {
            if (!idCard.substring(0, 17).matches("\\d{17}") || !idCard.substring(17).matches("[0-9X]")) {
                return WRONG_FORMAT;
            }
            birthday = idCard.substring(6, 14);
        } else if (idCard.length() == 15) {
            if (!idCard.matches("\\d{15}")) {
                return WRONG_FORMAT;
            }
            // 15-digit numbers carry a two-digit year that is read as 19xx, so 650321 becomes
            // 19650321.
            birthday = "19" + idCard.substring(6, 12);
        } else {
            return WRONG_LENGTH;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them over into
        // March.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            if (date.after(new Date())) {
                return WRONG_BIRTHDAY;
            }
        } catch (ParseException e) {
            return WRONG_BIRTHDAY;
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            // For example, a sum of 189 gives 189 % 11 = 2, so the last character must be X.
            if (CHECK_CODES[sum % 11] != idCard.charAt(17)) {
                return WRONG_CHECK_CODE;
            }
        }
        return CORRECT;
    }
}
