/*
 * One shared Gson instance that turns objects into JSON and JSON arrays into typed lists.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtil {

    private static final GsonUtil INSTANCE = new GsonUtil();

    private final Gson gson = new Gson();

    public static GsonUtil getInstance() {
        return INSTANCE;
    }

    public String bean2Json(Object bean) {
        return gson.toJson(bean);
    }

    public <T> List<T> json2ListModel(String json, Class<T> clazz) {
        // getParameterized builds List<clazz> at runtime, so the elements become clazz objects
        // rather than Gson's default maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
