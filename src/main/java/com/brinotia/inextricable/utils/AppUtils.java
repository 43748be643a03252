/*
 * Static navigation helpers that build Intents for the app's screens and start them. Most helpers
 * pass through isSingleClick, which shares one timestamp across every helper, so any two
 * navigations within 300 ms collapse into one. Screens that need an account check logined(), which
 * tests the stored token. When there is no token, they open the login screen, often handing it the
 * intended Intent so the flow can continue afterwards. loginout() clears the user table, the token
 * and the push tag, which is what turns logined() false.
 */
package com.brinotia.inextricable.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.google.gson.Gson;
import com.brinotia.data.common.entity.AuthorInfo;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.common.entity.MyBookDetail;
import com.brinotia.data.common.entity.User;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.data.local.sp.SPUtils;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.common.jpush.JPushUtils;
import com.brinotia.inextricable.modules.book.BookDetailActivity;
import com.brinotia.inextricable.modules.book.ShareBookActivity;
import com.brinotia.inextricable.modules.create.CreateBookActivity;
import com.brinotia.inextricable.modules.create.MyBookListActivity;
import com.brinotia.inextricable.modules.create.SaveBookActivity;
import com.brinotia.inextricable.modules.login.LoginActivity;
import com.brinotia.inextricable.modules.my.AboutUs;
import com.brinotia.inextricable.modules.my.AuthorPageActivity;
import com.brinotia.inextricable.modules.my.BindPhoneActivity;
import com.brinotia.inextricable.modules.my.FansActivity;
import com.brinotia.inextricable.modules.my.FeedbackActivity;
import com.brinotia.inextricable.modules.my.HistoryActivity;
import com.brinotia.inextricable.modules.my.MyInfoActivity;
import com.brinotia.inextricable.modules.my.SettingActivity;
import com.brinotia.inextricable.modules.my.UpdatePhoneActivity;
import com.brinotia.inextricable.modules.read.CommentActivity;
import com.brinotia.inextricable.modules.read.DetailActivity;
import com.brinotia.inextricable.modules.web.WebActivity;

import io.reactivex.annotations.Nullable;

import java.io.File;

/**
 * app跳转类方法
 */
public class AppUtils {

    /**
     * Time of the last call to isSingleClick, shared by every helper in this class.
     */
    private static long perTime = 0;

    /**
     * Minimum gap in milliseconds between two accepted clicks; a gap of exactly 300 is rejected
     * because the test is strictly greater.
     */
    private static long dTime = 300;

    /**
     * Returns true when more than dTime has passed since the previous call, and records curTime
     * even when it rejects. Taps at 1000, 1200 and 1600 ms give true (1000 − 0), false (200) and
     * true (400). Steady taps 200 ms apart keep being rejected because each one moves perTime
     * forward.
     */
    private static boolean isSingleClick(long curTime) {
        boolean isSingle = false;
        if (curTime - perTime > dTime) {
            isSingle = true;
        }
        perTime = curTime;
        return isSingle;
    }

    /**
     * 跳转到详情
     */
    public static void toDetailActivityFirst(Context context, Book book) {
        if (isSingleClick(System.currentTimeMillis())) {
            // Only a logged-out reader gets a local history row here.
            if (!logined()) {
                DBUtils.getHistoryManager(context).insertObj(book);
            }
            Intent intent = new Intent();
            intent.putExtra("INTENT_KEY_BOOK_ID", book.getBook_id());
            intent.putExtra("INTENT_KEY_BOOK", book);
            // Chapter "0" with read type "first" tells DetailActivity to start from the opening
            // chapter.
            intent.putExtra("INTENT_KEY_CHAPTER_ID", "0");
            intent.putExtra("INTENT_KEY_READ_TYPE", "first");
            intent.setClass(context, DetailActivity.class);
            context.startActivity(intent);
            ReportedUtils.reportBookClick(book.getBook_id() + "");
        }
    }

    /**
     * Converts a MyBook to a Book by round-tripping it through JSON, so fields whose JSON names
     * match are copied. The cover is cleared before serializing so Gson does not try to map it
     * onto Book's BookCover-typed field. It is then restored so the caller's object is unchanged,
     * and finally wrapped into a BookCover by hand.
     */
    public static void toDetailActivityFirst(Context context, MyBook newBook) {
        Gson gson = new Gson();
        String cover = newBook.getBook_cover();
        newBook.setBook_cover(null);
        String newBookJson = gson.toJson(newBook);
        newBook.setBook_cover(cover);
        Book book = gson.fromJson(newBookJson, Book.class);
        // String concatenation turns a null cover into the text "null".
        book.setBook_cover(new Book.BookCover(newBook.getBook_cover() + ""));
        toDetailActivityFirst(context, book);
    }

