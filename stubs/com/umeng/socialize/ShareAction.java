// Stand-in for Umeng share's ShareAction (com.umeng.socialize): builds a share (platform, text or media, callback) and sends it.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * The platform apps are not here: a share counts as done by the platform, and the last one sent
 * is kept for tests ({@link #getLastShare()}).
 */
public class ShareAction {

    private static ShareAction lastShare;

    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMImage image;
    private UMShareListener callback;

    /**
     * The activity is ignored here; the real ShareAction uses it to open the platform's share
     * screen.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Records the share, then tells the callback on the main thread: onStart, then onResult, or
     * onError when the platform's app is not installed.
     */
    public void share() {
        lastShare = this;
        final boolean installed = UMShareAPI.isInstalled();
        final UMShareListener listener = callback;
        final SHARE_MEDIA media = platform;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // onCancel is never called here, unlike the real SDK, which reports it when the
                // user backs out of the platform's screen.
                listener.onStart(media);
                if (installed) {
                    listener.onResult(media);
                } else {
                    listener.onError(media, new Throwable("the " + media.getName() + " app is not installed"));
                }
            }
        });
    }

    /** Test hook: the last share sent, or null. */
    public static ShareAction getLastShare() {
        return lastShare;
    }

    /** Test hook: forgets the last share. */
    public static void clearLastShare() {
        lastShare = null;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public UMWeb getWeb() {
        return web;
    }

    public UMImage getImage() {
        return image;
    }
}
