/*
 * Builds the profile tab: a header with avatar, name, id and fan and follow counts, a horizontal
 * strip of the user's books, and a set of shortcuts to other screens. Two presenters drive it:
 * MyPresenter, handed to the base class by setPresenter, loads the profile on every onResume, and
 * MyBookListPresenter, created in initData and detached in onDestroyView, loads the book strip.
 * The strip always starts with a MyBook flagged first, which acts as a create-book tile, so real
 * books sit from index 1. When nobody is logged in, the header is reset to guest values and the
 * book list is still requested.
 */
package com.brinotia.inextricable.modules.my;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.ListMyBook;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.common.entity.MyInfo;
import com.brinotia.data.common.entity.User;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.base.BaseFragment;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.create.iview.IBookListView;
import com.brinotia.inextricable.modules.create.presenter.MyBookListPresenter;
import com.brinotia.inextricable.modules.my.adapter.MyBookListAdapter;
import com.brinotia.inextricable.modules.my.iview.IMyView;
import com.brinotia.inextricable.modules.my.presenter.MyPresenter;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.WalletNavigator;
import com.brinotia.inextricable.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @name 我的
 */

public class MyFragment extends BaseFragment implements IMyView, IBookListView,
        BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(R.id.my_setting)
    LinearLayout mySetting;


    @BindView(R.id.my_wallent)
    LinearLayout myWallent;
    @BindView(R.id.my_read_history)
    LinearLayout myReadHistory;
    @BindView(R.id.my_feedback)
    LinearLayout myFeedback;
    @BindView(R.id.my_find_author)
    LinearLayout myFindAuthor;


    @BindView(R.id.my_name)
    TextView myName;
    @BindView(R.id.my_id)
    TextView myId;
    @BindView(R.id.iv_book_aor)
    ImageView ivMyBook;
    @BindView(R.id.my_book)
    TextView myBook;
    @BindView(R.id.my_book_num)
    TextView myBookNum;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.my_book_list)
    RecyclerView myBookList;


    @BindView(R.id.my_fans_num)
    TextView myFansNum;
    @BindView(R.id.my_attention_num)
    TextView myAttentionNum;
    @BindView(R.id.btn_my_fans)
    TextView btnMyFans;
    @BindView(R.id.btn_my_attention)
    TextView btnMyAttention;


    @BindView(R.id.my_avatar)
    ImageView myAvatar;

    @BindView(R.id.vinfo)
    LinearLayout VInfo;
    @BindView(R.id.vcode)
    TextView VCode;
    @BindView(R.id.vname)
    TextView VName;
    @BindView(R.id.my_edit)
    ImageView myEdit;
    @BindView(R.id.view)
    View view;

    /**
     * Set only by loadUserInfoSuccess; until then it is null and is passed as null to the info and
     * settings screens.
     */
    private User user;
    private MyBookListAdapter myBookListAdapter;
    private MyPresenter myPresenter;
    /**
     * Not returned from setPresenter, so this fragment detaches it itself in onDestroyView.
     */
    private MyBookListPresenter myBookListPresenter;


    @Override
    protected int setFragmentView() {
        return R.layout.fragment_my;
    }

    @Override
    protected BasePresenter setPresenter() {
        myPresenter = new MyPresenter();
        myPresenter.attachView(this);
        return myPresenter;
    }

    @Override
    protected void initData() {
        myBookListPresenter = new MyBookListPresenter();
        myBookListPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (myBookListPresenter != null) {
            myBookListPresenter.detachView();
        }
    }

    @Override
    protected void initView() {
        BaseActivity activity = (BaseActivity) getActivity();

        activity.initStatusBarColor(Color.TRANSPARENT);
        activity.setStatusBar(true);
        myBookListAdapter = new MyBookListAdapter(R.layout.item_my_book_my);
        myBookList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        myBookList.setAdapter(myBookListAdapter);
        myBookListAdapter.setOnItemClickListener(this);
        // Seeds the strip with the create-book tile, so the tile is clickable before any book list
        // arrives.
        myBookListAdapter.addData(getNullData());
        VInfo.setVisibility(View.GONE);
    }

    /**
     * Builds the create-book tile; setFirst(true) marks it apart from real books, and a fresh
     * instance is made every time one is inserted.
     */
    private MyBook getNullData() {
        MyBook myBook = new MyBook();
        myBook.setFirst(true);
        return myBook;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position 0 is always the create-book tile, so it starts book creation; any other
        // position maps straight into the adapter data, which includes the tile, e.g. position 2
        // opens the second real book.
        if (position == 0) {
            // 1.创建小说
            AppUtils.toCreateBook(getContext());
        } else {
            // 2.小说详情
            AppUtils.toBookDetailActivity(getContext(), (MyBook) adapter.getData().get(position));
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the tab, so profile edits made elsewhere show up; the else
        // branch also covers a null myPresenter.
        if (myPresenter != null && logined()) {
            myPresenter.loadUserInfo(getContext());
        } else {
            myName.setText("未登录");
            // An empty URL is passed so the avatar view is reset rather than left showing the
            // previous image.
            GlideUtils.loadCircleImage(getContext(), "", myAvatar);
            myId.setText("");
            // For a logged-in user the list is requested from loadUserInfoSuccess instead, after
            // the profile arrives.
            myBookListPresenter.getMyBookList();
            myFansNum.setText("0");
            myAttentionNum.setText("0");
        }

    }

    @OnClick({R.id.my_avatar, R.id.my_name, R.id.my_id})
    public void onViewClicked(View view) {
        myInfo();
    }

    private void myInfo() {
        if (!logined()) {
            AppUtils.toLoginActivity(getContext());
        } else {
            AppUtils.toMyInfoActivity(getActivity(), user);
        }
    }

    @Override
    @SuppressLint({"SetTextI18n", "SetTextI18n"})
    public void loadUserInfoSuccess(User user) {
        // A null user leaves the header untouched, and because the book list request sits inside
        // this block, the strip keeps its previous contents.
        if (user != null) {
            this.user = user;
            myName.setText(user.getNickName());
            GlideUtils.loadCircleImage(getContext(), user.getAvatarImg(), myAvatar);
            // Concatenation turns the numeric uid into text, e.g. 1024 becomes "1024".
            myId.setText("" + user.getUid());
            // 获取我的书单
            myBookListPresenter.getMyBookList();
        }
    }

    @Override
    public void loadMyInfoSuccess(MyInfo myInfo) {
        // Counts are concatenated into strings, and the name and avatar set by loadUserInfoSuccess
        // are overwritten with the values inside MyInfo.
        myFansNum.setText("" + myInfo.getFansNums());
        myAttentionNum.setText("" + myInfo.getAttentionNums());
        myName.setText(myInfo.getInfo().getNickName());
        GlideUtils.loadCircleImage(getContext(), myInfo.getInfo().getAvatar_img(), myAvatar);
    }

    @Override
    public void getBookListSuccess(ListMyBook myBookList) {
        // The create-book tile is inserted at index 0 of the returned list itself, which shifts
        // every book one place right to line up with onItemClick.
        List<MyBook> myBooks = myBookList.getBookList();
        myBooks.add(0, getNullData());
        // Guards against replies that arrive before initView has created the adapter.
        if (myBookListAdapter != null) {
            myBookListAdapter.setNewData(myBooks);
        }
    }

    @Override
    public void getBookListFailed() {
        // On failure the strip shows only the create-book tile and replaces any books shown
        // earlier.
        List<MyBook> myBooks = new ArrayList<>();
        myBooks.add(0, getNullData());
        if (myBookListAdapter != null) {
            myBookListAdapter.setNewData(myBooks);
        }
    }


    @OnClick({R.id.btn_my_attention, R.id.my_book_num, R.id.my_book, R.id.iv_book_aor, R.id.btn_my_fans, R.id.my_feedback, R.id.my_find_author, R.id.my_read_history, R.id.my_wallent, R.id.my_setting})
    public void onClicked(View view) {
        switch (view.getId()) {
            // The boolean picks the list: false for accounts followed, true for fans.
            case R.id.btn_my_attention:
                AppUtils.toMyFansOrAttentionList(getContext(), false);
                break;
            case R.id.btn_my_fans:
                AppUtils.toMyFansOrAttentionList(getContext(), true);
                break;
            // The count, the label and the icon of the book section all open the same full book
            // list.
            case R.id.my_book_num:
            case R.id.my_book:
            case R.id.iv_book_aor:
                // 全部书籍
                AppUtils.toMyBookList(getContext());
                break;
            case R.id.my_read_history:
                // 阅读历史
                AppUtils.toHistory(getContext());
                break;
            case R.id.my_wallent:
                // 钱包
                WalletNavigator.openWallet(getContext());
                break;
            case R.id.my_feedback:
                // 建议反馈
                AppUtils.toFeedback(getContext());
                break;
            case R.id.my_find_author:
                // 找人找书
                AppUtils.toWebActivity(getContext(), "https://h5.reader.example//web/index.html");
                break;
            // user may still be null here if the profile has not loaded yet.
            case R.id.my_setting:
                // 设置
                AppUtils.toSettingActivity(getActivity(), user);
                break;
            default:
                break;
        }
    }
}
