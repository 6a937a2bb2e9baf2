/*
 * Converts objects to JSON text and back through one shared Gson instance, which Gson allows
 * several threads to use at once.
 */
package com.jaltelor.util.common.jsonxml;

import com.google.gson.Gson;

/**
 * json与对象互转
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * 解析失败时抛出异常，由调用方处理
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
