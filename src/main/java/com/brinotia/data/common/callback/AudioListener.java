/*
 * Declares three callbacks with no default bodies, so every implementer supplies all of them.
 */
package com.brinotia.data.common.callback;

/**
 * Progress of loading an audio file: start, bytes loaded, and the local path when done.
 */
public interface AudioListener {

    void onProgress(long total, long current);

    void onStart();

    void onComplete(String path);
}
