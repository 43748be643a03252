/*
 * Connects IntimacyDialog to the views of its inflated layout. The constructor looks up each id in
 * source, checks its type and stores it in the dialog's field of the same name. For the seven
 * clickable ids it also keeps the view and sets a debouncing listener that calls the matching
 * dialog method. unbind clears every field and listener; it runs once after the constructor, and a
 * second call throws.
 */
package com.brinotia.inextricable.modules.intimacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.intimacy.view.IntimacyView;
import com.brinotia.inextricable.view.MenuItem;

public class IntimacyDialog_ViewBinding implements Unbinder {
    private IntimacyDialog target;
    /**
     * Kept only so unbind can remove the click listeners it set on these views.
     */
    private View shareQqView, shareMomentView, shareWebView, shareWechatView;
    private View upIntimacyView, secretView, closeView;

    @UiThread
    public IntimacyDialog_ViewBinding(final IntimacyDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is missing. The description
        // string names the field and method for that message.
        view = Utils.findRequiredView(source, R.id.btn_up_intimacy, "field 'btnUpIntimacy' and method 'upIntimacy'");
        // castView checks the found view against TextView and throws with the field name when the
        // type does not match.
        target.btnUpIntimacy = Utils.castView(view, R.id.btn_up_intimacy, "field 'btnUpIntimacy'", TextView.class);
        upIntimacyView = view;
        // DebouncingOnClickListener drops a second click that comes before the first one's
        // re-enable has run. A quick double tap therefore opens only one confirm dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.upIntimacy();
            }
        });
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.llRanking = Utils.findRequiredViewAsType(source, R.id.ll_ranking, "field 'llRanking'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.share_web, "field 'shareWeb' and method 'clickShareWeb'");
        target.shareWeb = Utils.castView(view, R.id.share_web, "field 'shareWeb'", MenuItem.class);
        shareWebView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShareWeb();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wechat, "field 'shareWechat' and method 'clickShareWechat'");
        target.shareWechat = Utils.castView(view, R.id.share_wechat, "field 'shareWechat'", MenuItem.class);
        shareWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShareWechat();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_moment, "field 'shareMoment' and method 'clickShareMoment'");
        target.shareMoment = Utils.castView(view, R.id.share_moment, "field 'shareMoment'", MenuItem.class);
        shareMomentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShareMoment();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qq, "field 'shareQq' and method 'clickShareQQ'");
        target.shareQq = Utils.castView(view, R.id.share_qq, "field 'shareQq'", MenuItem.class);
        shareQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShareQQ();
            }
        });
        // share_zone is bound only as a field; no click handler is set on it.
        target.shareZone = Utils.findRequiredViewAsType(source, R.id.share_zone, "field 'shareZone'", MenuItem.class);
        target.shareView = Utils.findRequiredViewAsType(source, R.id.share_view, "field 'shareView'", LinearLayout.class);
        target.llShotView = Utils.findRequiredViewAsType(source, R.id.ll_shot_view, "field 'llShotView'", LinearLayout.class);
        // The dialog field is declared as a plain View, so no type check is done here.
        target.tv1 = Utils.findRequiredView(source, R.id.tv_1, "field 'tv1'");
        target.ivAvatarSelf = Utils.findRequiredViewAsType(source, R.id.iv_avatar_self, "field 'ivAvatarSelf'", ImageView.class);
        target.tvIntimacy = Utils.findRequiredViewAsType(source, R.id.tv_intimacy, "field 'tvIntimacy'", TextView.class);
        target.ivHeard = Utils.findRequiredViewAsType(source, R.id.iv_heard, "field 'ivHeard'", FrameLayout.class);
        target.ivAvatarStar = Utils.findRequiredViewAsType(source, R.id.iv_avatar_star, "field 'ivAvatarStar'", ImageView.class);
        target.tvReadNum = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tvReadNum'", TextView.class);
        target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
        target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
        target.tvCommitNum = Utils.findRequiredViewAsType(source, R.id.tv_commit_num, "field 'tvCommitNum'", TextView.class);
        // The tv_intimacy_up field and its click go to secret(), which opens a web page.
        view = Utils.findRequiredView(source, R.id.tv_intimacy_up, "field 'tvIntimacyUp' and method 'secret'");
        target.tvIntimacyUp = Utils.castView(view, R.id.tv_intimacy_up, "field 'tvIntimacyUp'", TextView.class);
        secretView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.secret();
            }
        });
        target.champion = Utils.findRequiredViewAsType(source, R.id.champion, "field 'champion'", IntimacyView.class);
        target.runnerUp = Utils.findRequiredViewAsType(source, R.id.runner_up, "field 'runnerUp'", IntimacyView.class);
        target.third = Utils.findRequiredViewAsType(source, R.id.third, "field 'third'", IntimacyView.class);
        target.tvNameSelf = Utils.findRequiredViewAsType(source, R.id.tv_name_self, "field 'tvNameSelf'", TextView.class);
        target.tvNameStar = Utils.findRequiredViewAsType(source, R.id.tv_name_star, "field 'tvNameStar'", TextView.class);
        // The close button's click goes to close(), which dismisses the dialog.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'close'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        target.tvV = Utils.findRequiredViewAsType(source, R.id.tv_v, "field 'tvV'", TextView.class);
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        // tvBeyond holds the rank text that bindDetail writes and shareToPlatform reads for the
        // caption.
        target.tvBeyond = Utils.findRequiredViewAsType(source, R.id.tv_beyond, "field 'tvBeyond'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntimacyDialog target = this.target;
        // Clearing target before the fields turns a second unbind into this exception and not a
        // silent run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The dialog's view fields are null after this, so dialog code that runs later must not
        // use them.
        target.btnUpIntimacy = null;
        target.ivHead = null;
        target.llRanking = null;
        target.shareWeb = null;
        target.shareWechat = null;
        target.shareMoment = null;
        target.shareQq = null;
        target.shareZone = null;
        target.shareView = null;
        target.llShotView = null;
        target.tv1 = null;
        target.ivAvatarSelf = null;
        target.tvIntimacy = null;
        target.ivHeard = null;
        target.ivAvatarStar = null;
        target.tvReadNum = null;
        target.tvLikeNum = null;
        target.tvVoice = null;
        target.tvCommitNum = null;
        target.tvIntimacyUp = null;
        target.champion = null;
        target.runnerUp = null;
        target.third = null;
        target.tvNameSelf = null;
        target.tvNameStar = null;
        target.ivClose = null;
        target.tvV = null;
        target.ivQrCode = null;
        target.tvBeyond = null;

        // Removing each listener stops these views from calling back into the dialog after unbind.
        // Dropping the references lets the views be collected.
        upIntimacyView.setOnClickListener(null);
        upIntimacyView = null;
        shareWebView.setOnClickListener(null);
        shareWebView = null;
        shareWechatView.setOnClickListener(null);
        shareWechatView = null;
        shareMomentView.setOnClickListener(null);
        shareMomentView = null;
        shareQqView.setOnClickListener(null);
        shareQqView = null;
        secretView.setOnClickListener(null);
        secretView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
