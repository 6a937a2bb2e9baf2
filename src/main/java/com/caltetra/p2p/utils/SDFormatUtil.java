/*
 * Formats an amount as yuan with grouping and two decimals, so 1200 gives ￥1,200.00.
 */
package com.caltetra.p2p.utils;

import java.text.DecimalFormat;

/**
 * 旧版界面的格式化工具
 */
public class SDFormatUtil {

    /**
     * 人民币金额，如 ￥1,200.00
     */
    public static String formatMoneyChina(double money) {
        return "￥" + new DecimalFormat("#,##0.00").format(money);
    }
}
