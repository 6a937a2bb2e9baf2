/*
 * Uppercases a string with the default locale; a null input gives null back.
 */
package com.caltetra.p2p.utils;

/**
 * 字母转大写，如身份证末位x
 */
public class CharacterUtils {

    public static String small2Big(String str) {
        return str == null ? null : str.toUpperCase();
    }
}
