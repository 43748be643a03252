/*
 * A RecyclerView for the reader's dialogue feed. It owns its TalkListAdapter and keeps a
 * placeholder row of role type 4 as the last item, so new lines are inserted just above it. A
 * tapped line can open a comment row beneath it. While that row is open, stopScroll freezes
 * vertical scrolling through the layout manager, and removeComment undoes both. showFooter drops
 * the placeholder and appends a footer row of role type 6, after which new lines go to the end.
 */
package com.brinotia.inextricable.modules.read.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.brinotia.data.common.entity.AuthorInfo;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.ContentComment;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.common.entity.Role;
import com.brinotia.inextricable.modules.read.adapter.TalkListAdapter;
import com.brinotia.inextricable.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class TalkListView extends RecyclerView implements NestedScrollingChild2{
    private boolean isScrollTop = false;
    private TalkListAdapter talkListAdapter;



    public TalkListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        talkListAdapter = new TalkListAdapter(getDefView());
        // The layout manager asks this on every scroll attempt, so setting stopScroll takes effect
        // at once without swapping managers.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return !stopScroll;
            }
        };
        super.setLayoutManager(mLayoutManager);
        super.setAdapter(talkListAdapter);
        talkListAdapter.bindToRecyclerView(TalkListView.this);
        clearAnimation();

    }

    boolean noBottom;
    public void setNoBottom(boolean noBottom){
        this.noBottom=noBottom;
        // Whatever the argument, the last item is removed, which is the placeholder while it is
        // still there.
        talkListAdapter.remove(talkListAdapter.getData().size()-1);
    }
    /**
     * The only starting row is this one with role type 4, which the adapter holds as the
     * placeholder.
     */
    private List<BookDetail.Ret.ContentBean> getDefView() {
        BookDetail.Ret.ContentBean dialogue = new BookDetail.Ret.ContentBean();
        Role role = new Role();
        role.setProtagonist_type(4);
        dialogue.setRole(role);
        List<BookDetail.Ret.ContentBean> dialogues = new ArrayList<>();
        dialogues.add(dialogue);
        return dialogues;
    }

    public void setItemOnclickListener(TalkListAdapter.OnClickListener onclickListener) {
        if(talkListAdapter!=null){
            talkListAdapter.setOnClickListener(onclickListener);
        }
    }
    public TalkListAdapter getTalkListAdapter() {
        return talkListAdapter;
    }
    @Override
    public boolean callOnClick() {
        return super.callOnClick();
    }

    public int getDataSize(){
        return talkListAdapter == null?0:talkListAdapter.getData().size();
    }

    /**
     * Returns the second-to-last item, skipping the trailing row. With zero or one item there is
     * no real line, so it returns null.
     */
    public BookDetail.Ret.ContentBean getLastData(){
        if(talkListAdapter == null || talkListAdapter.getData().isEmpty() || talkListAdapter.getData().size() == 1){
            return null;
        }
        return talkListAdapter.getData().get(talkListAdapter.getData().size()-2);
    }

    /**
     * 插入一条数据到末尾
     * @param dialogue
     */
    public void addData(BookDetail.Ret.ContentBean dialogue){
        // If a comment row is open, this call closes it, then adds the dialogue: the presenter has
        // already moved past it, so dropping it would skip the line for good.
        if(talkListAdapter!=null) {
            removeComment();
            // With two lines plus the placeholder, size is 3 and the new line goes in at 2, just
            // above the placeholder. An empty list inserts at 0.
            int size = talkListAdapter.getData().size();
            int i = size-1>0 ? size-1:0;

            if(noBottom){
                talkListAdapter.addData(dialogue);
            }else{
                talkListAdapter.addData(i,dialogue);
            }
          // After the insert the list holds size + 1 items, so index size is its last row.
          int index=size>0?size:0;
            scrollToPosition(index);
        }
    }

    /**
     * 阅读历史
     * @param dialogues
     */
    public void addReadedData(List<BookDetail.Ret.ContentBean> dialogues){
        if(talkListAdapter!=null) {
          // Reading history goes in front of everything already shown. The view then jumps to the
          // last row.
          talkListAdapter.addData(0,dialogues);
          int index=talkListAdapter.getData().size()-1;
          index=index>0?index:0;
           scrollToPosition(index);
        }
    }

    /**
     * 0 means no comment row is open. An open comment always sits at position + 1, so it is never
     * 0.
     */
    private int commentIndex;
    View nextBtn;
    /**
     * Acts as a toggle. If a comment is open, the call only closes it and shows the next button
     * again; otherwise it hides the next button and, for role type 5 only, opens a comment row
     * under the given position.
     */
    public void addData(BookDetail.Ret.ContentBean dialogue,int  position,View nextBtn){
        this.nextBtn=nextBtn;
        if(removeComment()){
            if(nextBtn!=null){
                nextBtn.setVisibility(VISIBLE);
            }
            return;
        }
        if(nextBtn!=null){
            nextBtn.setVisibility(GONE);
        }
        int roleType = 0;
        Role role = dialogue.getRole();
        if(role != null){
            roleType = role.getProtagonist_type();
        }
        if(roleType==5) {
            View childAt = getLayoutManager().findViewByPosition(position);
            // The comment row takes the height of the row at that adapter position, or 150dp if
            // that row is not laid out.
            int height= ViewUtil.dpToPx(150);
            if(childAt!=null){
                height=childAt.getHeight();
            }
            commentIndex=position+1;
            talkListAdapter.addComment(commentIndex,dialogue,height);
          // Scrolling stays frozen until removeComment runs, so the comment row stays under its
          // line.
          stopScroll=true;
            scrollToPosition(commentIndex);
        }


    }
    /**
     * 移除评论
     */
    public boolean removeComment(){
        // Does nothing and returns false when no comment is open, so callers can use the result to
        // tell whether a close happened.
        if(talkListAdapter!=null && commentIndex!=0) {
            if(nextBtn!=null){
                nextBtn.setVisibility(VISIBLE);
            }
            talkListAdapter.remove(commentIndex);
            stopScroll=false;
            commentIndex=0;
            return true;
        }
        return false;

    }
    public void setDayNightMode(boolean nightMode) {
        if (talkListAdapter != null) {
            talkListAdapter.setDayNightMode(nightMode);
        }
    }

    public void setComment(ContentComment contentComment,int  position) {
        talkListAdapter.setComment(contentComment,position);
    }

    public void showFooter(View footerView) {
        // Drops the placeholder first, so the footer row is appended at the very end and every
        // later line follows it.
        setNoBottom(true);
        BookDetail.Ret.ContentBean dialogue = new BookDetail.Ret.ContentBean();
        Role role = new Role();
        role.setProtagonist_type(6);
        dialogue.setRole(role);
        addData(dialogue);
    }
    public void showFooterData(BookDetail bookDetail, AuthorInfo authorInfo, Book bookBundle) {
        talkListAdapter.showFooterData(bookDetail,authorInfo,bookBundle);
    }

    public void showFooterData(BookDetail bookDetail, AuthorInfo authorInfo, Book bookBundle,  MyBook book) {
        talkListAdapter.showFooterData(bookDetail,authorInfo,bookBundle,book);
    }

    public void setRecommendListener(TalkListAdapter.RecommendViewListener recommendListener){
        if(talkListAdapter!=null){
            talkListAdapter.setRecommendViewListener(recommendListener);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Adds up the heights of the rows currently laid out, counts the first row twice and compares
     * the sum with the screen height. Rows 300, 500 and 400 px tall give 1200 + 300 = 1500, below
     * a 1920 px screen, so it returns false.
     */
    public boolean isContentFullscreen() {
        LayoutManager layoutManager = getLayoutManager();
        int total=0,first=0;
        if(layoutManager!=null){
            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                View childAt = layoutManager.getChildAt(i);
                int height = childAt.getHeight();
                total+=height;
                if(i==0){
                    first=total;
                }
            }
        }
        total+=first;
        return total>=ViewUtil.getScreenHeight(getContext());
    }

    public void setCommentListener(TalkListAdapter.CommentListener commentListener) {
        if (talkListAdapter != null) {
            talkListAdapter.setCommentListener(commentListener);
        }
    }

    public void hideAttentionBook() {
        talkListAdapter.hideAttention();
    }

    float initY = 0;
    float currY = 0;
    /**
     * Set when a comment row opens and cleared by removeComment. The layout manager's
     * canScrollVertically reads it.
     */
    boolean stopScroll = false;
}
