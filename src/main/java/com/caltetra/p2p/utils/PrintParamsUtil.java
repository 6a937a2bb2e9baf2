/*
 * Logs each request parameter as key=value under the tag params, one line per entry, in the map's
 * iteration order.
 */
package com.caltetra.p2p.utils;

import java.util.Map;

/**
 * 打印请求参数
 */
public class PrintParamsUtil {

    public static void print(Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            LogUtil.i("params", entry.getKey() + "=" + entry.getValue());
        }
    }
}
