/*
 * Flow layout of tags that, once enabled with an activity, opens a search for the tapped tag's
 * text. The click listener pulls the TextView out of the TagView wrapper, reads its text, and
 * passes the text with the tapped view to WalletNavigator.startSearch. On Lollipop and later it
 * first gives the view a transition name from resources.
 */
package com.brinotia.inextricable.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.WalletNavigator;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

public class TagFlowView extends TagFlowLayout {

    public TagFlowView(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
    }

    public TagFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowView(Context context) {
        super(context);
    }

    public void enableTagClick(final Activity activity) {
        // With a null activity no listener is set, and any earlier listener stays in place.
        if (null != activity) {
            setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    //获取点击Tag的内容
                    if (view instanceof TagView) {
                        TagView tagView = (TagView) view;
                        View textView = tagView.getTagView();
                        if (textView instanceof TextView) {
                            String tag = ((TextView) textView).getText().toString();
                            // View.setTransitionName exists only from API 21.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                view.setTransitionName(activity.getResources().getString(R.string.string_search_transition));
                            }
                            WalletNavigator.startSearch(activity, tag, view);
                        }
                    }
                    // True is returned in every case, including taps whose view is not a TagView
                    // holding a TextView.
                    return true;
                }
            });
        }
    }
}
