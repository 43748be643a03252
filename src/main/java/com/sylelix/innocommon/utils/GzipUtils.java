/*
 * Gzips a byte array, or the default-charset bytes of a string when no array is given, and returns
 * the compressed bytes after logging their length.
 */
package com.sylelix.innocommon.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    public static byte[] compress(String str) {
        return compress(str,null);
    }


    /**
     * Returns null only when both inputs are null or empty; a non-null data array wins over str.
     * close() writes the gzip trailer, so the bytes are taken only after it.
     */
    public static byte[] compress(String str,byte[] data) {
        if ((data == null || data.length == 0) && (str == null || str.length() == 0)) {
            return null;
        }
        if(data == null) {
            data = str.getBytes();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        byte[] res = out.toByteArray();
        CommonUtils.logWarning("压缩后:  "+res.length);
        return res;
    }

}
