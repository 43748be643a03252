/*
 * Shows a voice lucky-bag dialog for one piece of chapter content and lets the user claim it by
 * speaking. Arguments read at view creation fill the header and hook the record button to this
 * fragment. When a recording finishes, the PCM clip is converted to AMR, timed with MediaPlayer
 * and handed to VoiceRecognizer, whose success triggers an encrypted catch request. A successful
 * response reveals the amount, notifies the optional LuckyBagListener and posts a refresh event.
 * Recognition or request failures reset the record button for another try.
 */
package com.brinotia.inextricable.modules.read.lucky;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.data.common.rx.RxBus;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.LuckyMoney;
import com.brinotia.data.common.entity.LuckyParmas;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseDialogFragment;
import com.brinotia.inextricable.common.bus.RefreshEvent;
import com.brinotia.inextricable.common.listener.RecognizerListener;
import com.brinotia.inextricable.common.speech.VoiceRecognizer;
import com.brinotia.inextricable.modules.audio.AudioRecorder;
import com.brinotia.inextricable.modules.audio.view.AudioRecordButtonLuckyBag;
import com.brinotia.inextricable.modules.my.callback.FeedBackCallback;
import com.brinotia.inextricable.utils.CryptoUtils;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.utils.MoneyFormatter;
import com.brinotia.inextricable.utils.ShareUtils;
import com.brinotia.inextricable.utils.WalletNavigator;
import com.brinotia.inextricable.utils.glide.GlideUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Method;

