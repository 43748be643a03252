/*
 * Builds a bottom toolbar by inflating the read_fragment_toolbar layout into this FrameLayout and
 * wiring its four row layouts (comment, parise, share, auto read) to one shared click handler,
 * which forwards each tap to a BottomToolbarListener. The count setters show a badge that is
 * hidden at zero and capped at "99+", and getCommnetCount reads the number back from that badge
 * text. Call setIBottomToolbarViewListener before any row can be tapped, because the click handler
 * calls the listener without a null check.
 */
package com.brinotia.inextricable.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.inextricable.R;

public class BottomToolbarView extends FrameLayout{

    private ImageView commentIcon;
    private ImageView pariseIcon;
    private ImageView shareIcon;
    private ImageView autoReadIcon;

    private RelativeLayout commentLayout;
    private RelativeLayout pariseLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout autoReadLayout;

    private TextView commentCount;
    private TextView pariseCount;

    /**
     * Counts above this value are shown as "99+" instead of their exact number.
     */
    private final int maxCount = 99;
    /**
     * A count equal to this value hides the badge rather than showing "0".
     */
    private final int initialCount = 0;

    BottomToolbarListener listener;

    public BottomToolbarView(@NonNull Context context) {
        this(context, null);
    }

    public BottomToolbarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with no parent and attached by the addView call at the end of this method,
        // after all lookups and listeners are in place.
        View rootView = LayoutInflater.from(context).inflate(R.layout.read_fragment_toolbar, null);
        commentIcon = rootView.findViewById(R.id.toolbar_comment_iv);
        commentCount = rootView.findViewById(R.id.toolbar_comment_count_tv);

        pariseIcon = rootView.findViewById(R.id.toolbar_parise_iv);
        pariseCount = rootView.findViewById(R.id.toolbar_parise_count_tv);

        shareIcon = rootView.findViewById(R.id.toolbar_share_iv);
        autoReadIcon = rootView.findViewById(R.id.toolbar_auto_read_iv);

        commentLayout = rootView.findViewById(R.id.toolbar_comment_rl);
        pariseLayout = rootView.findViewById(R.id.toolbar_parise_rl);
        shareLayout = rootView.findViewById(R.id.toolbar_share_rl);
        autoReadLayout = rootView.findViewById(R.id.toolbar_auto_read_rl);

        // One handler instance serves all four rows and tells them apart by view id.
        ToolbarClickListener clickListener = new ToolbarClickListener();
        commentLayout.setOnClickListener(clickListener);
        pariseLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        autoReadLayout.setOnClickListener(clickListener);

        addView(rootView);
    }

    /**
     * For example, 0 hides the badge, 42 shows "42" and 150 shows "99+"; any other non-zero value,
     * negatives included, is shown as its plain text.
     */
    public void setCommnetCount(int count) {
        if (count == initialCount) {
            commentCount.setVisibility(View.GONE);
        } else {
            commentCount.setVisibility(View.VISIBLE);
            if (count > maxCount) {
                commentCount.setText(maxCount+"+");
            } else {
                commentCount.setText(count+ "");
            }
        }
    }

    /**
     * Reads back what is displayed, not what was set: after setCommnetCount(150) this returns 99,
     * a hidden badge gives 0, and text that fails to parse also gives 0.
     */
    public int getCommnetCount() {
        int gCount = 0;
        if (commentCount != null && commentCount.getVisibility() == View.VISIBLE) {
            try {
                gCount = Integer.parseInt(commentCount.getText().toString().replace("+", "").trim());
            } catch (Exception e) {
            }
        }
        return gCount;
    }

    /**
     * Applies the same rules as setCommnetCount to the parise badge: 0 hides it and values above
     * 99 show "99+".
     */
    public void setPariseCount(int count) {
        if (count == initialCount) {
            pariseCount.setVisibility(View.GONE);
        } else {
            pariseCount.setVisibility(View.VISIBLE);
            if (count > maxCount) {
                pariseCount.setText(maxCount+"+");
            } else {
                pariseCount.setText(count+ "");
            }
        }
    }

    public void setToolbarVisible(boolean visible) {
        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setIBottomToolbarViewListener(BottomToolbarView.BottomToolbarListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host screen to react to taps on the toolbar rows.
     */
    public interface BottomToolbarListener {
        void onAutoReadClick();
        void onCommentIconClick();
        void onPariseIconClick();

        void onCommentClick();
        void onPariseClick();
        void onShareClick();
    }

    class ToolbarClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the four row-layout ids are handled; a click from any other view id does
            // nothing.
            switch (v.getId()) {
                case R.id.toolbar_auto_read_rl:
                    listener.onAutoReadClick();
                    break;
                case R.id.toolbar_comment_rl:
                    listener.onCommentClick();
                    break;
                case R.id.toolbar_parise_rl:
                    listener.onPariseClick();
                    break;
                case R.id.toolbar_share_rl:
                    listener.onShareClick();
                    break;
            }
        }
    }
}
