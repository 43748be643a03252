/*
 * Sums the bytes of a folder tree and turns a byte count into text with a unit, for showing how
 * much a cache takes.
 */
package com.brinotia.inextricable.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * Sizes of cache folders, as the settings screen shows them.
 */
public class ClearData {

    /**
     * Total size in bytes of the files under dir (0 for a missing folder).
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Sub-folders recurse: with a/b/c.txt of 300 bytes and a/d.txt of 200 bytes, a
                // gives 500. A null listFiles, as for an unreadable folder, adds nothing.
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * Bytes as text with two decimals: "0.00KB" … "1.50MB", "2.00GB".
     */
    public static String getFormatSize(double size) {
        // Picks the first unit where the value drops below 1024: 1536 bytes is "1.50KB" and
        // 1572864 bytes is "1.50MB". Anything under 1 KB still shows in KB, so 512 bytes is
        // "0.50KB".
        double kiloByte = size / 1024;
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            return format(gigaByte) + "GB";
        }
        return format(teraByte) + "TB";
    }

    private static String format(double value) {
        // Going through Double.toString rounds the decimal text that would print, so 1.005 becomes
        // 1.01 instead of being pulled down by its binary value.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
