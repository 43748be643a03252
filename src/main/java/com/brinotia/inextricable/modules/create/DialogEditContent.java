/*
 * Presents an edit box filled with the line from its arguments, with cancel and OK buttons. Cancel
 * calls dialogDismiss on the activity, or closes the dialog itself when the activity lacks
 * UpdateContentListener. OK passes non-empty text to changeContent and leaves the dialog open for
 * the activity to close. The window takes the full width and opens the keyboard in onStart.
 */
package com.brinotia.inextricable.modules.create;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.EditTextUtils;

/**
 * Edits the text of one dialogue line. The line comes in the argument "INTENT_CONTENT"; the
 * hosting activity implements UpdateContentListener and gets the new text (changeContent) or the
 * cancel (dialogDismiss), and dismisses this dialog itself.
 */
public class DialogEditContent extends DialogFragment {

    public interface UpdateContentListener {
        void changeContent(String content);

        void dialogDismiss();
    }

    private EditText etContent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Done before the content is set, as the window feature requires.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_edit_content, container, false);
        etContent = view.findViewById(R.id.dialog_edit_content_text);
        // Missing arguments, or a missing key, leave the box empty.
        String content = getArguments() == null ? null : getArguments().getString("INTENT_CONTENT");
        if (content != null) {
            etContent.setText(content);
            // Puts the cursor at the end of the text so typing carries on the line.
            etContent.setSelection(content.length());
        }

        view.findViewById(R.id.dialog_edit_content_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes through the activity when it can, so the activity decides how to
                // close; otherwise the dialog closes itself.
                if (getActivity() instanceof UpdateContentListener) {
                    ((UpdateContentListener) getActivity()).dialogDismiss();
                } else {
                    dismiss();
                }
            }
        });
        // OK does not dismiss: the activity gets the text and closes the dialog, and without the
        // listener the dialog stays open.
        view.findViewById(R.id.dialog_edit_content_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty line is refused, as in the editor's own input.
                if (EditTextUtils.isNotNullWithError(etContent)
                        && getActivity() instanceof UpdateContentListener) {
                    ((UpdateContentListener) getActivity()).changeContent(etContent.getText().toString());
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // Full width, with the height wrapping the content; set in onStart, once the window
            // exists.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Opens the keyboard on the text straight away.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
