/*
 * Shows one author's profile page: name, avatar, id, follower and following counts, a follow
 * button and a list of their books. initData takes an AuthorInfo from the intent and attaches the
 * presenter. initView draws that cached info, and each onResume asks the presenter for info by
 * uid; its success callback redraws the page through setAuthorInfo. Taps on the counts open
 * follower or following lists, the follow button follows or unfollows through the presenter, and a
 * book row opens that book's detail.
 */
package com.brinotia.inextricable.modules.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.AuthorInfo;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.modules.my.adapter.AuthorBookListAdapter;
import com.brinotia.inextricable.modules.my.iview.IAuthorView;
import com.brinotia.inextricable.modules.my.presenter.AuthorPresenter;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.glide.GlideUtils;
import com.brinotia.inextricable.view.EmptyView;

import java.io.Serializable;
import java.util.List;

public class AuthorPageActivity extends BaseActivity implements IAuthorView, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.my_avatar)
    ImageView myAvatar;
    @BindView(R.id.my_name)
    TextView myName;
    @BindView(R.id.btn_my_attention)
    TextView btnMyAttention;
    @BindView(R.id.btn_my_fans)
    TextView btnMyFans;
    @BindView(R.id.btn_attention)
    TextView btnAttention;
    @BindView(R.id.my_book)
    TextView myBook;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv_book_aor)
    ImageView ivBookAor;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.my_id)
    TextView myId;
    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(R.id.my_book_num)
    TextView myBookNum;
    @BindView(R.id.my_attention_num)
    TextView myAttentionNum;
    @BindView(R.id.my_fans_num)
    TextView myFansNum;
    @BindView(R.id.my_book_list)
    RecyclerView myBookList;
    private AuthorPresenter authorPresenter;
    private AuthorBookListAdapter authorListAdapter;
    /**
     * Assigned only in initData, so the follow and unfollow calls keep receiving the intent's
     * object even after getAuthorSuccess redraws the page from newer data.
     */
    private AuthorInfo intentAuthorInfo;
    private String nickName;
    /**
     * Starts at 0 and is set by setAuthorInfo. onResume and the list links send it as a string, so
     * before any info is drawn they send "0".
     */
    private int uid;

    @Override
    protected int setContentView() {
        return R.layout.activity_author_page;
    }

    @Override
    protected void initView() {
        fullScreen(false);
        setStatusBar(true);
        myBookList.setLayoutManager(new LinearLayoutManager(this));

        authorListAdapter = new AuthorBookListAdapter(R.layout.item_my_book_create);
        myBookList.setAdapter(authorListAdapter);
        myBookList.setItemAnimator(null);
        EmptyView emptyView = new EmptyView(this);
        emptyView.setDes("没有作品");
        authorListAdapter.setEmptyView(emptyView);
        // initView draws the intent's info only if initData already ran and found one. Otherwise
        // the views keep their layout defaults until getAuthorSuccess.
        if (intentAuthorInfo != null) {
            setAuthorInfo(intentAuthorInfo);
        }
        authorListAdapter.setOnItemClickListener(this);
    }

    /**
     * Copies one AuthorInfo into the views and into nickName and uid, which the click handlers and
     * onResume read later; getInfo() must be non-null. The follow label depends only on is_fans ==
     * 1, so is_fans 0 gives the unfollowed label. A null book list keeps the rows already shown
     * rather than clearing them.
     */
    private void setAuthorInfo(AuthorInfo authorInfo) {
        boolean isFans = authorInfo.getIs_fans()==1;
        nickName = authorInfo.getInfo().getNick_name();
        String avatarImg = authorInfo.getInfo().getAvatar_img();
        uid = authorInfo.getInfo().getUid();
        String fansNums = authorInfo.getFans_nums();
        int attentionNums = authorInfo.getAttentionNums();
        myName.setText(nickName);
        GlideUtils.loadCircleImage(this, avatarImg, myAvatar);
        myId.setText(uid + "");
        myFansNum.setText(fansNums);
        btnAttention.setText(isFans ? "已关注" : "+ 关注");
        myAttentionNum.setText(attentionNums + "");
        List<MyBook> bookList = authorInfo.getBookList();
        if (bookList != null) {
            authorListAdapter.setNewData(bookList);
        }
        initToolbar().setTitle(nickName +"的主页");
    }


    @Override
    protected void initData() {
        Serializable serializableAuthor = getIntent().getSerializableExtra("INTENT_AUTHOR_INFO");
        // A missing extra, or one of another type, leaves intentAuthorInfo null.
        if (serializableAuthor != null && serializableAuthor instanceof AuthorInfo) {
            intentAuthorInfo = (AuthorInfo) serializableAuthor;
        }

        authorPresenter = new AuthorPresenter();
        authorPresenter.attachView(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the fetch if onResume runs before initData has created the presenter. Otherwise it
        // fetches on every resume, including the first.
        if (authorPresenter != null) {
            authorPresenter.getAuthorInfo("" + uid);
        }
    }

    @Override
    public void getAuthorSuccess(AuthorInfo authorInfo) {
        setAuthorInfo(authorInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to this activity's views.
        ButterKnife.bind(this);
    }



    @OnClick({R.id.btn_my_attention, R.id.btn_my_fans, R.id.my_attention_num, R.id.my_fans_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // false opens the list of users this author follows, and true opens the author's
            // followers. Both pass the uid and nickName set by the last setAuthorInfo.
            case R.id.btn_my_attention:
            case R.id.my_attention_num:
                AppUtils.toOtherFansOrAttentionList(this,false, "" + uid, nickName);
                break;
            case R.id.btn_my_fans:
            case R.id.my_fans_num:
                AppUtils.toOtherFansOrAttentionList(this,true, "" + uid, nickName);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_attention)
    public void attentionAuthor() {
        // The choice rests on the button's current text. The label setAuthorInfo shows for is_fans
        // == 1 leads to unfollow, and any other text leads to follow; the button goes to the
        // presenter with the intent's info.
        if (btnAttention.getText().toString().contains("已关注")) {//cancel
            authorPresenter.cancelAttentionAuthor(intentAuthorInfo, btnAttention);
        } else {//attention
            authorPresenter.attentionAuthor(intentAuthorInfo, btnAttention);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, which setAuthorInfo replaces whenever a
        // load returns a non-null book list.
        MyBook myBook = authorListAdapter.getData().get(position);
        AppUtils.toDetailActivityFirst(this,myBook);
    }
}
