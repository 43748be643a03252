package com.brinotia.data.network.api;

import com.brinotia.data.common.entity.HttpResult;
import com.brinotia.data.common.entity.UpdateInfo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 数据上报接口
 */
public interface ReportedApi {

    /**
     * 上报用户合并埋点数据
     */
    @POST("reported/merge-user-record")
    @FormUrlEncoded
    Observable<HttpResult<Object>> reportMerge(@Field("time") String time,
                                               @Field("detail") String detail, @Field("type") String type,
                                               @Field("token") String token);
    /**
     * 上报内容被点击静态接口
     */
    @POST("reported/content/static-click")
    @FormUrlEncoded
    Observable<HttpResult<String>> reportContentClick(@Field("time") String time,
                                                      @Field("book_id") String book_id,@Field("num") String num,@Field("token") String token);

    /**
     * 上报作品被点击静态接口
     */
    @POST("reported/book/static-click")
    @FormUrlEncoded
    Observable<HttpResult<String>> reportBookClick(@Field("time") String time,
                                                   @Field("book_id") String book_id,@Field("num") String num,@Field("token") String token);

    /**
     * 内容分享上报接口
     */
    @POST("reported/chapter/share-record")
    @FormUrlEncoded
    Observable<HttpResult<String>> reportShareRecord(@Field("time") String time,
                                                     @Field("chapter_id") String chapter_id, @Field("token") String token);

    /**
     * 内容阅读记录上报接口
     */
    @POST("reported/content/read-record")
    @FormUrlEncoded
    Observable<HttpResult<String>> reportReadRecord(@Field("time") String time,
                                                    @Field("book_id") String book_id, @Field("chapter_id") String chapter_id,
                                                    @Field("content_id") String content_id, @Field("token") String token);


    /**
     * 版本检测接口
     */
    @GET("version/checking/android")
    Observable<HttpResult<UpdateInfo>> checkUpdate();



}
