/*
 * Streams an OkHttp response body into one fixed file in the app's external downloads folder,
 * creating the folder first, and reports progress to an optional listener. Both streams are closed
 * on every path, and the finish callback fires only after a write that threw no IOException.
 */
package com.brinotia.data.common;

import android.content.Context;
import android.os.Environment;

import com.brinotia.data.common.callback.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Saves a downloaded APK where AppUtils.installApk looks for it.
 */
public class DownLoadManager {

    private static final String APK_NAME = "youdu.apk";

    /**
     * Writes the body to getExternalFilesDir(DIRECTORY_DOWNLOADS)/youdu.apk, reporting
     * update(read, count) after each chunk and downloadFinish() once the file is complete.
     * Returns false (and reports nothing more) when writing fails.
     */
    public static boolean writeResponseBodyToDisk(Context context, ResponseBody body,
                                                  DownloadProgressListener listener) {
        File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The parent folder is created when missing, since FileOutputStream fails on a folder
            // that does not exist.
            File dir = apkFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            byte[] buffer = new byte[4096];
            // OkHttp gives -1 when the length is unknown, and that value reaches update unchanged.
            long count = body.contentLength();
            long read = 0;
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(apkFile);
            int len;
            // Each read returns up to 4096 bytes, so a 10000-byte body gives at least three
            // updates, the last being update(10000, 10000).
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                read += len;
                if (listener != null) {
                    listener.update(read, count);
                }
            }
            outputStream.flush();
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ignored) {
            }
        }
        // Reached only when no IOException escaped the copy loop; errors from close are swallowed
        // above and do not stop this.
        if (listener != null) {
            listener.downloadFinish();
        }
        return true;
    }
}
