/*
 * Converts JSON text to objects with one shared Gson instance.
 */
package com.dorvelio.commonjar.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.List;

/**
 * json和vo互转
 */
public class GsonTools {
    private static Gson gson = new Gson();

    public static <T> T getVo(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> getList(JSONArray array, Class<T> cls) {
        // The List type is built from cls at run time, so elements come back as cls objects, not
        // as maps.
        return gson.fromJson(array.toString(), TypeToken.getParameterized(List.class, cls).getType());
    }
}
