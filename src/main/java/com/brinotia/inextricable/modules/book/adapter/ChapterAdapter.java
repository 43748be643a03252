/*
 * Renders one row per Chapter in a list: a numbered title, a status label, and a collapsible menu
 * of action buttons. Every bind starts with the menu hidden. Tapping the menu icon then toggles it
 * open or shut, and on opening it picks which buttons to show from the chapter's status. Clicks on
 * the five action buttons are only registered with the adapter, so whatever owns the adapter must
 * handle them through BaseQuickAdapter's child-click callback.
 */
package com.brinotia.inextricable.modules.book.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.Chapter;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.ViewUtil;

public class ChapterAdapter extends BaseQuickAdapter<Chapter,BaseViewHolder> {
    /**
     * BaseQuickAdapter inflates this layout for every row, so it must contain all the view ids
     * looked up in convert.
     */
    public ChapterAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Chapter item) {
        // The chapter order number is formatted into the string_which_chapter resource to make the
        // visible title.
        helper.setText(R.id.tv_title,mContext.getString(R.string.string_which_chapter,item.getChapter_order()));
        helper.setText(R.id.chapter_status,getChapterStatus(item));
        final View editLayout = helper.getView(R.id.chapter_more_menu_layout);
        final View edit = helper.getView(R.id.chapter_more_edit);
        final View commit = helper.getView(R.id.chapter_more_commit);
        final View share = helper.getView(R.id.chapter_more_share);
        final View remove = helper.getView(R.id.chapter_more_remove);
        final View check = helper.getView(R.id.chapter_more_check);
        // Rows are recycled, so the menu is collapsed on every bind; otherwise a row could reuse
        // another chapter's open menu and its buttons.
        ViewUtil.setViewVisibility(false,editLayout);

        // These ids go to the adapter's item-child-click listener, not to local handlers, so the
        // owner tells the actions apart by view id.
        helper.addOnClickListener(R.id.chapter_more_edit);
        helper.addOnClickListener(R.id.chapter_more_commit);
        helper.addOnClickListener(R.id.chapter_more_share);
        helper.addOnClickListener(R.id.chapter_more_remove);
        helper.addOnClickListener(R.id.chapter_more_check);

        // The toggle reads the live visibility of editLayout, so a second tap on an open menu sets
        // it to GONE without touching the buttons.
        helper.getView(R.id.chapter_more_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editLayout.getVisibility()==View.VISIBLE){
                    editLayout.setVisibility(View.GONE);
                }else {
                    ViewUtil.setViewVisibility(true,editLayout);
                    // 1: new, 2: under review, 3: online
                    switch (item.getStatus()){
                        case 1:
                            ViewUtil.setViewVisibility(true,edit,commit,share,remove);
                            ViewUtil.setViewVisibility(false,check);
                            break;
                        // For status 2, for example, only share stays visible. For a status
                        // outside 1 to 3, no case matches, so the layout opens with its buttons as
                        // the XML or an earlier bind left them.
                        case 2:
                            ViewUtil.setViewVisibility(true,share);
                            ViewUtil.setViewVisibility(false,edit,commit,remove,check);
                            break;
                        case 3:
                            ViewUtil.setViewVisibility(true,share,check);
                            ViewUtil.setViewVisibility(false,commit,edit,remove);
                            break;
                    }
                }
            }
        });
    }

    private String getChapterStatus(Chapter item){
        // Status 3 gives the online label and 2 the under-review label. Status 1 and any other
        // value give an empty string, so new chapters show no label.
        return item.getStatus()== 1? "":item.getStatus()==3?"已上线":item.getStatus()==2?"审核中":"";
    }
}
