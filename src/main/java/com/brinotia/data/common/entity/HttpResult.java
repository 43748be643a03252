/*
 * Read-only envelope whose type parameter is the payload of each call, for example
 * HttpResult<Login> or HttpResult<BookList>. The getters return the parsed values unchanged.
 */
package com.brinotia.data.common.entity;

/**
 * Envelope of every backend answer: {"code":200,"msg":"...","data":...}. Gson fills the fields by
 * name; code 200 (ResultConfig.SUCCESS) means success, data is null for calls that return nothing.
 */
public class HttpResult<T> {

    private int code;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
