package com.brinotia.data.common;

public class Config {

    /**
     * Literal tokens replaced with real ids inside URL templates.
     */
    public static final String REPLACE_BOOK_ID = "[=book_id=]";
    public static final String REPLACE_CHAPTER_ID = "[=chapter_id=]";


}
