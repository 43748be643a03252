/*
 * The one-method callback given to SearchView.setOnClickBack; it fires only after SearchView.init
 * has run.
 */
package com.brinotia.inextricable.view.searchview;

/**
 * The back button of a SearchView was tapped.
 */
public interface OnBackClickListener {
    void onBack();
}
