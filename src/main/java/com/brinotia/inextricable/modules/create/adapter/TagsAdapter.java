/*
 * Builds tag chips for a flow layout. Each chip is a TextView made in code with a 10dp right and
 * top margin, 10dp by 2dp padding and 12sp text, and starts in the unselected style. onSelected
 * and unSelected swap the background and text colour as the selection changes.
 */
package com.brinotia.inextricable.modules.create.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.ViewUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class TagsAdapter extends TagAdapter<String> {


    Context context;


    /**
     * Elements must be Strings, because getView receives each entry typed as String.
     */
    public TagsAdapter(List datas,Context context) {
        super(datas);
        this.context=context;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // A new view is created on every call and none are reused. The margins on these params set
        // the spacing between chips.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin= ViewUtil.dpToPx(10);
        layoutParams.topMargin= ViewUtil.dpToPx(10);
        TextView textView =new TextView(context);
        textView.setText(s);

        textView.setBackgroundResource(R.drawable.bg_save_tag_dis);
        textView.setTextColor(context.getResources().getColor(R.color.colorDisCd));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(ViewUtil.dpToPx(10), ViewUtil.dpToPx(2),
                ViewUtil.dpToPx(10), ViewUtil.dpToPx(2));
        return textView;
    }

    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
        // This cast holds because getView only ever returns a TextView.
        TextView textView=(TextView)view;
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.bg_save_tag_selected);
        // Padding is set again after setBackgroundResource because setting a background drawable
        // can replace the view's padding with the drawable's own.
        textView.setPadding(ViewUtil.dpToPx(10), ViewUtil.dpToPx(2),
                ViewUtil.dpToPx(10), ViewUtil.dpToPx(2));
    }

    @Override
    public void unSelected(int position, View view) {
        // Restores exactly the styling from getView, so a deselected chip matches one that was
        // never selected.
        super.unSelected(position, view);
        TextView textView=(TextView)view;
        textView.setBackgroundResource(R.drawable.bg_save_tag_dis);
        textView.setTextColor(context.getResources().getColor(R.color.colorDisCd));
        textView.setPadding(ViewUtil.dpToPx(10), ViewUtil.dpToPx(2),
                ViewUtil.dpToPx(10), ViewUtil.dpToPx(2));
    }
}
