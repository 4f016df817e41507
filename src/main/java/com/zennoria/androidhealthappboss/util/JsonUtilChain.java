package com.zennoria.androidhealthappboss.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns a server answer into a bean with Gson (bean fields named as the JSON keys).
 */
public class JsonUtilChain {

    private static final Gson GSON = new Gson();

    /**
     * The bean for the JSON text, or null when it cannot be read. An envelope whose top-level
     * value is an empty string where the bean expects an object or list (e.g. "data":"" on an
     * error answer) is still read, with that field left empty.
     */
    public static <T> T json2Bean(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            try {
                JsonElement tree = new JsonParser().parse(json);
                if (!tree.isJsonObject()) {
                    return null;
                }
                JsonObject obj = tree.getAsJsonObject();
                List<String> empty = new ArrayList<>();
                for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                    JsonElement v = entry.getValue();
                    if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().isEmpty()
                            && !isStringField(cls, entry.getKey())) {
                        empty.add(entry.getKey());
                    }
                }
                if (empty.isEmpty()) {
                    return null;
                }
                for (String key : empty) {
                    obj.remove(key);
                }
                return GSON.fromJson(obj, cls);
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }

    /** Whether the bean keeps the JSON key in a String field (such a "" is valid as it is). */
    private static boolean isStringField(Class<?> cls, String key) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                SerializedName name = f.getAnnotation(SerializedName.class);
                if (key.equals(name != null ? name.value() : f.getName())) {
                    return f.getType() == String.class;
                }
            }
        }
        return false;
    }
}
