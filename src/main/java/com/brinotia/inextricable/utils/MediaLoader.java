/*
 * Downloads a URL into a cache file named by the URL's MD5, on a new thread for each call, and
 * reports back through the listener via a main-looper Handler. A file already on disk goes
 * straight to onComplete without onStart. Otherwise the order is onStart, any number of onProgress
 * calls, then one onComplete. Data is written under a ".part" name and renamed only once the whole
 * body has arrived, so a file under the final name is always complete.
 */
package com.brinotia.inextricable.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinotia.data.common.callback.AudioListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches media into the app's cache, each URL once. The listener hears the start, the progress
 * and the local path (null when the fetch failed) on the main thread.
 */
public class MediaLoader {

    /**
     * One client shared by all loads, so its connection pool and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadAudio(Context context, final String url, final AudioListener listener) {
        // The extension comes from the last path segment: ".../voice/a1.mp3" keeps ".mp3", and a
        // segment with no dot gets none.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        final File file = new File(new File(context.getCacheDir(), "audio"),
                MD5Util.getMD5(url) + (dot < 0 ? "" : name.substring(dot)));
        if (file.exists()) {
            // Posted like every other callback, so onComplete never runs inside loadAudio itself.
            complete(listener, file.getPath());
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".part");
                try {
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        // A failed status goes to the same catch as a network error, which deletes
                        // the partial file and reports null.
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    // OkHttp gives -1 when the length is unknown, and onProgress then carries -1
                    // as its total.
                    final long total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        long read = 0;
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            read += n;
                            final long current = read;
                            // One post per buffer read, of up to 8192 bytes. current is copied
                            // into a final local so each Runnable keeps its own count.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(total, current);
                                }
                            });
                        }
                    } finally {
                        out.close();
                        // Closing the response also closes the body stream that was being read.
                        response.close();
                    }
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot keep " + file);
                    }
                    complete(listener, file.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    part.delete();
                    complete(listener, null);
                }
            }
        }).start();
    }

    private static void complete(final AudioListener listener, final String path) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(path);
            }
        });
    }
}
