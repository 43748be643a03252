package com.sylelix.innocommon.pb;

import android.content.Context;

import com.sylelix.innocommon.core.InnoConfig;

import java.util.Map;

public class InnoCommon {

    public interface TkCallBack {
        void getTk(String str);
    }


    public static void init(Context tContext) {
        InnoConfig.init(tContext);
    }

    /**
     * 初始化sdk
     *
     * @param tContext 上下文
     * @param appId    应用Id
     * @param tk       用户标识
     * @param option   配置
     * @param callBack tk返回
     */
    public static void startInno(Context tContext, String appId, String tk, Option option, TkCallBack callBack) {
        InnoConfig.startInno(tContext, appId, tk, option, callBack);
    }


    public static void startInno(Context tContext, String appId, String tk, Option option) {
        InnoConfig.startInno(tContext, appId, tk, option, null);
    }

    /**
     * 启动SDK
     */
    public static void start() {
        InnoConfig.start();
    }

    /**
     * 停止SDK
     */
    public static void stop() {
        InnoConfig.stop();
    }

    /**
     * 获取设备特征Key
     *
     * @return key字符串
     */
    public static String getDeviceAc() {
        return InnoConfig.getDeviceAc();
    }

    /**
     * 获取配置
     *
     * @return 当前Sdk配置
     */
    public static Option getOption() {
        return InnoConfig.getOption();
    }


    /**
     * 自定义设置键值
     *
     * @param key   自定义key
     * @param value 值
     */
    public static void setValueMap(String key, Object value) {
        InnoConfig.setValueMap(key, value);
    }

    public static void changeValueMap(Map<String, Object> value) {
        InnoConfig.changeValueMap(value);
    }

    public static Map<String, Object> getValueMap() {
        return InnoConfig.getValueMap();
    }


    /**
     * 设置登录者ID
     *
     * @param id 登录者ID
     */
    public static void setMember_id(String id) {
        InnoConfig.setMemberId(id);
    }


    public static void commitAction(String action) {
        InnoConfig.commitAction(action);
    }


    /**
     * 自定义设置参数值
     *
     * @param params 自定义参数值
     */
    public static void setParam(String params) {
        InnoConfig.setParam(params);
    }


    /**
     * 事件
     *
     * @param id 事件Id
     */
    public static void event(String id) {
        event("", id);
    }


    /**
     * 自定义事件
     *
     * @param category 事件分类
     * @param id       事件id
     */
    public static void event(String category, String id) {
        InnoConfig.event(category, id);
    }


    /**
     * 计时事件开始
     *
     * @param id 计时事件ID
     */
    public static void beginTimeEvent(String id) {
        beginTimeEvent("", id);
    }

    /**
     * 自定义计时事件开始
     *
     * @param category 事件分类
     * @param id       计时事件id
     */
    public static void beginTimeEvent(String category, String id) {
        InnoConfig.beginTimeEvent(category, id);
    }


    /**
     * 计时事件结束
     *
     * @param id 事件id
     */
    public static void endTimeEvent(String id) {
        endTimeEvent("", id);
    }


    /**
     * 自定义计时事件结束
     *
     * @param category 事件分类
     * @param id       事件id
     */
    public static void endTimeEvent(String category, String id) {
        InnoConfig.endTimeEvent(category, id);
    }
}
