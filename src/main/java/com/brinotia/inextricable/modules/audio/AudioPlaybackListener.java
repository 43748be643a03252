/*
 * Lets a caller follow one AudioPlayer playback: onStart and then onDuration once it is playing,
 * and at its end either onStop or onComplete. A clip that fails to start gets only onStop.
 */
package com.brinotia.inextricable.modules.audio;

import android.net.Uri;

/**
 * The course of one playback by AudioPlayer, on the main thread.
 */
public interface AudioPlaybackListener {

    void onStart(Uri uri);

    /** Stopped before its end (or it could not be played). */
    void onStop(Uri uri);

    /** Played to its end. */
    void onComplete(Uri uri);

    /**
     * @param duration the clip's length in milliseconds
     */
    void onDuration(int duration);
}
