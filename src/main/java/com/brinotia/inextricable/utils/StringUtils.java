/*
 * Counts words in mixed Chinese and Latin text.
 */
package com.brinotia.inextricable.utils;

public class StringUtils {

    /**
     * Word count of a text the way a document counts it: every Chinese character or other
     * non-Latin symbol counts one, a run of Latin letters and digits (a word or a number) counts
     * one, and whitespace counts nothing. "你好 world 2019!" is 5.
     */
    public static int toDocLength(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        boolean inWord = false;
        for (int i = 0; i < text.length(); ) {
            // Reads whole code points, so a character outside the BMP, made of two chars, counts
            // once.
            int c = text.codePointAt(i);
            i += Character.charCount(c);
            if (Character.isWhitespace(c)) {
                inWord = false;
            } else if (c < 0x80 && Character.isLetterOrDigit(c)) {
                if (!inWord) {
                    count++;
                    inWord = true;
                }
            } else {
                count++;
                inWord = false;
            }
        }
        return count;
    }
}
