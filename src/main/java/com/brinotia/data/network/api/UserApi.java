/*
 * Retrofit interface for account and social calls: login by phone code or by an open_id on
 * login/wx, fetching and checking verification codes, binding a phone, uploading, praising content
 * and authors, and reading the current user's info. It also follows and unfollows authors and
 * books, and lists followers, followed authors and praise, comment and follow notifications, each
 * paged by page and size path segments. Further calls send feedback, update profile fields and
 * read or raise intimacy for a book and star id pair. Each method returns an Observable of
 * HttpResult around the typed data; for updateUser every map entry becomes a form field, so the
 * map keys are the wire names.
 */
package com.brinotia.data.network.api;

import com.brinotia.data.common.entity.AuthorInfo;
import com.brinotia.data.common.entity.FansList;
import com.brinotia.data.common.entity.HttpResult;
import com.brinotia.data.common.entity.IntimacyDetail;
import com.brinotia.data.common.entity.Login;
import com.brinotia.data.common.entity.MsgAttentionData;
import com.brinotia.data.common.entity.MsgCommentData;
import com.brinotia.data.common.entity.MsgLikeData;
import com.brinotia.data.common.entity.MyInfo;
import com.brinotia.data.common.entity.UpIntimacy;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserApi {
    /**
     * 手机号登录
     */
    @FormUrlEncoded
    @POST("login/tel")
    Observable<HttpResult<Login>> loginTel(@Field("tel") String tel, @Field("tel_code") String tel_code);

    /**
     * 微信登录
     */
    @POST("login/wx")
    @FormUrlEncoded
    Observable<HttpResult<Login>> loginWhitWX(@Field("open_id") String open_id, @Field("averImage") String averImage, @Field("name") String name);

    /**
     * 获取验证码
     *
     * @param tel 电话号码
     */
    @GET("login/get-code/{tel}")
    Observable<HttpResult<String>> getCode(@Path("tel") String tel);


    /**
     * Because the request is form-encoded, the file travels as a plain string field rather than a
     * multipart part. Whatever is passed must therefore already be text. The third argument fileType
     * is sent as file_type.
     */
    @POST("upload")
    @FormUrlEncoded
    Observable<HttpResult<String>> uploadFile(@Field("file") String file, @Field("file_name") String fileName, @Field("file_type") String fileType);

    /**
     * 点赞接口
     */
    @POST("praise")
    @FormUrlEncoded
    Observable<HttpResult<Object>> praise(@Field("content_id") String content_id,
                                          @Field("book_id") String book_id,
                                          @Field("chapter_id") String chapter_id
    );

    /**
     * 我的页面
     */
    @GET("my/info")
    Observable<HttpResult<MyInfo>> getUserInfo();



    /**
     * Sends the author's uid to attention; the data part is untyped Object, so only the HttpResult
     * wrapper carries the outcome.
     */
    @POST("attention")
    @FormUrlEncoded
    Observable<HttpResult<Object>> attentionAuthor(@Field("uid") String uid);

    /**
     * Mirrors attentionAuthor: the same single uid field, posted to cancel-attention instead, with
     * the same untyped reply.
     */
    @POST("cancel-attention")
    @FormUrlEncoded
    Observable<HttpResult<Object>> cancelAttentionAuthor(@Field("uid") String uid);

    /**
     * Follows a book; its id is sent as book_id.
     */
    @POST("attention-book")
    @FormUrlEncoded
    Observable<HttpResult<Object>> attentionBook(@Field("book_id") String bookId);

    /**
     * As with attentionBook, the book id is sent as book_id.
     */
    @POST("cancel-attention-book")
    @FormUrlEncoded
    Observable<HttpResult<Object>> cancelAttentionBook(@Field("book_id") String bookId);

    /**
     * Takes the same uid field as the follow calls, but unlike praise, whose data is Object, this
     * reply's data is mapped as a String.
     */
    @POST("praise-author")
    @FormUrlEncoded
    Observable<HttpResult<String>> praiseAuthor(@Field("uid") String uid);


    /**
     * 作者信息
     */
    @GET("get/author/{book_id}")
    Observable<HttpResult<AuthorInfo>> getAuthorByBook(@Path("book_id") String bookId);

    /**
     * Returns the same AuthorInfo class as getAuthorByBook, but looks the author up by user id in
     * the path rather than by a book id.
     */
    @GET("author/info/{uid}")
    Observable<HttpResult<AuthorInfo>> getAuthorByUid(@Path("uid") String uid);

    /**
     * 我的关注作者列表
     */
    @GET("my/attention-list/{page}/{size}")
    Observable<HttpResult<FansList>> getMyAttentionList(@Path("page") String page, @Path("size") String size);

    /**
     * 我的粉丝列表
     */
    @GET("my/fans-list/{page}/{size}")
    Observable<HttpResult<FansList>> getMyFansList(@Path("page") String page, @Path("size") String size);

    /**
     * 他人的关注作者列表
     */
    @GET("user/attention-list/{uid}/{page}/{size}")
    Observable<HttpResult<FansList>> getOtherAttentionList(@Path("uid") String uid, @Path("page") String page, @Path("size") String size);

    /**
     * 他人的粉丝列表
     */
    @GET("user/fans-list/{uid}/{page}/{size}")
    Observable<HttpResult<FansList>> getOtherFansList(@Path("uid") String uid, @Path("page") String page, @Path("size") String size);

    /**
     * 意见反馈
     */
    @POST("activity/my-protagonist-suggest")
    @FormUrlEncoded
    Observable<HttpResult<Object>> postFeedback(@Field("content") String content,
                                                @Field("source") String source,
                                                @Field("img[]") String img);

    /**
     * 绑定手机号
     */
    @POST("my/update-tel")
    @FormUrlEncoded
    Observable<HttpResult<String>> bindPhone(@Field("tel") String tel, @Field("code") String code);


    /**
     * 校验验证码
     */
    @POST("check/tel-code")
    @FormUrlEncoded
    Observable<HttpResult<String>> checkCode(@Field("tel") String tel, @Field("code") String code);

    /**
     * 更新我的个人信息
     */
    @POST("my/update-info")
    @FormUrlEncoded
    Observable<HttpResult<String>> updateUser(@FieldMap Map<String, String> param);
    /**
     * 赞的通知列表
     */
    @GET("my/praise-message-list/{page}/{size}")
    Observable<HttpResult<MsgLikeData>> getMsgPraiseList(@Path("page") String page, @Path("size") String size);

    /**
     * 评论通知列表
     */
    @GET("my/comment-message-list/{page}/{size}")
    Observable<HttpResult<MsgCommentData>> getMsgCommentList(@Path("page") String page, @Path("size") String size);


    /**
     * 关注通知列表
     */
    @GET("my/attention-message-list/{page}/{size}")
    Observable<HttpResult<MsgAttentionData>> getMsgAttentionList(@Path("page") String page, @Path("size") String size);

    /**
     * 和爱豆的亲密度
     */
    @GET("intimacy/detail/{book_id}/{star_id}")
    Observable<HttpResult<IntimacyDetail>> getIntimacy(@Path("book_id") String bookId, @Path("star_id") String starId);

    /**
     * 提升亲密度
     *
     * @param type 提升方式, "6" 金币
     */
    @POST("intimacy/up")
    @FormUrlEncoded
    Observable<HttpResult<UpIntimacy>> upgradeIntimacy(@Field("book_id") String bookId, @Field("type") String type);
}
