/*
 * Sends reading and sharing statistics to the server through ApiWrapper. Each reporting method
 * stamps its request with the current Unix time in seconds and a token, which is an MD5 hash built
 * from fixed app fields, the device ANDROID_ID, the stored auth token, that same timestamp and a
 * secret. The server can therefore check the timestamp and the token together. Subscribers ignore
 * results, except for content clicks, which are batched in the shared static counter contentNum.
 * reportMerge first reads each book's reading position from the local database, then clears the
 * local history and record tables, and then uploads books and chapters as two JSON payloads.
 */
package com.brinotia.inextricable.utils;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.brinotia.data.BaseRxActivity;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookReadRecord;
import com.brinotia.data.common.entity.ReportedBook;
import com.brinotia.data.common.entity.ReportedChapter;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.data.local.sp.SPUtils;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.common.inno.Report;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据上报各个接口
 */

public class ReportedUtils {
    /**
     * This is read once, when the class is initialized. Initialization calls getContentResolver on
     * the context from BaseRxActivity.getMContext(), so that context must be available before
     * ReportedUtils is first used. The value then goes into every token.
     */
    private static String ANDROID_ID = Settings.System.getString(BaseRxActivity.getMContext().getContentResolver(), Settings.System.ANDROID_ID);
    /**
     * Counts non-forced content clicks since the last reset. The counter is static, so all callers
     * share it.
     */
    private static int contentNum = 0;

    /*点击书架里的书*/
    public static void reportBookClick(String book_id) {
        // Milliseconds are divided by 1000 and cast to int, so 1234567890123 ms gives
        // "1234567890". The same string goes into both the request and getToken, so the request
        // and the hash carry one timestamp.
        String unix = String.valueOf((int) (System.currentTimeMillis() / 1000));
        String is_book_shelf = "1";
        String token = getToken(unix);
        // The click is also recorded through Report, separately from the server request and
        // whatever its outcome.
        Report.bookClick(book_id);
        // Both consumers are empty, so the result and any error are discarded. Passing an error
        // consumer still matters, because RxJava sends errors from a subscription without one to
        // its global error handler.
        ApiWrapper.getInstance().reportBookClick(unix, book_id, is_book_shelf, token).subscribe(new Consumer<String>() {
                                                                                                   @Override
                                                                                                   public void accept(String q) throws Exception {
                                                                                                   }
                                                                                               }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    /*
    * 点击推荐书籍  点击超过20次或强制上报时上报。*/
    public static void reportContentClick(String contentId, boolean isNow) {
        String unix;
        String click_num;
        Report.contentClick(contentId);
        // A forced report does not add to the count; it only sends what has built up so far.
        if (!isNow) {
            contentNum++;
        }
        // Reporting starts on the 21st non-forced click, when contentNum becomes 21, which is over
        // 20. Until the counter is reset, every later click reports again with the growing count.
        if (contentNum > 20 || isNow) {
            unix = String.valueOf((int) (System.currentTimeMillis() / 1000));
            String token = getToken(unix);
            // The request carries the accumulated count but only the contentId of the current
            // click.
            click_num = contentNum + "";
            ApiWrapper.getInstance().reportContentClick(unix, contentId, click_num, token).subscribe(new Consumer<String>() {
                                                                                                         @Override
                                                                                                         public void accept(String q) throws Exception {

                                                                                                         }
                                                                                                     }
                    , new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // 服务端以错误消息"200"表示上报成功
                            if ("200".equals(throwable.getMessage())) {
                                // This is the only place the counter is reset. Any other error
                                // leaves it above 20.
                                contentNum = 0;
                            }
                        }
                    });
        }
    }


