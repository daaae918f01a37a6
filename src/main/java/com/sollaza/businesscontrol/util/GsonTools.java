/*
 * Converts JSON text into objects using one shared Gson instance.
 */
package com.sollaza.businesscontrol.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonTools {

    private static final Gson GSON = new Gson();

    /**
     * JSON 转实体类；json 为空或格式不对时返回 null
     */
    public static <T> T changeGsonToBean(String json, Class<T> cls) {
        try {
            // Gson returns null for null or empty input, so both cases give null without an
            // exception.
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
