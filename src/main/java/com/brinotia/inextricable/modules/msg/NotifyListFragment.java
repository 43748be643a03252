/*
 * Shows one tab of the message inbox as a paged list. initData reads the tab type from the
 * arguments, picks the row adapter for it and asks MsgPresenter for page one, and scrolling to the
 * end asks for the next page. The presenter answers through the IMsgView callbacks, which all go
 * through showPage. There the isLoadMore flag, set before each request, decides whether the answer
 * replaces the list or is appended to it.
 */
package com.brinotia.inextricable.modules.msg;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.MsgAttentionData;
import com.brinotia.data.common.entity.MsgCommentData;
import com.brinotia.data.common.entity.MsgLikeData;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseFragment;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.msg.adapter.MsgAttentionAdapter;
import com.brinotia.inextricable.modules.msg.adapter.MsgCommentAdapter;
import com.brinotia.inextricable.modules.msg.adapter.MsgPraiseAdapter;
import com.brinotia.inextricable.modules.msg.iview.IMsgView;
import com.brinotia.inextricable.modules.msg.presenter.MsgPresenter;
import com.brinotia.inextricable.view.EmptyView;

import java.util.List;

public class NotifyListFragment extends BaseFragment implements
        BaseQuickAdapter.RequestLoadMoreListener,
        IMsgView,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {


    private String msgType;
    private EmptyView emptyView;
    private BaseQuickAdapter msgNotifyAdapter;
    /**
     * Set by onRefresh and onLoadMoreRequested before each request, and read when the answer comes
     * back in showPage.
     */
    private boolean isLoadMore;
    MsgPresenter msgPresenter;
    @BindView(R.id.msg_rl_list)
    RecyclerView msgRlList;


    /**
     * Runs the presenter's attachView on this fragment so the presenter's callbacks can reach it
     * through getMvpView.
     */
    @Override
    protected BasePresenter setPresenter() {
        msgPresenter = new MsgPresenter();
        msgPresenter.attachView(this);
        return msgPresenter;
    }


    @Override
    protected int setFragmentView() {
        return R.layout.fragment_msg_list;
    }

    @Override
    protected void initData() {
        // "评论", "赞" or "关注", given by the messages tab (MsgFragment).
        msgType = getArguments().getString("INTENT_TYPE_KEY");

        emptyView = new EmptyView(getContext());
        emptyView.setEmptyImage(R.mipmap.per_no_book_big);
        emptyView.setDes("还没有消息哦 ...");

        // Any type other than "评论" or "赞" falls through to the attention adapter, so "关注" and
        // unknown values alike get MsgAttentionAdapter.
        msgNotifyAdapter = msgType.equals("评论") ? new MsgCommentAdapter(R.layout.item_msg_comment)
                : msgType.equals("赞") ? new MsgPraiseAdapter(R.layout.item_msg_praise) : new MsgAttentionAdapter(R.layout.item_msg_attention);
        // The load-more listener is tied to msgRlList so the adapter calls onLoadMoreRequested
        // when the list scrolls to its end.
        msgNotifyAdapter.setOnLoadMoreListener(this, msgRlList);
        msgNotifyAdapter.setEmptyView(emptyView);
        msgRlList.setAdapter(msgNotifyAdapter);
        msgRlList.setLayoutManager(new LinearLayoutManager(getContext()));
        msgNotifyAdapter.setOnItemChildClickListener(this);
        msgNotifyAdapter.setOnItemClickListener(this);
        // A null item animator turns off RecyclerView's change animations for this list.
        msgRlList.setItemAnimator(null);
        openRefresh(false);
        // Requests the first page right after the adapter is in place, so the answer has somewhere
        // to land.
        onRefresh();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }



    @Override
    public void onLoadMoreRequested() {
        isLoadMore = true;
        msgPresenter.loadData(msgType, true);
    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        msgPresenter.loadData(msgType, false);
    }


    @Override
    public void getCommentSuccess(MsgCommentData msgComments) {
        showPage(msgComments.getData());
    }

    @Override
    public void getPraiseSuccess(MsgLikeData msgLikeData) {
        showPage(msgLikeData.getData());
    }

    @Override
    public void getAttentionSuccess(MsgAttentionData msgAttentionData) {
        showPage(msgAttentionData.getData());
    }

    /**
     * A refresh replaces the list (the empty view shows when it is empty); a further page is
     * appended, and an empty one ends load more.
     */
    private void showPage(List data) {
        hideSwRefresh();
        if (!isLoadMore) {
            msgNotifyAdapter.setNewData(data);
        } else if (data.isEmpty()) {
            msgNotifyAdapter.loadMoreEnd();
        } else {
            msgNotifyAdapter.addData(data);
            msgNotifyAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getNotifySuccess() {

    }

    /**
     * Called for a failed refresh as well as a failed page. For a failed load more the presenter
     * has already undone its page step, so the next request asks for the same page again.
     */
    @Override
    public void getFailed() {
        hideSwRefresh();
        msgNotifyAdapter.loadMoreFail();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
