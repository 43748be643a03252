/*
 * Turns a tag list into a JSON array string for storage and back; null stays null.
 */
package com.brinotia.data.common.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * Stores a list of strings in one TEXT column as a JSON array.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    private final Gson gson = new Gson();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // The TypeToken keeps the element type that erasure would drop, so the text ["a","b"]
        // reads back as a two-element string list.
        return databaseValue == null ? null
                : gson.<List<String>>fromJson(databaseValue, new TypeToken<List<String>>() {
                }.getType());
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return entityProperty == null ? null : gson.toJson(entityProperty);
    }
}
