/*
 * Downloads a file from a URL through ApiWrapper and hands the response body to
 * DownLoadManager.writeResponseBodyToDisk. That call receives the progress listener for the
 * success path. On a network error, the listener is only told that the download finished.
 */
package com.brinotia.inextricable.utils;

import android.content.Context;

import com.brinotia.data.common.DownLoadManager;
import com.brinotia.data.common.callback.DownloadProgressListener;
import com.brinotia.data.network.ApiWrapper;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

public class DownloadManager {

    public static void downloadApk(Context context, String url, DownloadProgressListener downloadProgressListener) {
        ApiWrapper.getInstance().download(url)
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody downloadResponseBody) throws Exception {
                        DownLoadManager.writeResponseBodyToDisk(context, downloadResponseBody, downloadProgressListener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path reports downloadFinish only, so the listener cannot tell
                        // a failure from success here.
                        downloadProgressListener.downloadFinish();
                    }
                });
    }
}
