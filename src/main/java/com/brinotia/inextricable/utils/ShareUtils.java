/*
 * Wraps a social share SDK for one Activity. Callers set the content with shareBook or
 * shareUrl(String, String), and bind buttons with setShareView. A click maps the button's view id
 * to a platform, and shareUrl(SHARE_MEDIA) builds a web card from the stored url, title,
 * description and thumbnail; these fields are read at click time, not at binding time. shareText
 * and share(Bitmap, ...) send text or an image directly. Every share reports to umShareListener,
 * which shows a toast and, on success, reports through Report and ReportedUtils using bid and cid.
 */
package com.brinotia.inextricable.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.common.inno.Report;
import com.brinotia.inextricable.view.MenuItem;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟分享工具类
 */

public class ShareUtils {
    private Activity activity;
    /**
     * Supplies the app name for the "not installed" toast. Several platforms share one name.
     */
    private Map<SHARE_MEDIA, String> nameMap;

    /**
     * A single listener instance serves every bound button; it tells them apart by view id.
     */
    private ShareClickListener shareClickListener;

    /**
     * url, title, des and thumbUrl hold the pending share content. Each setter overwrites only the
     * fields it takes.
     */
    private String url;
    private String title;
    private String des;
    private String thumbUrl;
    /**
     * bid and cid are set by getShareBookUrl; share(Bitmap, ...) sets only bid.
     */
    private String bid;
    private String cid;

    public ShareUtils(Activity activity) {
        this.activity = activity;
        shareClickListener = new ShareClickListener();
        nameMap = new HashMap<SHARE_MEDIA, String>();
        nameMap.put(SHARE_MEDIA.WEIXIN, "微信");
        nameMap.put(SHARE_MEDIA.WEIXIN_CIRCLE, "微信");
        nameMap.put(SHARE_MEDIA.WEIXIN_FAVORITE, "微信");
        nameMap.put(SHARE_MEDIA.QQ, "QQ");
        nameMap.put(SHARE_MEDIA.QZONE, "QQ");
        nameMap.put(SHARE_MEDIA.SINA, "微博");

    }

