/*
 * Lists followers or followed users, for the signed-in user or for another user, with
 * pull-to-refresh and paged load-more. initData reads the mode, uid and name from the intent and
 * asks the presenter for the list. The presenter's results arrive in getFansListSuccess or
 * getFansListFailed, which fill or extend the list and set the title from the server's total.
 * Tapping an avatar opens that user's page. The follow button marks the row followed at once and
 * reverts it when attentionFailed is called.
 */
package com.brinotia.inextricable.modules.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.AuthorInfo;
import com.brinotia.data.common.entity.FansInfo;
import com.brinotia.data.common.entity.FansList;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.base.ToolBarManager;
import com.brinotia.inextricable.modules.my.adapter.FansAdapter;
import com.brinotia.inextricable.modules.my.iview.IFansView;
import com.brinotia.inextricable.modules.my.presenter.FansPresenter;
import com.brinotia.inextricable.utils.AppUtils;

public class FansActivity extends BaseActivity implements IFansView, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.fans_list)
    RecyclerView fansList;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.tv_des)
    TextView tvDes;
    private FansAdapter fansAdapter;
    private boolean isFans;
    /**
     * Defaults to true when the intent lacks the extra, which makes the title read as the
     * signed-in user's own list.
     */
    private boolean isMy;
    private String uid;
    private FansPresenter fansPresenter;
    private ToolBarManager toolBarManager;
    private String name;

    @Override
    protected int setContentView() {
        return R.layout.activity_fans;
    }

    /**
     * isFans is read here but set in initData, so the empty text and the initial title with count
     * 0 rely on initData running first.
     */
    @Override
    protected void initView() {
        fullScreen(false);
        setStatusBar(true);
        openRefresh(true);
        tvDes.setText(isFans ? "暂时还没粉丝哦" : "暂时还没关注任何人哦");
        toolBarManager = initToolbar();
        toolBarManager.setTitle(isFans ? "粉丝(0)" : "关注(0)");
        fansAdapter = new FansAdapter(R.layout.item_fans);
        fansList.setLayoutManager(new LinearLayoutManager(this));
        fansList.setAdapter(fansAdapter);
        fansList.setItemAnimator(null);
        fansAdapter.enableLoadMoreEndClick(true);
        fansAdapter.setEnableLoadMore(true);
        // Passing fansList routes the adapter's load-more requests to onLoadMoreRequested, which
        // asks the presenter for the next page.
        fansAdapter.setOnLoadMoreListener(this, fansList);

        fansAdapter.setOnItemChildClickListener(this);

    }

    @Override
    protected void initData() {
        isFans = getIntent().getBooleanExtra("INTENT_IS_FANS", false);
        isMy = getIntent().getBooleanExtra("INTENT_IS_MY", true);
        uid = getIntent().getStringExtra("INTENT_UID");
        name = getIntent().getStringExtra("INTENT_USER_NAME");
        fansPresenter = new FansPresenter();
        fansPresenter.attachView(this);
        fansPresenter.getUserList(isFans, isMy, uid);
    }

    @Override
    public void getFansListSuccess(FansList fansInfos) {
        hideSwRefresh();
        // An empty page past the first ends load-more. An empty first page empties the list and
        // shows the empty view, which a first page with rows hides. A null result changes neither
        // the list nor the title.
        if (fansInfos == null ||
                fansInfos.getFansInfoList() == null ||
                fansInfos.getFansInfoList().isEmpty()) {
            if (fansInfos != null) {
                // Example: an empty page 3 leaves the earlier rows in place and only marks
                // load-more finished.
                if (fansInfos.getPage() > 1) {//no more load
                    fansAdapter.loadMoreEnd();
                } else {//show empty
                    fansAdapter.setNewData(null);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        } else if (fansInfos.getPage() > 1) {//load more
            fansAdapter.loadMoreComplete();
            fansAdapter.addData(fansInfos.getFansInfoList());
        } else {//first
            emptyView.setVisibility(View.GONE);
            fansAdapter.setNewData(fansInfos.getFansInfoList());
        }
        //set Title
        if (fansInfos!=null) {
            // Example: with isMy false, name null and total "12", the prefix is empty, so the
            // title is just the list label followed by (12). total is shown exactly as sent, and a
            // null total prints as "null".
            String total = fansInfos.getTotal();
            name = name == null ? "" : name;
            String who = "";
            if (isMy) {
                who = "我的";
            } else {
                who = name;
            }
            toolBarManager.setTitle(isFans
                    ? who + "粉丝(" + total + ")" : who + "关注(" + total + ")");
        }

    }

    @Override
    public void getFansListFailed() {
        // A failed load-more can be retried with a tap on its footer.
        hideSwRefresh();
        fansAdapter.loadMoreFail();
    }

    @Override
    public void onRefresh() {
        fansPresenter.onRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        fansPresenter.loadMore();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FansInfo fansInfo = fansAdapter.getData().get(position);
        // Builds a partial AuthorInfo from the row with only avatar, name, uid and follower count,
        // and no follow state or books.
        AuthorInfo authorInfo=new AuthorInfo();
        AuthorInfo.Info info=new AuthorInfo.Info();
        info.setAvatar_img(fansInfo.getAvatarImgUrl());
        info.setNick_name(fansInfo.getNickName());
        info.setUid(fansInfo.getUid());
        authorInfo.setFans_nums(fansInfo.getFansNums());
        authorInfo.setInfo(info);
        switch (view.getId()) {
            case R.id.iv_avatar:

                AppUtils.toAuthorPageActivity(this,authorInfo);
                break;
            case R.id.btn_attention:
                // Marks the row followed before the request, so the button updates at once. The
                // position goes to the presenter, matching the index attentionFailed later
                // receives.
                fansAdapter.getData().get(position).setIsAttention(1);
                fansAdapter.notifyDataSetChanged();
                fansPresenter.attentionUser(fansInfo.getUid(), position);
                break;
            default:
                break;
        }
    }

    @Override
    public void attentionFailed(int position) {
        // Resets whichever row is at that index in the current data to 0.
        fansAdapter.getData().get(position).setIsAttention(0);
        fansAdapter.notifyDataSetChanged();
    }
}
