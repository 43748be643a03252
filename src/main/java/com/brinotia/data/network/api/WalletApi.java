package com.brinotia.data.network.api;

import com.brinotia.data.common.entity.ChangeCashEntity;
import com.brinotia.data.common.entity.HttpResult;
import com.brinotia.data.common.entity.MemberEntity;
import com.brinotia.data.common.entity.MyWallet;
import com.brinotia.data.common.entity.Sign;
import com.brinotia.data.common.entity.SignStatus;
import com.brinotia.data.common.entity.Task;
import com.brinotia.data.common.entity.TradeRecordResultEntity;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 钱包、金币兑换、每日任务与签到接口. The exchanges answer without data, so their success arrives as
 * the error "200".
 */
public interface WalletApi {

    /**
     * 我的金币与零钱
     */
    @GET("my/wallet")
    Observable<HttpResult<MyWallet>> getWallet();

    /**
     * 可用金币兑换的会员商品
     */
    @GET("product/member-list")
    Observable<HttpResult<List<MemberEntity>>> getMemberProducts();

    /**
     * 可用金币兑换的现金商品
     */
    @GET("product/cash-list")
    Observable<HttpResult<List<ChangeCashEntity>>> getCashProducts();

    /**
     * 金币兑换会员
     */
    @POST("exchange/member")
    @FormUrlEncoded
    Observable<HttpResult<Object>> exchangeMember(@Field("product_id") String productId);

    /**
     * 金币兑换现金
     */
    @POST("exchange/cash")
    @FormUrlEncoded
    Observable<HttpResult<Object>> exchangeCash(@Field("product_id") String productId);

    /**
     * 金币兑换记录
     */
    @GET("my/trade-record/{page}/{size}")
    Observable<HttpResult<TradeRecordResultEntity>> getTradeRecords(@Path("page") String page, @Path("size") String size);

    /**
     * 每日任务列表
     */
    @GET("task/list")
    Observable<HttpResult<List<Task>>> getTasks();

    /**
     * 今日签到状态
     */
    @GET("sign/status")
    Observable<HttpResult<SignStatus>> getSignStatus();

    /**
     * 签到
     */
    @POST("sign/in")
    Observable<HttpResult<Sign>> signIn();

    /**
     * 领取任务奖励，返回获得的金币数
     */
    @POST("task/receive")
    @FormUrlEncoded
    Observable<HttpResult<String>> receiveTask(@Field("key") String key);
}
