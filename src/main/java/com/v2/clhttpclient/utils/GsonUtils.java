package com.v2.clhttpclient.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON to model and back through Gson; a parse failure gives null.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    @SuppressWarnings("unchecked")
    public static <T> T gsonToModel(String json, Class<?> clazz) {
        try {
            return (T) GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** A JSON array read as an array of clazz (e.g. Foo[].class), as a list. */
    public static <T> List<T> gsonToList(String json, Class<T[]> clazz) {
        try {
            T[] array = GSON.fromJson(json, clazz);
            return array == null ? null : new java.util.ArrayList<>(java.util.Arrays.asList(array));
        } catch (Exception e) {
            return null;
        }
    }

    /** The top-level fields of a JSON object as strings (objects and arrays as their JSON text). */
    public static HashMap<String, String> convertToHashMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                JsonElement v = e.getValue();
                map.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
            }
        } catch (Exception e) {
            // not a JSON object: no parameters
        }
        return map;
    }
}