    /*阅读记录上报*/
    public static void reportReadRecord(String book_id, String chapter_id, String content_id) {
        // Timestamp and token are built the same way as in reportBookClick. The three ids are
        // forwarded as given.
        String unix = String.valueOf((int) (System.currentTimeMillis() / 1000));
        String token = getToken(unix);
        ApiWrapper.getInstance().reportReadRecord(unix, book_id, chapter_id, content_id, token).subscribe(new Consumer<String>() {
                                                                                                               @Override
                                                                                                               public void accept(String q) throws Exception {

                                                                                                               }
                                                                                                           }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });


    }


    /*
    * 分享记录统计 上传分享记录信息。*/

    public static void reportShareRecord(String chapter_id) {
        String unix = String.valueOf((int) (System.currentTimeMillis() / 1000));
        String token = getToken(unix);
        // Called from the share success callback in ShareUtils with the chapter id of the shared
        // book link. The outcome is ignored.
        ApiWrapper.getInstance().reportShareRecord(unix, chapter_id, token).subscribe(new Consumer<String>() {
                                                                                       @Override
                                                                                       public void accept(String q) throws Exception {

                                                                                       }
                                                                                   }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }


    /*
    * 阅读历史与服务端合并，包括书籍，章节，阅读记录，以传入的阅读历史为数据源上传到服务端。*/
    public static void reportMerge(Context context, List<Book> list) {
        //生成token
        String unix = String.valueOf((int) (System.currentTimeMillis() / 1000));
        // One timestamp and one token are shared by both merge requests below.
        String token = getToken(unix);
        List<ReportedBook> json_book = new ArrayList<>();
        List<ReportedChapter> json_chapter = new ArrayList<>();  //对应的章节
        Gson gson = new Gson();
        // For each book, the record table is queried twice by book id. A book with no record is
        // sent with 0 for both the content id and the chapter id.
        for (Book book : list) {
            int content_id = getContentID(book.getBook_id(), context);
            int chapter_id = getChapterId(book.getBook_id(), context);
            long time = book.getInsertTime();
            int bid = book.getBook_id();
            // The insert time is converted from milliseconds to seconds. Entries at the same index
            // in json_book and json_chapter describe the same book.
            json_book.add(new ReportedBook(bid, content_id, (int) (time / 1000)));
            json_chapter.add(new ReportedChapter(chapter_id, content_id, (int) (time / 1000)));
        }
        //清空本地阅读历史与阅读记录
        DBUtils.getHistoryManager(context).deleteAll(Book.class);
        // Both tables are cleared once the positions have been read from them for the upload.
        DBUtils.getBookRecordManager(context).deleteAll(BookReadRecord.class);
        // The database is closed after the reads and deletes; nothing below touches it.
        DBUtils.closeDb();
        // Gson turns each list into a JSON array; an empty history gives "[]".
        String book = gson.toJson(json_book);
        String cpt = gson.toJson(json_chapter);
        /*type	类型	传参说明
* book 	账号书籍数据 	其他
chapter	账号章节数据	其他  */
        ApiWrapper.getInstance().reportMerge(unix, book, "book", token).subscribe(new Consumer<Object>() {
                                                                                      @Override
                                                                                      public void accept(Object q) throws Exception {
                                                                                      }
                                                                                  }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        // This request is subscribed right after the first, without waiting for it. The two are
        // independent and their order is not fixed.
        ApiWrapper.getInstance().reportMerge(unix, cpt, "chapter", token).subscribe(new Consumer<Object>() {
                                                                                        @Override
                                                                                        public void accept(Object q) throws Exception {
                                                                                        }
                                                                                    }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    /**
     * 根据book_id 从本地阅读记录获取 ChapterId，无记录时返回0。
     */
    private static int getChapterId(int bid, Context context) {
        BookReadRecord record;
        // Records are keyed by book id, so this looks up the same row that getContentID reads.
        record = DBUtils.getBookRecordManager(context).queryById(bid, BookReadRecord.class);
        return (record != null) ? record.getChapterId() : 0;

    }

    /**
     * 根据book_id 从本地阅读记录获取 ContentId，无记录时返回0。
     */
    private static int getContentID(int bid, Context context) {
        BookReadRecord record;
        record = DBUtils.getBookRecordManager(context).queryById(bid, BookReadRecord.class);
        return (record != null) ? record.getContentid() : 0;
    }


    /**
     * The server must build the same string in the same order, with the same timestamp, for the
     * hashes to match. Any change to the order or to a field breaks the check.
     */
    private static String getToken(String unix) {
        String versionName = "v1.0.2";
        String version = "84";
        String android_id = ANDROID_ID;
        // The auth token from SPUtils changes with the logged-in account, so the same timestamp
        // gives a different token per account.
        String auth_token = SPUtils.getToken();
        String secret = "YOUR_SECRET_KEY";
        StringBuilder token = new StringBuilder();
        token.append(versionName).append(version).append(android_id).append(auth_token).append(unix).append(secret);
        // The concatenated string is hashed with MD5Util.getMD5, and the result is sent as the
        // token.
        return MD5Util.getMD5(token.toString());

    }

}
