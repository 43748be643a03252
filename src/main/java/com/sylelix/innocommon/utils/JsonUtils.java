package com.sylelix.innocommon.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON转换工具
 */
public class JsonUtils {

    public static Map<String, Object> parse(String jsonString) {
        Map<String, Object> map = null;
        if (jsonString == null || jsonString.equals(""))
            return map;
        if (jsonString != null)
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                map = convertObject(jsonObject);
            } catch (JSONException e) {
                CommonUtils.handleException(e);
            }
        return map;
    }


    public static String toJson(Map<String, Object> map) {
        if (map == null || map.size() == 0) {
            return null;
        }
        JSONObject json = null;
        try {
            json = new JSONObject();
            Set<java.util.Map.Entry<String, Object>> entrySet = map.entrySet();
            for (java.util.Map.Entry<String, Object> entry : entrySet) {
                if (entry.getValue() == null) {
                    continue;
                }
                // 判断值是不是集合
                if (entry.getValue() instanceof Collection) {
                    Collection<Map<String, Object>> values = (Collection<Map<String, Object>>) entry.getValue();
                    if (values.size() == 0) {
                        continue;
                    }
                    JSONArray jsona = new JSONArray();
                    for (Map<String, Object> value : values) {
                        if (value == null || value.size() == 0) {
                            continue;
                        }
                        JSONObject json2 = new JSONObject();
                        Set<Map.Entry<String, Object>> set2 = value.entrySet();
                        for (Map.Entry<String, Object> entry2 : set2) {
                            if (entry2.getValue() == null || entry2.getValue().toString().length() == 0) {
                                continue;
                            }
                            json2.put(entry2.getKey(), escapeQuotes(entry2.getValue().toString()));
                        }
                        jsona.put(json2);
                    }
                    json.put(entry.getKey(), jsona);
                } else {
                    if (entry.getValue().toString().length() != 0) {
                        json.put(entry.getKey(), entry.getValue().toString());
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
            Log.e("eee", "MapToJson出错" + ex);
        }
        return json.toString();
    }


    private static Object convertValue(Object value) throws JSONException {
        if (value == null)
            return null;
        if (value instanceof JSONArray)
            return convertArray((JSONArray) value);
        if (value instanceof JSONObject)
            return convertObject((JSONObject) value);
        if ((value instanceof Boolean) || (value instanceof Integer) || (value instanceof Float)
                || (value instanceof Double) || (value instanceof Long))
            return value;
        if (value instanceof String) {
            return ((String) value).replace("^%^%174%^%^", "\\");
        }
        return null;
    }

    private static Collection<Object> convertArray(JSONArray jsonArray) throws JSONException {
        Collection<Object> jsonCollection = null;
        if (jsonArray != null) {
            jsonCollection = new ArrayList<Object>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object value = jsonArray.get(i);
                if (value != null)
                    jsonCollection.add(convertValue(value));
            }
        }
        return jsonCollection;
    }


    private static Map<String, Object> convertObject(JSONObject jsonObject) throws JSONException {

        Map<String, Object> jsonMap = null;
        Object oKey, value;
        if (jsonObject != null) {
            jsonMap = new HashMap<String, Object>();
            for (Iterator<?> it = jsonObject.keys(); it.hasNext(); ) {
                oKey = it.next();
                value = jsonObject.opt((String) oKey);
                if (value != null) {
                    jsonMap.put((String) oKey, convertValue(value));
                }
            }
        }
        return jsonMap;
    }

    private static String escapeQuotes(String str) {
        if (str == null)
            str = "";
        StringBuffer strb = new StringBuffer(str);

        for (int i = 0; i < strb.length(); i++) {
            if (strb.charAt(i) == '\'' || strb.charAt(i) == '\\') {
                strb.insert(i, '\\');
                i++;
            }
        }
        return strb.toString();
    }
}
