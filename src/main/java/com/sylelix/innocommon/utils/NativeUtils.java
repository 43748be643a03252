package com.sylelix.innocommon.utils;

import java.io.IOException;

public class NativeUtils {

    static {
        try {
            System.loadLibrary("InnoCommonSo");
        } catch (Throwable e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * 调用本地方法保存内容
     * @param content 待保存字符串
     */
    public static void persist(String content) {
        try {
            save(content);
        } catch (Throwable e) {
            CommonUtils.handleException(e);
        }
    }

    public static byte[] encodeData(String content, int code) throws IOException {
        try {
            return encode(content, code);
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }

    public static String signData(byte[] data, String salt, String key) {

        try {
            return sign(data, salt, key);
        } catch (Throwable e) {
            CommonUtils.handleException(e);
        }
        return "";
    }


    public static String getUuid() {
        try {
            return getuuid(CommonUtils.generateUuid());
        } catch (Throwable e) {
            CommonUtils.handleException(e);
        }
        return CommonUtils.generateUuid();
    }

    private static native String save(String content);

    private static native byte[] encode(String content, int code);

    private static native String sign(byte[] data, String salt, String tk);

    private static native String getuuid(String uuid);

}
