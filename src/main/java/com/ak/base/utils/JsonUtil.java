package com.ak.base.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 读写：写入不抛异常，读取不返回 null
 */
public final class JsonUtil {

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        JSONObject value = json == null ? null : json.optJSONObject(key);
        return value != null ? value : new JSONObject();
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        JSONObject value = array == null ? null : array.optJSONObject(index);
        return value != null ? value : new JSONObject();
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        JSONArray value = json == null ? null : json.optJSONArray(key);
        return value != null ? value : new JSONArray();
    }
}
