/*
 * A search bar compound view whose children come from view_search and whose events reach the two
 * listener interfaces. The constructor only inflates the layout and finds the views, so nothing
 * responds until init is called. Listeners may be set before or after init, because the handlers
 * read the fields at the moment of each tap. The search button and the keyboard's search key both
 * go through search, which hands the trimmed text to the listener.
 */
package com.brinotia.inextricable.view.searchview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.inextricable.R;

/**
 * Search bar from R.layout.view_search: a back button, the text box and a search button, over a
 * bottom line. init() wires the buttons and the keyboard's search key to the listeners.
 */
public class SearchView extends LinearLayout {

    private View backView;
    private EditText searchEdit;
    private TextView searchBtn;
    private View bottomView;

    /**
     * Null until set; a tap is then ignored.
     */
    private OnBackClickListener onBackClickListener;
    private OnSearchListener onSearchListener;

    public SearchView(@NonNull Context context) {
        this(context, null);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_search, this);
        backView = findViewById(R.id.search_back);
        searchEdit = findViewById(R.id.search_edit);
        searchBtn = findViewById(R.id.search_btn);
        bottomView = findViewById(R.id.search_bottom);
    }

    /**
     * Call once after construction; a second call only sets the same handlers again.
     */
    public void init() {
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) {
                    onBackClickListener.onBack();
                }
            }
        });
        searchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false leaves other
                // actions to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        if (onSearchListener != null) {
            // "  cat " is sent as "cat"; a box of spaces is sent as an empty string, not skipped.
            onSearchListener.onSearch(searchEdit.getText().toString().trim());
        }
    }

    public void setOnClickBack(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public void setOnClickSearch(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * Puts text in the box, the cursor after it.
     */
    public void setSearchText(String text) {
        searchEdit.setText(text);
        // Moves the cursor to the length of the new text, so it lands after the last character.
        searchEdit.setSelection(searchEdit.getText().length());
    }

    /**
     * Sets the visibility of the line under the bar (View.GONE once results show).
     */
    public void setBottomGone(int visibility) {
        // Takes any View visibility constant, not only GONE.
        bottomView.setVisibility(visibility);
    }
}
