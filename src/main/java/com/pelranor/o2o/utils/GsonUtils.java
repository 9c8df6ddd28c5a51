/*
 * Static JSON helpers that share one Gson instance for serializing and parsing. Gson is
 * thread-safe, so one static instance serves all callers.
 */
package com.pelranor.o2o.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object bean) {
        return gson.toJson(bean);
    }

    /**
     * Returns Object, so the caller casts the result; the Type overload serves generic targets
     * such as lists.
     */
    public static Object fromJson(String json, Class clazz) {
        return gson.fromJson(json, clazz);
    }

    public static Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
