/*
 * A frame that inflates the item_comment layout into itself when constructed and looks up its
 * count label, close control, comment list, message field and send button. The looked-up views are
 * held only in locals of initCommentView, so none of them is kept or wired after construction.
 */
package com.brinotia.inextricable.modules.comment.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinotia.inextricable.R;

public class ContentCommentView extends FrameLayout {

    /**
     * Both shorter constructors chain to the three-argument one, so the layout is inflated exactly
     * once whichever constructor the framework or caller uses.
     */
    public ContentCommentView(@NonNull Context context) {
        this(context, null);
    }

    public ContentCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null root the inflated view takes no layout params from its XML root; addView
        // then gives it the frame's default params.
        View commentView = inflate(context, R.layout.item_comment, null);
        addView(commentView);
        initCommentView(commentView);
    }

    private void initCommentView(View commentView) {
        // Read after addView, so this returns the params the frame assigned rather than null.
        ViewGroup.LayoutParams layoutParams = commentView.getLayoutParams();
        TextView mNumber = commentView.findViewById(R.id.item_comment_num);
        View mClose = commentView.findViewById(R.id.item_close);
        RecyclerView mRecyclerView = commentView.findViewById(R.id.item_comment_list);
        EditText mEtMessage = commentView.findViewById(R.id.item_et_msg);
        Button mBtnSend = commentView.findViewById(R.id.item_btn_send);
    }


}
