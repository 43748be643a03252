/*
 * Shows the ranking for one lucky bag. initData copies the ids and URLs from the launching intent
 * into fields, and initView reads luckyBagId and avatarUrl, so initData has to run first. initView
 * sets up the toolbar, the status bar and a divided list, then requests the ranking for
 * luckyBagId; on success showLuckyBags fills the header and the list, and on failure nothing is
 * shown. The share button and the toolbar's more icon both call share, which opens a bottom-sheet
 * menu for a URL built from readContentId and userId. Pausing the screen pauses the shared
 * AudioPlayer.
 */
package com.brinotia.inextricable.modules.read.lucky;

import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinotia.data.network.ApiWrapper;
import com.brinotia.data.common.entity.LuckyBag;
import com.brinotia.data.common.entity.LuckyBagList;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.base.IToolbarListener;
import com.brinotia.inextricable.base.ToolBarManager;
import com.brinotia.inextricable.modules.audio.AudioPlayer;
import com.brinotia.inextricable.modules.read.lucky.adapter.LuckyBagRankingAdapter;
import com.brinotia.inextricable.utils.ShareUtils;
import com.brinotia.inextricable.utils.WalletNavigator;
import com.brinotia.inextricable.utils.glide.GlideUtils;
import com.brinotia.inextricable.view.VerticalDividerItemDecoration;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 红包榜单
 */
public class LuckyRakingActivity extends BaseActivity {
    @BindView(R.id.rv_raking)
    RecyclerView rvRaking;

    /**
     * The only key sent to getLuckyBagRanking; the other fields feed the header avatar and the
     * share URL.
     */
    private String luckyBagId;//红包ID
    private String avatarUrl;
    private String bookId;
    private String chapterId;
    private String bookCover;
    private String userId;
    private String readContentId;

    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.my_wallent)
    TextView myWallent;
    @BindView(R.id.tv_des_get)
    TextView tvDesGet;

    private LuckyBagRankingAdapter adapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_lucky_ranking;
    }

    @Override
    protected void initData() {
        // getStringExtra returns null for a missing extra, so each field may be null.
        luckyBagId = getIntent().getStringExtra("LUCKY_BAG_ID");
        avatarUrl = getIntent().getStringExtra("INTENT_AVATAR");
        bookId = getIntent().getStringExtra("INTENT_KEY_BOOK_ID");
        chapterId = getIntent().getStringExtra("INTENT_KEY_CHAPTER_ID");
        bookCover = getIntent().getStringExtra("INTENT_KEY_BOOK_COVER");
        userId =getIntent().getStringExtra("INTENT_USER_ID");
        readContentId = getIntent().getStringExtra("INTENT_READ_CONTENT_ID");
    }

    @Override
    protected void initView() {
        ToolBarManager titleBar = initToolbar();
        titleBar.setTitle("配音红包");
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setToolbarBackground(R.color.colorLuckyRankingHeaderBg);
        titleBar.setMoreMenu(R.mipmap.btn_sharre_white);
        titleBar.setBackRes(R.mipmap.read_back_night);
        // The toolbar icon and the btn_share click both run the same share method.
        titleBar.setImageMoreListener(new IToolbarListener.OnImageMorePressedListener() {
            @Override
            public void onImageMorePressed(View view) {
                share();
            }
        });
        initStatusBarColor(getResources().getColor(R.color.colorLuckyRankingHeaderBg));
        setStatusBar(false);

        rvRaking.setLayoutManager(new LinearLayoutManager(this));
        VerticalDividerItemDecoration divider = new VerticalDividerItemDecoration.Builder(this)
                .size(getResources().getDimensionPixelSize(R.dimen.dp_1))
                .color(getResources().getColor(R.color.umeng_socialize_divider))
                .build();
        rvRaking.addItemDecoration(divider);
        adapter = new LuckyBagRankingAdapter(R.layout.item_lucky_ranking);
        rvRaking.setAdapter(adapter);
        // Runs once per initView; the error consumer drops the failure, so the header and list
        // then keep their layout defaults.
        ApiWrapper.getInstance().getLuckyBagRanking(luckyBagId)
                .subscribe(new Consumer<LuckyBagList>() {
                    @Override
                    public void accept(LuckyBagList luckyBagList) throws Exception {
                        showLuckyBags(luckyBagList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 加载失败时不做处理
                    }
                });

        // The avatar comes from the intent, not from the ranking response, so it loads even if the
        // request fails.
        GlideUtils.loadImage(this, avatarUrl, ivAvatar);
    }

    @OnClick(R.id.btn_share)
    public void share() {
        // Each call builds a new dialog. The menu_layout section is hidden, and the cancel entry
        // only closes the sheet.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
        View bottomView = getLayoutInflater().inflate(R.layout.menu_detail_bottom, null);
        bottomSheetDialog.setContentView(bottomView);
        bottomSheetDialog.findViewById(R.id.menu_layout).setVisibility(View.GONE);
        bottomSheetDialog.findViewById(R.id.menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.cancel();
            }
        });
        bottomSheetDialog.show();
        // Both placeholders are replaced with plain text substitution.
        String shareUrl =  "https://h5.share-host.example/mobile/share/red-package-share.html?content_id=[=content_id=]&uid=[=user_id=]";
        // The empty-string concatenation turns a null readContentId into the text null. userId is
        // passed as it is, and String.replace throws NullPointerException on a null replacement,
        // so INTENT_USER_ID must be set before sharing.
        shareUrl = shareUrl.replace("[=content_id=]", ""+readContentId);
        shareUrl = shareUrl.replace("[=user_id=]",userId);
        // ShareUtils gets the inflated sheet view together with the URL and the book cover.
        ShareUtils shareHelper = new ShareUtils(this);
        shareHelper.setShareView(bottomView)
                .shareUrl(shareUrl, bookCover);
    }

    //显示我的配音红包
    private void showLuckyBags(LuckyBagList luckyBagList) {
        luckyBagList.getLave();
        int luckyBugNums = luckyBagList.getLuckyBugNums();
        List<LuckyBag> luckyBags = luckyBagList.getList();
        // The count of returned entries, shown against luckyBugNums as the two format arguments of
        // string_lucky_get_des.
        int gets = luckyBags.size();
        String roleName = luckyBagList.getRole().getRole_name();

        tvDesGet.setText(getString(R.string.string_lucky_get_des, gets, luckyBugNums));

        // Divides the total by 100, for example 1234 becomes 12.34. With the pattern "#.00", 0.5
        // prints as .50 and 0 prints as .00, with no leading digit.
        double total = luckyBagList.getTotal() / 100.0;
        DecimalFormat moneyFormat = new DecimalFormat("#.00");
        tvMoney.setText("" + moneyFormat.format(total));
        tvName.setText(roleName);
        // addData appends to the adapter; this runs once per load, so the list is filled only
        // once.
        adapter.addData(luckyBags);
    }

    //跳钱包
    @OnClick(R.id.my_wallent)
    public void toWallent() {
        WalletNavigator.openWallet(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Stops any row audio started from this screen when the activity leaves the foreground.
        AudioPlayer.getInstance().pause();
    }
}
