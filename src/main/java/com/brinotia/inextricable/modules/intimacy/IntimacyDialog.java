/*
 * Shows the intimacy between the signed-in user and a star as a dialog fragment. onCreateView
 * binds the views and then asks IntimacyPresenter to load the detail for the book and star ids in
 * the arguments. The presenter answers through onDetailLoaded, which fills the views and stores
 * goldExchangeMessage and the rank text used later. The share buttons capture llShotView with a QR
 * code in place of the share row, save the capture to a file and pass it to ShareUtils. The raise
 * button confirms, calls UpIntimacyModel and posts the result on RxBus. upperLimitReached is
 * shared between that button and the model callbacks.
 */
package com.brinotia.inextricable.modules.intimacy;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brinotia.data.common.rx.RxBus;
import com.brinotia.data.common.entity.IntimacyDetail;
import com.brinotia.data.common.entity.UpIntimacy;
import com.brinotia.data.common.entity.User;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseDialogFragment;
import com.brinotia.inextricable.modules.intimacy.contract.IntimacyDetailView;
import com.brinotia.inextricable.modules.intimacy.presenter.IntimacyPresenter;
import com.brinotia.inextricable.modules.intimacy.view.IntimacyView;
import com.brinotia.inextricable.utils.ImageFileUtil;
import com.brinotia.inextricable.utils.glide.GlideUtils;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.utils.QrCodeUtil;
import com.brinotia.inextricable.utils.ShareUtils;
import com.brinotia.inextricable.utils.ViewShotUtil;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.view.MenuItem;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

