/*
 * Delegates JSON-to-object conversion to JsonUtil.fromJson and returns the result typed by the
 * given class.
 */
package com.caltetra.p2p.utils;

import com.jaltelor.util.common.jsonxml.JsonUtil;

/**
 * json转bean
 */
public class GsonUtils {

    public static <T> T GsonToBean(String json, Class<T> clazz) {
        return JsonUtil.fromJson(json, clazz);
    }
}
