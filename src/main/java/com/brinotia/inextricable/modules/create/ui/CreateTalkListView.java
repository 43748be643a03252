/*
 * Shows a vertical list of dialogue items through a CreateTalkListAdapter that this view creates
 * and binds itself. The list starts with one placeholder row, whose role has protagonist type 4,
 * kept as the last row. addData inserts each new item just before that placeholder, so it stays at
 * the bottom. After setNoBottom(true), the placeholder is removed and items are appended instead.
 * removeData, and so moveToPosition, act only after a ContentListener is set; the listener is told
 * when the list becomes empty.
 */
package com.brinotia.inextricable.modules.create.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.Role;
import com.brinotia.inextricable.modules.create.EditStatus;
import com.brinotia.inextricable.modules.create.adapter.CreateTalkListAdapter;
import com.brinotia.inextricable.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class CreateTalkListView extends RecyclerView implements NestedScrollingChild2 {
    private boolean isScrollTop = false;
    private CreateTalkListAdapter talkListAdapter;
    ContentListener contentListener;
    boolean noBottom;
    private boolean scrollUp;

    /**
     * The last row is removed whatever value is passed, so calling this once with true drops the
     * placeholder. From then on addData appends.
     */
    public void setNoBottom(boolean noBottom) {
        this.noBottom = noBottom;
        talkListAdapter.remove(talkListAdapter.getData().size() - 1);
    }

    public CreateTalkListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        talkListAdapter = new CreateTalkListAdapter(getDefView());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        super.setLayoutManager(mLayoutManager);
        super.setAdapter(talkListAdapter);
        talkListAdapter.bindToRecyclerView(this);
        talkListAdapter.openLoadAnimation(3);
    }

    /**
     * The single placeholder row, identified by protagonist type 4.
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

    public void setItemOnclickListener(CreateTalkListAdapter.OnClickListener onclickListener) {
        if (null != talkListAdapter) {
            talkListAdapter.setOnClickListener(onclickListener);
        }
    }

    float initY = 0, currY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent e) {


        return super.onTouchEvent(e);
    }

    @Override
    public boolean callOnClick() {
        return super.callOnClick();
    }

    boolean stopScroll = false;


    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // While stopScroll is true, every nested scroll is accepted without asking the default
        // handling.
        if (stopScroll) return true;
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    public List<BookDetail.Ret.ContentBean> getData() {
        if (talkListAdapter != null)
            return talkListAdapter.getData();
        return null;
    }


    public int getDataSize() {
        if (talkListAdapter == null)
            return 0;
        return talkListAdapter.getData().size();
    }


    /**
     * Skips the placeholder in the last slot. For [a, b, placeholder] this returns b. It returns
     * null when the list is empty or holds only one row.
     */
    public BookDetail.Ret.ContentBean getLastData() {
        if (talkListAdapter != null && talkListAdapter.getData() != null && !talkListAdapter.getData().isEmpty() && talkListAdapter.getData().size() != 1)
            return talkListAdapter.getData().get(talkListAdapter.getData().size() - 2);
        return null;
    }

    /**
     * With the placeholder, an item goes in at size - 1: for [a, b, placeholder], size 3 gives
     * index 2. Sizes 0 and 1 both give index 0. The list then scrolls to index size, which is the
     * new last row.
     */
    public void addData(BookDetail.Ret.ContentBean item) {
        if (talkListAdapter != null) {
            int size = talkListAdapter.getData().size();
            Log.d("=====", size + "");
            int where = size - 1 <= 0 ? 0 : size - 1;

            if (noBottom) {
                talkListAdapter.addData(item);
            } else {
                talkListAdapter.addData(where, item);
            }
            int scrollSize = size <= 0 ? 0 : size;
            scrollToPosition(scrollSize);
        }
    }

    public void updateData(int position, BookDetail.Ret.ContentBean item) {
        if (talkListAdapter != null) {
            talkListAdapter.setData(position, item);
        }
    }

    public void insertData(BookDetail.Ret.ContentBean item, int position) {
        if (talkListAdapter != null)
            talkListAdapter.addData(position, item);
    }

    /**
     * Nothing is removed while no ContentListener is set. noContent fires only when the count
     * reaches zero, counting the placeholder if it is still there.
     */
    public void removeData(int position) {
        if (contentListener != null) {
            talkListAdapter.remove(position);
            boolean isEmpty = talkListAdapter.getData().size() == 0;
            if (isEmpty) contentListener.noContent();
        }
    }


    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        if (talkListAdapter != null)
            talkListAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void setDayNightMode(boolean isNight) {
        if (talkListAdapter != null)
            talkListAdapter.setDayNightMode(isNight);
    }

    public void setContentListener(ContentListener contentListener) {
        this.contentListener = contentListener;
    }

    /**
     * Remove, then re-insert one step up or down. This relies on removeData, so a ContentListener
     * must be set first.
     */
    public void moveToPosition(EditStatus editStatus, int editContentPosition) {
        // The same item object is removed and re-inserted. For example, UP at 3 removes row 3 and
        // inserts it at 2, swapping it with the row above.
        BookDetail.Ret.ContentBean copyContent = getData().get(editContentPosition);
        if (editStatus == EditStatus.UP) {
            removeData(editContentPosition);
            insertData(copyContent, editContentPosition - 1);
        } else if (editStatus == EditStatus.DOWN) {
            removeData(editContentPosition);
            insertData(copyContent, editContentPosition + 1);
        }
    }

    public void notifyDataSetChanged() {
        if (talkListAdapter != null)
            talkListAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty list changes nothing. Otherwise the adapter is put in edit-badge mode
     * (showWhere 1) before the items are added one by one through addData.
     */
    public void initDialogueData(List<BookDetail.Ret.ContentBean> editDialogues) {
        if (editDialogues != null && !editDialogues.isEmpty()) {
            if (talkListAdapter != null)
                talkListAdapter.setShowWhere(1);
            for (BookDetail.Ret.ContentBean editDialogue : editDialogues) {
                addData(editDialogue);
            }
        }
    }

    private int commentIndex;

    /**
     * Called by removeData when the last row is removed.
     */
    public interface ContentListener {
        void noContent();
    }
}
