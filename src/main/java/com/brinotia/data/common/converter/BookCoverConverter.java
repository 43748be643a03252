/*
 * greenDAO calls these to move the cover between entity and column; null maps to null both ways,
 * so a missing cover round-trips as a NULL column.
 */
package com.brinotia.data.common.converter;

import com.brinotia.data.common.entity.Book;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a Book.BookCover in one TEXT column as its JSON.
 */
public class BookCoverConverter implements PropertyConverter<Book.BookCover, String> {

    private final Gson gson = new Gson();

    @Override
    public Book.BookCover convertToEntityProperty(String databaseValue) {
        // Gson fills the url field by its name from the stored text.
        return databaseValue == null ? null : gson.fromJson(databaseValue, Book.BookCover.class);
    }

    @Override
    public String convertToDatabaseValue(Book.BookCover entityProperty) {
        return entityProperty == null ? null : gson.toJson(entityProperty);
    }
}
