/*
 * Same scheme as the cover converter, for the promoted picture: the object goes in and out of one
 * TEXT column, and null stays null in both directions.
 */
package com.brinotia.data.common.converter;

import com.brinotia.data.common.entity.Book;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a Book.OperateBookCover in one TEXT column as its JSON.
 */
public class OperateBookCoverConverter implements PropertyConverter<Book.OperateBookCover, String> {

    private final Gson gson = new Gson();

    @Override
    public Book.OperateBookCover convertToEntityProperty(String databaseValue) {
        // Gson builds the object from the JSON url key, matching the field name.
        return databaseValue == null ? null : gson.fromJson(databaseValue, Book.OperateBookCover.class);
    }

    @Override
    public String convertToDatabaseValue(Book.OperateBookCover entityProperty) {
        return entityProperty == null ? null : gson.toJson(entityProperty);
    }
}
