/*
 * The callback given to SearchView.setOnClickSearch; it receives the box text with surrounding
 * spaces trimmed.
 */
package com.brinotia.inextricable.view.searchview;

/**
 * A search was asked for, with the text of the box.
 */
public interface OnSearchListener {
    void onSearch(String text);
}