public class LuckyDialogFragment extends BaseDialogFragment implements AudioRecordButtonLuckyBag.AudioRecordListener, FeedBackCallback {

    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are valid only
     * between the two.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_lucky_bag_header)
    ImageView ivLuckyBagHeader;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_my_wallet)
    TextView tvMyWallet;
    @BindView(R.id.tv_pick_detail)
    TextView tvPickDetail;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.rl_bottom_menu)
    RelativeLayout rlBottomMenu;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_record)
    AudioRecordButtonLuckyBag recordButtonLuckyBag;
    @BindView(R.id.tv_name_content)
    TextView tvNameContent;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.ll_catch_money)
    LinearLayout llCatchMoney;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    private String bookId;
    private String chapterId;
    private String userId;
    private String defaultText = "";
    /**
     * Kept as a field so the cancel button's listener can close the sheet it belongs to.
     */
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Set only by readArguments. It supplies the text, lucky bag id and content id used by the
     * request, detail and share paths.
     */
    private BookDetail.Ret.ContentBean contentBean;
    private String avatarUrl;
    private String bookCover;
    private int luckyBagId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A DialogFragment style must be set before the dialog is built, which happens after
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.luckyDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_lucky_layout, container);
        unbinder = ButterKnife.bind(this, view);
        // Runs after ButterKnife binding because it writes into the bound views.
        readArguments();
        return view;
    }

    private void readArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("INTENT_CONTENT_BEANS");
            bookId = bundle.getString("INTENT_KEY_BOOK_ID");
            chapterId = bundle.getString("INTENT_KEY_CHAPTER_ID");
            bookCover = bundle.getString("INTENT_KEY_BOOK_COVER");
            userId = bundle.getString("INTENT_USER_ID");

            // Without a ContentBean under this key, the header stays empty and the record button
            // gets no listener, so nothing can be claimed.
            if (serializable != null && serializable instanceof BookDetail.Ret.ContentBean) {

                contentBean = (BookDetail.Ret.ContentBean) serializable;
                String name = contentBean.getRole().getRole_name();
                avatarUrl = contentBean.getRole().getRole_avatar_img();
                String content = contentBean.getContent();
                luckyBagId = contentBean.getLuckyBagId();


                GlideUtils.loadImage(getContext(), avatarUrl, ivAvatar);
                tvName.setText(name);
                // String concatenation turns a null content into the text "null" rather than
                // throwing.
                tvContent.setText("" + content);
                recordButtonLuckyBag.setActivityRootView(ivLuckyBagHeader);
                recordButtonLuckyBag.setAudioListener(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {

            // A transparent window background lets the layout's own shapes show through.
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call every bound field is null, which is why onRecordFinish checks
        // recordButtonLuckyBag.
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A recording in progress is dropped before dismissing so the microphone is not kept after
        // the dialog closes.
        AudioRecorder.getInstance(getContext()).stop();
        super.onDismiss(dialog);
    }

    @OnClick({R.id.iv_avatar, R.id.tv_name, R.id.tv_my_wallet, R.id.tv_pick_detail, R.id.tv_share,
            R.id.iv_close})
    public void onViewClicked(View view) {
        // Avatar and name are bound to this handler but have no case, so their taps fall to
        // default and do nothing.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_my_wallet:
                WalletNavigator.openWallet(getContext());
                break;
            case R.id.tv_pick_detail:
                // Ids are passed as strings; luckyBagId + "" turns, say, 12 into "12".
                WalletNavigator.openLuckyBagDetail(getContext(), luckyBagId + "", avatarUrl, bookId, bookCover, userId, contentBean.getContent_id() + "");
                break;
            case R.id.tv_share:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecordPrepare() {

    }

    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecordFinish(String pcmFilePath, int recordTime, String soundContentDefault) {
        // getContext() is null once the fragment is detached, and both the animation and
        // MediaPlayer below need it.
        if (recordButtonLuckyBag == null || getContext() == null) {
            return;
        }
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        recordButtonLuckyBag.startAnimation(rotateAnimation);
        // The button spins and shows a busy label from here until an error path clears it or the
        // result view hides it.
        recordButtonLuckyBag.setText("识别中...");

        File file = new File(pcmFilePath);
        try {

            // Every recording is converted to the same fixed path, so each conversion overwrites
            // the last. mkdirs creates the msc folder on first use.
            String convertPath = Environment.getExternalStorageDirectory() + "/msc/iat-new.amr";
            new File(convertPath).getParentFile().mkdirs();
            // convertToAmr prints and swallows its own errors, so a failed conversion only shows
            // up below if MediaPlayer cannot read the file.
            convertToAmr(pcmFilePath, convertPath);

            VoiceRecognizer recognizer = new VoiceRecognizer();

            File amrFile = new File(convertPath);
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(getContext(), Uri.fromFile(amrFile));
            mediaPlayer.prepare();
            // duration of the converted file, in seconds
            int duration = mediaPlayer.getDuration();
            // getDuration gives milliseconds, or -1 when no duration is known. Only positive
            // values become whole seconds, e.g. 3500 becomes 3, and a negative value is passed on
            // unchanged.
            if (duration > 0) {
                duration = duration / 1000;
            }

            // soundContentDefault goes both to the recognizer and, on success, into the request
            // body as sound_content.
            recognizer.recognize(convertPath, duration, soundContentDefault);
            recognizer.setListener(new RecognizerListener() {
                @Override
                public void onSuccess(String result) {
                    sendLuckyBag(result, soundContentDefault);
                }

                @Override
                public void onError(String msg) {
                    recordButtonLuckyBag.clearAnimation();
                    recordButtonLuckyBag.setText("按住 说话");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // A clip the player or the recognizer cannot take gives the button back, as a failed
            // recognition does, so the user can record again.
            recordButtonLuckyBag.clearAnimation();
            recordButtonLuckyBag.setText("按住 说话");
        }
    }

    private void sendLuckyBag(String result, String soundContentDefault) {
        LuckyParmas parmas = new LuckyParmas();
        parmas.setContent(contentBean.getContent());
        parmas.setLucky_bag_id(contentBean.getLuckyBagId());
        parmas.setSound_content(soundContentDefault);
        // Whole seconds since the epoch: the millisecond clock is divided by 1000, dropping the
        // remainder, and cast to int.
        parmas.setTime((int) (System.currentTimeMillis() / 1000));

        String body = new Gson().toJson(parmas);
        // The JSON body is encrypted before sending; a null result from encryption means the
        // request is never made.
        body = encrypt(body);
        if (body != null) {
            Logger.d(body);
            ApiWrapper.getInstance().catchLuckyBag(body, bookId, chapterId, contentBean.getContent_id() + "", result)
                    .subscribe(new Consumer<LuckyMoney>() {
                        @Override
                        public void accept(LuckyMoney luckyMoney) throws Exception {
                            // Exceptions while updating the views, for example after they were
                            // unbound, stop here and never reach RxJava's error path.
                            try {
                                showLuckyResult(luckyMoney);
                            } catch (Exception e) {

                            }


                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            // The same guard covers the error path, so a second failure while
                            // resetting the button is dropped.
                            try {
                                handleError(e);
                                recordButtonLuckyBag.clearAnimation();
                                recordButtonLuckyBag.setText("按住 说话");
                            } catch (Exception e1) {

                            }


                        }
                    });
        }
    }

    private void showLuckyResult(LuckyMoney luckyMoney) {

        // The listener is told before the response is checked, so it fires even for a null
        // LuckyMoney.
        if (listener != null) {
            listener.onLuckyBagCaught();
        }

        if (luckyMoney != null) {
            recordButtonLuckyBag.clearAnimation();
            // On success the record button and prompt text give way to the amount panel, and the
            // header switches to the opened-bag image.
            recordButtonLuckyBag.setVisibility(View.GONE);
            llCatchMoney.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            tvNameContent.setText(tvName.getText()+"的语音红包");
            ivLuckyBagHeader.setImageResource(R.mipmap.ic_hongbao_head_op);
            // The container grows by 120 dp on top of its current laid-out height to fit the
            // amount panel. The change takes effect on the next layout pass, which the visibility
            // changes above request.
            rl1.getLayoutParams().height = rl1.getHeight()+ ViewUtil.dpToPx(120);

            // Posted on the app RxBus so subscribers elsewhere can refresh after a catch.
            RxBus.getIntanceBus().post(new RefreshEvent(1, 1));
            // The lucky bag value is formatted by MoneyFormatter and placed into the
            // string_money_rmb template.
            tvMoney.setText(getResources().getString(R.string.string_money_rmb, MoneyFormatter.format(luckyMoney.getLuck_bag().getLuckyBagValue())));
        }


    }

    @Override
    public void onRecordCancel() {

    }

    @Override
    public void showMessage(String result) {
        System.out.println("=====> " + result);

    }


    /**
     * The magic line that starts an AMR file. It is written before the encoded frames so the file
     * is recognised as AMR when played back.
     */
    private static final byte[] AMR_HEADER = new byte[]{'#', '!', 'A', 'M', 'R', '\n'};

    /**
     * 将pcm文件转换成amr格式
     */
    public void convertToAmr(String pcmFileName, String amrFileName) {
        try {
            FileInputStream fis = new FileInputStream(pcmFileName);
            FileOutputStream fos = new FileOutputStream(amrFileName);
            // AmrInputStream is reached by reflection and wraps the PCM stream, encoding it to AMR
            // as it is read. A missing class is caught before anything is written, and a missing
            // constructor after the header.
            Class amrInputStreamClass = Class.forName("android.media.AmrInputStream");

            Method[] methods = amrInputStreamClass.getMethods();
            Method methodRead = null;
            Method methodClose = null;
            fos.write(AMR_HEADER);


            Object amrInputStream = amrInputStreamClass.getConstructor(InputStream.class).newInstance(fis);

            for (Method method : methods) {

                Class[] parameterClass = method.getParameterTypes();
                // The first public read taking three parameters is taken as read(byte[], int,
                // int); matching the name alone would also hit other read overloads.
                if ("read".equals(method.getName()) && parameterClass.length == 3) {
                    methodRead = method;
                    break;
                }
            }

            if (methodRead != null) {
                byte[] buffer = new byte[1024];
                int length;
                while (true) {
                    length = (int) methodRead.invoke(amrInputStream, buffer, 0, buffer.length);
                    // A return of 0 or -1 ends the copy. Each positive count is written out as is,
                    // up to 1024 bytes per pass.
                    if (length <= 0) {
                        break;
                    }
                    fos.write(buffer, 0, length);
                }
            }

            for (Method method : methods) {
                // The first public method named close ends the encoder stream.
                if ("close".equals(method.getName())) {
                    methodClose = method;
                    break;
                }
            }

            if (methodClose != null) {
                methodClose.invoke(amrInputStream);
            }
            fos.close();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    public String encrypt(String body) {
        return CryptoUtils.encrypt(body);
    }

    /**
     * Lets the host learn that a catch response arrived; it is set through setListener and may
     * stay null.
     */
    public interface LuckyBagListener {
        void onLuckyBagCaught();
    }

    LuckyBagListener listener;

    public void setListener(LuckyBagListener listener) {
        this.listener = listener;
    }

    private void showShareDialog() {
        bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogStyle);
        View dialogView = getLayoutInflater().inflate(R.layout.menu_detail_bottom, null);
        View layout = dialogView.findViewById(R.id.menu_layout);
        // The sheet's menu section and divider are hidden, leaving the rest of menu_detail_bottom,
        // including the cancel button.
        layout.setVisibility(View.GONE);

        View line = dialogView.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        bottomSheetDialog.setContentView(dialogView);
        View cancelView = bottomSheetDialog.findViewById(R.id.menu_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });

        bottomSheetDialog.show();

        String shareUrl = "https://h5.story.example/mobile/share/red-package-share.html?content_id=[=content_id=]&uid=[=user_id=]";

        shareUrl = shareUrl.replace("[=content_id=]", contentBean.getContent_id() + "");
        shareUrl = shareUrl.replace("[=user_id=]", userId);

        new ShareUtils(getActivity()).setShareView(dialogView).shareUrl(shareUrl, bookCover);
    }
}
