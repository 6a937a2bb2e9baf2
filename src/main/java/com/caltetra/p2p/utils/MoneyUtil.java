/*
 * Clamps an amount into [min, max], floors it to a multiple of unit, then lifts it back to min if
 * flooring went below it.
 */
package com.caltetra.p2p.utils;

/**
 * 金额取整
 */
public class MoneyUtil {

    /**
     * 限制在[min, max]内，并按unit向下取整（不低于min）
     */
    public static long roundDown(double money, double min, double max, int unit) {
        double value = Math.max(min, Math.min(max, money));
        if (unit > 0) {
            value = Math.floor(value / unit) * unit;
        }
        return (long) Math.max(value, min);
    }
}