    /**
     * 跳转到详情
     */
    public static void toDetailActivity(Context context, Book book, String chapterId) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_KEY_BOOK_ID", book.getBook_id());
            intent.putExtra("INTENT_KEY_BOOK", book);
            intent.putExtra("INTENT_KEY_CHAPTER_ID", chapterId);
            // Read type "current" opens at the given chapterId rather than the first chapter.
            intent.putExtra("INTENT_KEY_READ_TYPE", "current");
            intent.setClass(context, DetailActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到详情 预览
     */
    public static void toDetailActivityPreview(Context context, BookDetail book) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent();
            // Only the BookDetail is passed, without book id, chapter or read type.
            intent.putExtra("INTENT_KEY_BOOK_DETAIL", book);
            intent.setClass(context, DetailActivity.class);
            context.startActivity(intent);
        }
    }

    public static void toLoginActivity(Context context) {
        toLoginActivity(context, null);
    }

    /**
     * 跳转到登录页
     */
    public static void toLoginActivity(Context context, @Nullable Intent whereIntent) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        if (whereIntent != null) {
            // The Intent to continue to after login travels under "INTENT_BACK_KEY".
            intent.putExtra("INTENT_BACK_KEY", whereIntent);
        }
        context.startActivity(intent);
    }

    /**
     * 登录状态
     */
    public static boolean logined() {
        // Both a missing token and an empty string count as logged out, which is why loginout
        // stores "".
        String token = SPUtils.getToken();
        if (token == null || token.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 退出登录
     */
    public static boolean loginout() {
        boolean success = false;
        // Steps run in order, and any exception returns false while leaving the earlier steps
        // done. For example, a failure in the push call still leaves the users deleted and the
        // token empty.
        try {
            DBUtils.getUserManager(BaseActivity.getMContext()).deleteAllUser();
            SPUtils.saveToken("");
            JPushUtils.loginOutTag(BaseActivity.getMContext());
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    /**
     * 跳转评论界面
     */
    public static void toComment(Activity context, BookDetail bookDetail, Book book) {
        if (isSingleClick(System.currentTimeMillis())) {
            if (!logined()) {
                toLoginActivity(context);
            } else {
                Intent intent = new Intent();
                intent.putExtra("INTENT_KEY_BOOK_DETAIL", bookDetail);
                intent.putExtra("INTENT_KEY_BOOK", book);
                // Assumes bookDetail.getRet() and its chapter are non-null.
                intent.putExtra("chapterId", bookDetail.getRet().getChapterId());
                intent.putExtra("chapterOrder", bookDetail.getRet().getChapter().getChapter_order());
                intent.setClass(context, CommentActivity.class);
                // Request code 1 lets the calling Activity recognise the result in
                // onActivityResult.
                context.startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * 跳转学一学列表
     */
    public static void toSaveBook(Context context, BookDetail.Ret ret) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_CONTENT_BEANS", ret);
            intent.setClass(context, SaveBookActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到学一学
     */
    public static void toSaveBook(Context context, MyBook ret) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_KEY_BOOK", ret);
            intent.setClass(context, SaveBookActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转学一学列表
     */
    public static void toSaveBook(Context context, BookDetail.Ret ret, boolean isEditChapter) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_CONTENT_BEANS", ret);
            intent.putExtra("INTENT_IS_EDIT_CHAPTER", isEditChapter);
            intent.setClass(context, SaveBookActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到创作
     */
    public static void toCreateBook(Context context) {
        // This overload does no debouncing itself; the delegate below applies isSingleClick.
        if (!logined()) {
            toLoginActivity(context);
        } else {
            // A null detail means a new work: no chapter position is sent, and the last chapter is
            // 1.
            toCreateBook(context, null, 0, 1);
        }
    }

    /**
     * 跳转到创作
     *
     * @param ret     作品信息
     */
    public static void toCreateBook(Context context, MyBookDetail ret, int position, int lastChapter) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent();
            intent.setClass(context, CreateBookActivity.class);
            // Detail and chapter position are sent only together; "INTENT_LAST_CHAPTER" is always
            // sent.
            if (ret != null) {
                intent.putExtra("INTENT_MY_BOOK_DETAIL", ret);
                intent.putExtra("INTENT_CHAPTER_POSITION", position);
            }
            intent.putExtra("INTENT_LAST_CHAPTER", lastChapter);
            context.startActivity(intent);
        }
    }

    /**
     * 创建新章节
     */
    public static void toCreateNewChapter(Context context, MyBookDetail ret, int lastChapter) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent();
            intent.setClass(context, CreateBookActivity.class);
            if (ret != null) {
                intent.putExtra("INTENT_MY_BOOK_DETAIL", ret);
                // Action 1 marks creating a new chapter, and it is sent only when a book detail is
                // given.
                intent.putExtra("INTENT_CREATE_ACTION", 1);
            }
            intent.putExtra("INTENT_LAST_CHAPTER", lastChapter);
            context.startActivity(intent);
        }
    }

    /**
     * 用户信息
     */
    public static void toMyInfoActivity(Context context, User user) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_USER", user);
            intent.setClass(context, MyInfoActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 我的创作
     */
    public static void toMyBookList(Context context) {
        // This helper and the next have no debounce, so repeated taps can start several screens.
        Intent intent = new Intent(context, MyBookListActivity.class);
        if (!AppUtils.logined()) {
            // The target Intent is handed to the login screen instead of being started.
            AppUtils.toLoginActivity(context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 我的粉丝\关注与取关
     */
    public static void toMyFansOrAttentionList(Context context, boolean isFans) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("INTENT_IS_FANS", isFans);
        // "INTENT_IS_MY" true means the list belongs to the logged-in user, so no uid is sent; the
        // other-user variant below sends uid and name instead.
        intent.putExtra("INTENT_IS_MY", true);
        if (!AppUtils.logined()) {
            AppUtils.toLoginActivity(context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 他人粉丝\关注与取关
     */
    public static void toOtherFansOrAttentionList(Context context, boolean isFans, String uid, String name) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent(context, FansActivity.class);
            intent.putExtra("INTENT_IS_FANS", isFans);
            intent.putExtra("INTENT_IS_MY", false);
            intent.putExtra("INTENT_UID", uid);
            intent.putExtra("INTENT_USER_NAME", name);
            if (!AppUtils.logined()) {
                AppUtils.toLoginActivity(context, intent);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * 个人信息设置界面
     */
    public static void toSettingActivity(Context context, User user) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent(context, SettingActivity.class);
            intent.putExtra("INTENT_USER", user);
            context.startActivity(intent);
        }
    }

    /**
     * 书本详情编辑界面
     */
    public static void toBookDetailActivity(Context context, MyBook myBook) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent(context, BookDetailActivity.class);
            if (myBook != null) {
                intent.putExtra("INTENT_KEY_BOOK", myBook);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 分享小说种子
     */
    public static void toShareBookActivity(Context context, MyBook myBook) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent(context, ShareBookActivity.class);
            intent.putExtra("INTENT_KEY_BOOK", myBook);
            context.startActivity(intent);
        }
    }

    /**
     * 绑定手机号 界面
     */
    public static void toBindActivity(Context context) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent(context, BindPhoneActivity.class);
            if (logined()) {
                context.startActivity(intent);
            } else {
                toLoginActivity(context, intent);
            }
        }
    }

    /**
     * 变更手机号 界面
     */
    public static void toUpdateBind(Context context, boolean isBind) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent(context, UpdatePhoneActivity.class);
            // Sent without a login check, unlike toBindActivity.
            intent.putExtra("INTENT_ISBIND", isBind);
            context.startActivity(intent);
        }
    }

    /**
     * 关于我们 界面
     */
    public static void toAboutUs(Context context) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent(context, AboutUs.class);
            context.startActivity(intent);
        }
    }

    /**
     * 历史记录 界面
     */
    public static void toHistory(Context context) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent(context, HistoryActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 作者详情 界面
     */
    public static void toAuthorPageActivity(Context context, AuthorInfo authorInfo) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent(context, AuthorPageActivity.class);
            intent.putExtra("INTENT_AUTHOR_INFO", authorInfo);
            context.startActivity(intent);
        }
    }

    /**
     * 我的 作者详情
     */
    public static void toAuthorPageActivity(Context context, User user) {
        // Builds an AuthorInfo from the local User so the same author screen can be reused. Fan
        // and praise counts are filled with "0" because the User supplies none.
        AuthorInfo authorInfo = new AuthorInfo();
        AuthorInfo.Info info = new AuthorInfo.Info();
        info.setUid(user.getUid());
        info.setNick_name(user.getNick_name());
        info.setAvatar_img(user.getAvatar_img());
        authorInfo.setFans_nums("0");
        authorInfo.setPraise_nums("0");
        authorInfo.setInfo(info);
        toAuthorPageActivity(context, authorInfo);
    }

    /**
     * 打开Webview
     */
    public static void toWebActivity(Context context, String url) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("INTENT_WEB_URL", url);
            context.startActivity(intent);
        }
    }

    /**
     * 意见反馈
     */
    public static void toFeedback(Context context) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent(context, FeedbackActivity.class);
            context.startActivity(intent);
        }
    }


    public static void toMainActivity(Activity context) {
        if (isSingleClick(System.currentTimeMillis())) {
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
            // The calling Activity finishes, so back does not return to it.
            context.finish();
        }
    }

    public static void installApk() {
        if (AppUtils.isSingleClick(System.currentTimeMillis())) {
            // Uses the shared context from BaseActivity rather than a caller-supplied Activity.
            Context context = BaseActivity.getMContext();
            // Expects the downloaded package at youdu.apk in the app's external downloads
            // directory.
            File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "youdu.apk");
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws.
            Uri apkUri = FileProvider.getUriForFile(context, "com.brinotia.inextricable.file", apkFile);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK allows starting from a context that may not be an Activity. The read grant
            // lets the installer open the content URI.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(installIntent);
        }

    }
}
