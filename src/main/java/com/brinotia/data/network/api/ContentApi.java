/*
 * Retrofit interface for reading and authoring books: reader calls post comments, replies and
 * praise, and fetch book content, lists, chapters and search results, while author calls create,
 * edit, publish and delete chapters, books, drafts and roles, plus lucky-bag calls. Every method
 * returns an RxJava Observable of HttpResult wrapping the typed data, and with Retrofit's RxJava
 * adapter the request runs only when that Observable is subscribed. Path values are inserted into
 * the relative URL after path encoding, and POST bodies are form-encoded string fields.
 * getBookDetail and getRecommendBook call the same URL and differ only in the payload class the
 * reply is mapped to.
 */
package com.brinotia.data.network.api;

import com.brinotia.data.common.entity.AvatarType;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.BookDetailInfo;
import com.brinotia.data.common.entity.BookList;
import com.brinotia.data.common.entity.ChapterInfo;
import com.brinotia.data.common.entity.ContentComment;
import com.brinotia.data.common.entity.HomePageType;
import com.brinotia.data.common.entity.HttpResult;
import com.brinotia.data.common.entity.ListMyBook;
import com.brinotia.data.common.entity.LuckyBagList;
import com.brinotia.data.common.entity.LuckyMoney;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.common.entity.MyBookDetail;
import com.brinotia.data.common.entity.Role;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 内容详情接口
 */
public interface ContentApi {

    /**
     * 内容评论
     *
     * @param book_id    书本id
     * @param chapter_id 章节ID
     * @param content    评论内容
     * @param content_id 内容Id
     */
    @POST("comment")
    @FormUrlEncoded
    Observable<HttpResult<String>> comment(@Field("book_id") String book_id,
                                           @Field("chapter_id") String chapter_id, @Field("content_id") String content_id,
                                           @Field("content") String content);

    /**
     * 内容评论回复
     *
     * @param book_id    书本id
     * @param chapter_id 章节ID
     * @param comment_id 评论ID
     * @param content    评论内容
     * @param content_id 内容Id
     */
    @POST("replay")
    @FormUrlEncoded
    Observable<HttpResult<String>> replay(@Field("book_id") String book_id,
                                          @Field("chapter_id") String chapter_id, @Field("content_id") String content_id,
                                          @Field("content") String content, @Field("comment_id") String comment_id);

    /**
     * 点赞评论
     *
     * @param comment_id 评论Id
     */
    @POST("praise-comment")
    @FormUrlEncoded
    Observable<HttpResult<String>> praiseComment(@Field("comment_id") String comment_id);


    /**
     * 内容详情
     *
     * @param id   Id值
     * @param type 当前打开的作品是那种类型
     */
    @GET("read/book/{book_id}/{type}/{chapter_id}")
    Observable<HttpResult<BookDetail>> getBookDetail(@Path("book_id") String id,
                                                     @Path("type") String type, @Path("chapter_id") String chapterId);

    /**
     * 内容详情
     *
     * @param id   Id值
     * @param type 当前打开的作品是那种类型
     */
    @GET("read/book/{book_id}/{type}/{chapter_id}")
    Observable<HttpResult<MyBookDetail>> getRecommendBook(@Path("book_id") String id,
                                                          @Path("type") String type, @Path("chapter_id") String chapterId);


    /**
     * 获取书本详情
     */
    @GET("get/book-detail/{book_id}")
    Observable<HttpResult<BookDetailInfo>> getBookDeatilInfo(@Path("book_id") String bookId);

    /**
     * 获取我的作品列表
     */
    @GET("my/book/list/{page}/{size}/{status}")
    Observable<HttpResult<ListMyBook>> getMyBookList(@Path("page") String page,
                                                     @Path("size") String size, @Path("status") String status);

    /**
     * 获取历史记录列表
     */
    @GET("my/book/read-record/{page}/{size}")
    Observable<HttpResult<BookList>> getHistoryList(@Path("page") String page, @Path("size") String size);

    /**
     * 获取首页列表（按类型分类）
     *
     * @param type 类型
     */
    @GET("read/home/{type}/{page}/{size}")
    Observable<HttpResult<BookList>> getHomeList(@Path("type") String type,
                                                 @Path("page") String page, @Path("size") String size);

    /**
     * 获取类型列表
     */
    @GET("read/get-type/")
    Observable<HttpResult<List<HomePageType>>> getHomePageType();

    /**
     * Retrofit binds path values by name, not position, so the Java order (type, book_type, size,
     * page) differs from the URL order, where page comes before size; a caller must pass size
     * third and page fourth, or the two numbers land in each other's segment.
     */
    @GET("read/channel/{type}/{book_type}/{page}/{size}")
    Observable<HttpResult<BookList>> getChanelList(@Path("type") String type,
                                                   @Path("book_type") String book_type,
                                                   @Path("size") String size, @Path("page") String page);

    /**
     * 搜索书籍: books whose name or author matches the keyword, most read first.
     *
     * @param keyword 关键词
     */
    @POST("read/search/{page}/{size}")
    @FormUrlEncoded
    Observable<HttpResult<BookList>> searchBooks(@Field("keyword") String keyword,
                                                 @Path("page") String page, @Path("size") String size);

    /**-----------------------作者管理接口—-----------------------------*/

    /**
     * 创建章节
     *
     * @param bookId 书本ID
     * @param order  章节排序
     * @param content 章节内容: the chapter's lines as a JSON array
     */
    @POST("create/chapter")
    @FormUrlEncoded
    Observable<HttpResult<String>> createChapter(@Field("book_id") String bookId,
                                                 @Field("order") String order,
                                                 @Field("content") String content);

