/*
 * Keeps one MediaPlayer for the whole app in a singleton created on first use. startPlay first
 * ends any clip that is playing, so its listener hears onStop. Every end of a clip (completion,
 * stopPlay or a failed start) releases the player and clears the uri and listener before it calls
 * the old listener, so a callback may start the next clip straight away.
 */
package com.brinotia.inextricable.modules.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one clip at a time: starting another stops the one playing.
 */
public class AudioPlayer {

    private static AudioPlayer instance;

    private MediaPlayer mediaPlayer;
    private Uri playingUri;
    private AudioPlaybackListener listener;

    private AudioPlayer() {
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void startPlay(Context context, Uri uri, AudioPlaybackListener playbackListener) {
        stopPlay();
        listener = playbackListener;
        playingUri = uri;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Copied before release clears the fields, so the callback still gets the finished
                // clip's listener and uri, and a startPlay made inside onComplete is not undone.
                AudioPlaybackListener done = listener;
                Uri doneUri = playingUri;
                release();
                if (done != null) {
                    done.onComplete(doneUri);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(context, uri);
            // prepare is synchronous, so startPlay blocks the calling thread until the source is
            // ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Releases the failed player through stopPlay, so the new listener hears onStop
            // without a prior onStart.
            stopPlay();
            return;
        }
        if (listener != null) {
            listener.onStart(uri);
            // getDuration is read after start, in milliseconds.
            listener.onDuration(mediaPlayer.getDuration());
        }
    }

    /**
     * Stops the clip playing, if any; its listener hears onStop.
     */
    public void stopPlay() {
        if (mediaPlayer == null) {
            return;
        }
        AudioPlaybackListener stopped = listener;
        Uri stoppedUri = playingUri;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        release();
        if (stopped != null) {
            stopped.onStop(stoppedUri);
        }
    }

    /**
     * Keeps the player and its listener; this class has no resume, and a later startPlay or
     * stopPlay still releases the player.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void release() {
        mediaPlayer.release();
        mediaPlayer = null;
        playingUri = null;
        listener = null;
    }
}