    /**
     * Passed to every ShareAction, so text, image and link shares all end up in these callbacks.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(activity, "分享成功啦", Toast.LENGTH_SHORT).show();
            // bid and cid are whatever getShareBookUrl set last, so the reports name the book and
            // chapter prepared most recently; a picture share names no chapter.
            Report.innoShare(bid);
            // cid is non-null only after getShareBookUrl has run on this instance.
            if (cid != null) {
                ReportedUtils.reportShareRecord(cid);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failure only shows a toast and logs the message; nothing is reported to the server.
            Toast.makeText(activity, "分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    public class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Each id picks one platform. share_web goes to SHARE_MEDIA.SINA, and ids not listed
            // are ignored.
            switch (view.getId()) {
                case R.id.share_wechat:
                    shareUrl(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.share_moment:
                    shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.share_qq:
                    shareUrl(SHARE_MEDIA.QQ);
                    break;
                case R.id.share_zone:
                    shareUrl(SHARE_MEDIA.QZONE);
                    break;
                case R.id.share_web:
                    shareUrl(SHARE_MEDIA.SINA);

                    break;

            }
        }
    }

    /**
     * 分享文字
     *
     * @param type 分享类型
     * @param text 分享文本
     */
    public void shareText(SHARE_MEDIA type, String text) {
        // Checked first so the SDK is not started for an app that is missing; the toast names it
        // through nameMap.
        if (isInstallApp(type) == false) {
            ToastUtils.showToast(activity, nameMap.get(type) + "未安装");
        } else {
            new ShareAction(activity).setPlatform(type)
                    .withText(text)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    /**
     * 分享链接
     *
     * @param type 分享类型
     */
    private void shareUrl(SHARE_MEDIA type) {
        if (isInstallApp(type) == false) {
            ToastUtils.showToast(activity, nameMap.get(type) + "未安装");
            return;
        }
        UMImage thumb = null;
        // Falls back to the launcher icon when thumbUrl is null or empty, so the web card always
        // has a thumbnail.
        if (null != thumbUrl && !thumbUrl.isEmpty()) {
            thumb = new UMImage(activity, thumbUrl);
        } else {
            thumb = new UMImage(activity, R.mipmap.ic_launcher);
        }

        // url is whatever the last shareBook or shareUrl call stored.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(des);//描述
        new ShareAction(activity).setPlatform(type)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }


    /**
     * 检验是否安装应用
     *
     * @param type 分享类型
     * @return true 安装应用
     */
    private boolean isInstallApp(SHARE_MEDIA type) {
        // Asks the SDK whether the platform's app is installed on this device.
        return UMShareAPI.get(activity).isInstall(activity, type);
    }

    /**
     * 将分享绑定到某个view的点击事件
     */
    public ShareUtils setShareView(View view) {
        MenuItem share_wechat, share_moment, share_qq, share_zone, share_web;
        // findViewById returns null for ids absent from this view, so only buttons that exist get
        // the listener. The method returns this so calls can be chained.
        share_wechat = view.findViewById(R.id.share_wechat);
        share_moment = view.findViewById(R.id.share_moment);
        share_qq = view.findViewById(R.id.share_qq);
        share_zone = view.findViewById(R.id.share_zone);
        share_web = view.findViewById(R.id.share_web);
        if (share_wechat != null) {
            share_wechat.setOnClickListener(shareClickListener);
        }
        if (share_moment != null) {
            share_moment.setOnClickListener(shareClickListener);
        }
        if (share_qq != null) {
            share_qq.setOnClickListener(shareClickListener);
        }
        if (share_zone != null) {
            share_zone.setOnClickListener(shareClickListener);
        }
        if (share_web != null) {
            share_web.setOnClickListener(shareClickListener);
        }
        return this;
    }

    /**
     * 设置分享的书籍
     *
     * @param detail 数据
     * @param book   数据
     */
    public void shareBook(BookDetail detail, Book book) {
        // If either argument is null, nothing changes and earlier content stays. The book id comes
        // from the detail's chapter, not from book.
        if (detail != null && book != null) {
            int chapter_id = detail.getRet().getChapterId();
            int book_id = detail.getRet().getChapter().getBook_id();
            url = getShareBookUrl(book_id + "", chapter_id + "");
            thumbUrl = book.getBook_cover().getUrl();
            title = book.getBook_name();
            des = book.getMemo();
        }
    }

    /**
     * 设置分享的书籍
     *
     * @param book_id      书的id
     * @param chapter_id   章节id
     * @param thumbUrl     缩略图地址
     * @param title        标题
     * @param description  简介
     */
    public void shareBook(String book_id, String chapter_id, String thumbUrl, String title, String description) {
        // Goes through getShareBookUrl, so this also sets bid and cid for the success report.
        url = getShareBookUrl("" + book_id, "" + chapter_id);
        this.thumbUrl = thumbUrl;
        this.title = title;
        this.des = description;
    }

    /**
     * 设置分享的链接
     *
     * @param url      链接
     * @param thumbUrl 缩略图地址
     */
    public void shareUrl(String url, String thumbUrl) {
        // Title, description, bid and cid keep their earlier values; only the link and thumbnail
        // change.
        this.url = url;
        this.thumbUrl = thumbUrl;
    }

    /**
     * 分享图片
     *
     * @param bitmap  图片
     * @param type    分享类型
     * @param book_id 书的id
     * @param text    分享文本
     */
    public void share(Bitmap bitmap, SHARE_MEDIA type, String book_id, String text) {
        if (isInstallApp(type) == false) {
            ToastUtils.showToast(activity, nameMap.get(type) + "未安装");
            return;
        }
        // Only bid is set; cid keeps any value from an earlier book share.
        bid = book_id;
        new ShareAction(activity).setPlatform(type)
                .withText(text)
                .withMedia(new UMImage(activity, bitmap))
                .setCallback(umShareListener)
                .share();
    }


    private String getShareBookUrl(String book_id, String chapter_id) {
        // Side effect: this sets bid and cid, which the success callback reports.
        bid = book_id;
        cid = chapter_id;
        String url = "https://h5.bookshare.example/mobile/share/index.html?book_id=[=book_id=]&chapter_id=[=chapter_id=]";
        // Both placeholders are replaced literally, so book "12" and chapter "345" give
        // book_id=12&chapter_id=345.
        url = url.replace("[=book_id=]", book_id).replace("[=chapter_id=]", chapter_id);
        return url;
    }
}