    /**
     * 删除章节
     */
    @POST("delete/chapter")
    @FormUrlEncoded
    Observable<HttpResult<String>> deleteChapter(@Field("book_id")
                                                          String bookId, @Field("chapter_id") String id);

    /**
     * 修改章节名称或排列顺序
     */
    @POST("update/chapter-content")
    @FormUrlEncoded
    Observable<HttpResult<String>> updateChapterContent(@Field("book_id")
                                                                String bookId, @Field("chapter_id") String chapterId,
                                                        @Field("order") String order, @Field("content") String content);

    /**
     * 获取书本章节列表
     */
    @GET("read/chapter/{book_id}")
    Observable<HttpResult<ChapterInfo>> getAllChapter(@Path("book_id") String bookId);

    /**
     * Sends book_id and chapter_id as form fields to pub/chapter, the same pair of fields
     * deleteChapter sends; the reply data is mapped as a plain String.
     */
    @POST("pub/chapter")
    @FormUrlEncoded
    Observable<HttpResult<String>> submitChapter(@Field("book_id")
                                                         String bookId, @Field("chapter_id") String chapterId);

    /**
     * The book state, content and role each travel as a single string form field, so any
     * structured value must be serialized to text before the call; the reply is mapped to MyBook.
     * saveDraft takes the same three fields and differs only in posting to create/draft.
     */
    @POST("create/book")
    @FormUrlEncoded
    Observable<HttpResult<MyBook>> saveContent(@Field("book") String bookState, @Field("content") String stringContent, @Field("role") String role);

    /**
     * With HttpResult<Object> the data part has no specific class, so the reply can be read
     * through the HttpResult wrapper only, not as a typed entity.
     */
    @POST("book/set-over")
    @FormUrlEncoded
    Observable<HttpResult<Object>> setOverBook(@Field("book_id")
                                                       String bookId);

    /**
     * 获取头像列表
     */
    @GET("book/get-role-avatar")
    Observable<HttpResult<List<AvatarType>>> getAvatarList();

    /**
     * The Java parameter names differ from the wire names: textTypeId is sent as protagonist_type
     * and imgUrl as role_avatar_img. book_id ties the new role to a book, and the reply is mapped
     * to Role.
     */
    @POST("create/role")
    @FormUrlEncoded
    Observable<HttpResult<Role>> createRole(@Field("role_name")
                                                    String roleName,@Field("protagonist_type") String textTypeId,
                                            @Field("role_avatar_img") String imgUrl,@Field("book_id") String bookId);

    /**
     * Unlike createRole, the editable values are nested under role, as role[role_name],
     * role[protagonist_type] and role[role_avatar_img] keys, while role_id stays a top-level
     * field; no book_id is sent.
     */
    @POST("update/role")
    @FormUrlEncoded
    Observable<HttpResult<Role>> updateRole(@Field("role_id")
                                                    String roleId,@Field("role[role_name]") String roleName,@Field("role[protagonist_type]") String textTypeId,@Field("role[role_avatar_img]") String imgUrl);

    /**
     * Deletes one of the user's roles. The server answers code 200 with no data.
     */
    @POST("delete/role")
    @FormUrlEncoded
    Observable<HttpResult<Object>> deleteRole(@Field("role_id") String roleId);

    /**
     * The reply uses the same MyBookDetail class as getRecommendBook, though this call takes only
     * the book id and reads from my/book/detail.
     */
    @GET("my/book/detail/{book_id}")
    Observable<HttpResult<MyBookDetail>> getMyBookDetail(@Path("book_id") String bookId);

    /**
     * Same fields and reply class as saveContent; only the target path, create/draft, differs, so
     * any change to one form's field names likely applies to both.
     */
    @POST("create/draft")
    @FormUrlEncoded
    Observable<HttpResult<MyBook>> saveDraft(@Field("book") String bookState, @Field("content") String stringContent, @Field("role") String role);

    /**
     * Sends only book_id to del/book; the data part is untyped Object, as with setOverBook.
     */
    @POST("del/book")
    @FormUrlEncoded
    Observable<HttpResult<Object>> deleteBook(@Field("book_id") String bookId);


    @POST("update/book-info")
    @FormUrlEncoded
    Observable<HttpResult<Object>> updateBook(@Field("book_id") String bookId,@Field("book_name") String bookName,@Field("book_type") String book_type,
                                              @Field("book_cover") String book_cover,
                                              @Field("description") String description);

    /**
     * Both type and id are placed into the path as given, and the reply is mapped to
     * ContentComment.
     */
    @GET("read/comment-praise/{type}/{id}")
    Observable<HttpResult<ContentComment>> getContentComment(@Path("type") String type,
                                                             @Path("id") String id);

    /**
     * 领取语音福袋
     *
     * @param data       加密的领取参数(LuckyParmas)
     * @param sound_text 识别出的文字
     */
    @POST("lucky-bag/catch")
    @FormUrlEncoded
    Observable<HttpResult<LuckyMoney>> catchLuckyBag(@Field("data") String data, @Field("book_id") String bookId,
                                                     @Field("chapter_id") String chapterId, @Field("content_id") String contentId,
                                                     @Field("sound_text") String soundText);

    /**
     * 福袋榜单
     */
    @GET("lucky-bag/ranking/{lucky_bag_id}")
    Observable<HttpResult<LuckyBagList>> getLuckyBagRanking(@Path("lucky_bag_id") String luckyBagId);

    /**
     * 引导页之后打开的书
     */
    @GET("guide/entry-book")
    Observable<HttpResult<Integer>> fetchEntryId();


}
