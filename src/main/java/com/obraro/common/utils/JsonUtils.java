/*
 * Turns objects into JSON text and reads JSON back, each call using a new Gson instance. Both
 * readers return null for null or empty text without calling Gson.
 */
package com.obraro.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * json工具类
 */
public class JsonUtils {

    /**
     * map转换成json字符串
     *
     * @param map
     * @return
     */
    public static String convertToJsonString(Map<? extends Object, ? extends Object> map) {
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    /**
     * 把对象转换成string
     *
     * @param t
     * @param <T>
     * @return
     */
    public static <T> String toJsonString(T t) {
        Gson gson = new Gson();
        return gson.toJson(t);
    }

    /**
     * JSON→JAVA对象
     *
     * @param content
     * @param targetEntity 类型,即Bean.class
     * @return
     */
    public static <T> T readJson2Entity(String content, Class<T> targetEntity) {
        T t = null;
        if (TextUtils.isEmpty(content)) {
            return t;
        }
        Gson gson = new Gson();
        t = gson.fromJson(content, targetEntity);
        return t;
    }

    /**
     * JSON→List集合
     *
     * @param content
     * @param listClaszz 泛型Claszz,即Bean.class
     * @return
     */
    public static List<?> readJson2List(String content, Class<?> listClaszz) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Gson gson = new Gson();
        // TypeToken.getParameterized builds the type List of listClaszz at runtime, so Gson
        // creates elements of that class; with plain List.class the elements would come back as
        // Gson's generic maps.
        return gson.fromJson(content, TypeToken.getParameterized(List.class, listClaszz).getType());
    }

}