public class IntimacyDialog extends BaseDialogFragment implements IntimacyDetailView {
    @BindView(R.id.btn_up_intimacy)
    TextView btnUpIntimacy;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.ll_ranking)
    LinearLayout llRanking;
    @BindView(R.id.share_web)
    MenuItem shareWeb;
    @BindView(R.id.share_wechat)
    MenuItem shareWechat;
    @BindView(R.id.share_moment)
    MenuItem shareMoment;
    @BindView(R.id.share_qq)
    MenuItem shareQq;
    @BindView(R.id.share_zone)
    MenuItem shareZone;
    @BindView(R.id.share_view)
    LinearLayout shareView;
    @BindView(R.id.ll_shot_view)
    LinearLayout llShotView;
    @BindView(R.id.tv_1)
    View tv1;
    @BindView(R.id.iv_avatar_self)
    ImageView ivAvatarSelf;
    @BindView(R.id.tv_intimacy)
    TextView tvIntimacy;
    @BindView(R.id.iv_heard)
    FrameLayout ivHeard;
    @BindView(R.id.iv_avatar_star)
    ImageView ivAvatarStar;
    @BindView(R.id.tv_read_num)
    TextView tvReadNum;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.tv_commit_num)
    TextView tvCommitNum;
    @BindView(R.id.tv_intimacy_up)
    TextView tvIntimacyUp;
    @BindView(R.id.champion)
    IntimacyView champion;
    @BindView(R.id.runner_up)
    IntimacyView runnerUp;
    @BindView(R.id.third)
    IntimacyView third;
    @BindView(R.id.tv_name_self)
    TextView tvNameSelf;
    @BindView(R.id.tv_name_star)
    TextView tvNameStar;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_v)
    TextView tvV;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.tv_beyond)
    TextView tvBeyond;
    Unbinder unbinder;
    private IntimacyDetail intimacyDetail;
    private String bookId;
    /**
     * Set from the raise result in onSuccess, or set true on error code "100". Once true,
     * upIntimacy only shows a toast.
     */
    private boolean upperLimitReached;
    /**
     * Null until bindDetail runs, so a raise tapped before the detail loads shows the built-in
     * confirm text.
     */
    private String goldExchangeMessage;
    private IntimacyPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_intimacy_layout, container);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        // Binding comes first because the presenter may call back into bound views.
        requestIntimacy();

        return rootView;
    }

    private void requestIntimacy() {
        Bundle arguments = getArguments();
        // With no arguments, no presenter is made, bookId stays null, and the views keep their
        // layout defaults.
        if (arguments != null) {
            bookId = arguments.getString("INTENT_KEY_BOOK_ID");
            String starId = arguments.getString("INTENT_KEY_STAR_ID");

            presenter = new IntimacyPresenter();
            presenter.attachView(this);
            presenter.loadIntimacy(bookId,starId);
        }
    }

    private void initViews() {
    }

    @OnClick(R.id.iv_close)
    public void close() {
        dismiss();
    }

    @OnClick(R.id.share_qq)
    public void clickShareQQ() {
        shareToPlatform(SHARE_MEDIA.QQ);


    }

    @OnClick(R.id.share_web)
    public void clickShareWeb() {
        shareToPlatform(SHARE_MEDIA.SINA);


    }

    @OnClick(R.id.share_wechat)
    public void clickShareWechat() {
        shareToPlatform(SHARE_MEDIA.WEIXIN);
    }

    @OnClick(R.id.share_moment)
    public void clickShareMoment() {
        shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);

    }

    private void shareToPlatform(SHARE_MEDIA share_media) {
        // Hides the share row and shows the QR code before ViewShotUtil.shot reads llShotView,
        // then undoes both at the end whatever the save result. The capture therefore holds the
        // code and not the buttons.
        shareView.setVisibility(View.GONE);
        ivQrCode.setVisibility(View.VISIBLE);
        // 100 dp converted to pixels by ViewUtil.dpToPx gives a square QR bitmap of that side.
        int iconSize = ViewUtil.dpToPx(100);
        String url = "https://backend-api.readerapp.example/site/index";
        Bitmap qrCode = QrCodeUtil.encode(url, iconSize, iconSize);
        ivQrCode.setImageBitmap(qrCode);
        Bitmap shotBitmap = ViewShotUtil.shot(llShotView);
        // The capture is written to a fixed file under external storage, so each share overwrites
        // the one before.
        boolean complete = ImageFileUtil.saveBitmap(shotBitmap, new File(Environment.getExternalStorageDirectory() + "/Android/shotView.jpg"));

        // If the save fails, nothing is shared and no message is shown.
        if (complete) {
            // This is the rank text set in bindDetail, already ending in "%". A null value becomes
            // an empty string so the caption still builds.
            CharSequence text = tvBeyond.getText() == null ? "" : tvBeyond.getText();
            ShareUtils shareHelper = new ShareUtils(getActivity());
            shareHelper.share(shotBitmap, share_media, bookId, "我和爱豆的亲密度超过了" + text + "的宝宝，快来围观");
        }
        shareView.setVisibility(View.VISIBLE);
        ivQrCode.setVisibility(View.GONE);
    }


    @OnClick(R.id.tv_intimacy_up)
    public void secret() {
        String url = "https://h5.readerapp.example//web/intimate-increase.html";
        AppUtils.toWebActivity(getContext(), url);
    }



    @OnClick(R.id.btn_up_intimacy)
    public void upIntimacy() {
        // When the limit is already known, no confirm dialog or request is made.
        if (upperLimitReached) {
            showToast("你和爱豆的亲密度已经达到100%了哦~");
        } else {
            // The negative button has no listener, so it only closes the confirm dialog.
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setMessage(goldExchangeMessage == null ? "确定使用金币提升亲密度吗?" : goldExchangeMessage)
                    .setNegativeButton("我再想想", null)
                    .setPositiveButton("确定!为爱豆打call", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A new model is made for each confirm. bookId is the one read in
                            // requestIntimacy.
                            UpIntimacyModel upIntimacyModel = new UpIntimacyModel();
                            upIntimacyModel.upgradeIntimacy(bookId,"6", new UpIntimacyModel.UpIntimacyCallback() {
                                @Override
                                public void onSuccess(UpIntimacy upIntimacy) {
                                    //亲密度大于或者等于最大值；
                                    upperLimitReached = upIntimacy.getUpperLimitFlag() == 1;
                                    // Both branches post the same UpIntimacy on RxBus and close
                                    // the dialog; only the limit branch adds the toast first.
                                    if (upperLimitReached) {
                                        showToast("你和爱豆的亲密度已经达到100%了哦~");
                                        RxBus.getIntanceBus().post(upIntimacy);
                                        dismiss();
                                        dismiss();

                                    } else {
                                        RxBus.getIntanceBus().post(upIntimacy);
                                        dismiss();
                                        dismiss();

                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    // The throwable's message is used as a code string. The
                                    // cause's message, or "" when there is no cause, is the text
                                    // for code "103". Any other code is ignored.
                                    String errorCode = throwable.getMessage();
                                    String cause = throwable.getCause()==null?"":throwable.getCause().getMessage();
                                    if("103".equals(errorCode)){
                                        new AlertDialog.Builder(getActivity())
                                                .setMessage(cause)
                                                .setPositiveButton("我知道了",null)
                                                .show();
                                    }else if("100".equals(errorCode)){
                                        showToast("你和爱豆的亲密度已经达到100%了哦~");
                                        // Marks the limit so the next tap on the raise button only
                                        // shows the toast.
                                        upperLimitReached = true;
                                    }

                                }
                            });

                        }
                    }).create();
            dialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A detail that comes after this finds no view to bind into.
        if (presenter != null) {
            presenter.detachView();
        }
        // Runs after the presenter is detached and clears every bound field, so view fields are
        // null from here on.
        unbinder.unbind();

    }

    @Override
    public void onDetailLoaded(IntimacyDetail intimacyDetail) {
        // A null detail closes the dialog, since there is nothing to show.
        if (intimacyDetail == null) {
            dismiss();
            return;
        }
        this.intimacyDetail = intimacyDetail;
        bindDetail();

    }

    @SuppressLint("SetTextI18n")
    private void bindDetail() {
        User user = intimacyDetail.getUser();
        IntimacyDetail.Star star = intimacyDetail.getStar();


        //排榜信息
        int rand = intimacyDetail.getRandNum();
        int intimacy = intimacyDetail.getFeeling().getFeelingValueShow();

        int readNum = intimacyDetail.getBookReadNum();
        int likeNum = intimacyDetail.getBookPraiseNum();
        int commitNum = intimacyDetail.getCommentNormalNum();
        int voiceNum = intimacyDetail.getCommentSoundNum();

        goldExchangeMessage = intimacyDetail.getGoldExchangeMessage();
        tvBeyond.setText(rand+"%");
        List<IntimacyDetail.UserFeelingRanking> feelingRankings = intimacyDetail.getUserFeelingRanking();


        String avatar = star.getTagImg();
        String starName = star.getTagName();

        String userAvatar = user.getAvatarImg();
        String userName = user.getNickName();


        GlideUtils.loadImage(getContext(), userAvatar, ivAvatarSelf);
        GlideUtils.loadImage(getContext(), avatar, ivAvatarStar);

        tvNameSelf.setText(userName);
        tvNameStar.setText(starName);

        // Concatenating with "" turns each int into its decimal text; setText(int) would instead
        // treat it as a resource id.
        tvIntimacy.setText(""+intimacy);
        tvReadNum.setText(""+readNum);
        tvLikeNum.setText(""+likeNum);
        tvCommitNum.setText(""+commitNum);
        tvVoice.setText(""+voiceNum);


        // Order 1 goes to champion and order 2 to runnerUp; any other order goes to third. For
        // orders 1, 2, 3 and 4 in that sequence, third ends up showing entry 4, because each later
        // entry replaces the one before.
        for (IntimacyDetail.UserFeelingRanking feelingRanking : feelingRankings) {
            int order = feelingRanking.getOrder();

            if (order == 1) {
                champion.setValue(feelingRanking);
                continue;
            }
            if (order == 2) {
                runnerUp.setValue(feelingRanking);
                continue;
            }
            third.setValue(feelingRanking);
        }

    }
}
