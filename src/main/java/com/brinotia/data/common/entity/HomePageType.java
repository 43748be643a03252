/*
 * Read-only key and title for one tab; the getters expose the snake_case fields under camel-case
 * names.
 */
package com.brinotia.data.common.entity;

/**
 * A home tab: type_key selects the list (read/home/{type_key}/...), type_name is the tab title.
 */
public class HomePageType {

    private String type_key;

    private String type_name;

    public String getTypeKey() {
        return type_key;
    }

    public String getTypeName() {
        return type_name;
    }
}
