/*
 * A tappable voice-message view that plays audio from a URL and counts its seconds down while it
 * plays. A tap clears any local file and asks MediaLoader to fetch the URL. MediaLoader's
 * onComplete supplies a local path, which becomes the file Uri, and startPlayback hands that Uri
 * to the shared AudioPlayer. Player callbacks drive the icon animation and the playing flag.
 * onDuration starts a once-a-second countdown run by countdownRunnable and handler, with
 * durationView's tag holding the seconds left.
 */
package com.brinotia.inextricable.modules.audio.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.data.common.callback.AudioListener;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.audio.AudioPlaybackListener;
import com.brinotia.inextricable.modules.audio.AudioPlayer;
import com.brinotia.inextricable.utils.MediaLoader;

import java.io.File;

/**
 * 语音消息中 语音播放View
 */
public class AudioPlayView extends LinearLayout implements View.OnClickListener, AudioListener {


    private TextView durationView;
    private Uri audioUri;
    private int duration;
    private String audioUrl;
    private boolean playing;
    /**
     * Starts empty, so the stop branch in onClick cannot match before a first download has begun.
     */
    private String currentUrl = "";


    public AudioPlayView(Context context) {
        this(context, null);
    }

    public AudioPlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = inflate(context, R.layout.view_audio_play, null);
        addView(view);

        durationView = findViewById(R.id.tv_duration);
        setOnClickListener(this);
    }

    /**
     * 设置播放的音频的地址
     *
     * @param url
     */
    public void setAudioUrl(@NonNull String url) {

        this.audioUrl = url;

    }

    public void setAudioPath(@NonNull String path) {
        File file = new File(path);
        if (file.exists()) {
            audioUri = Uri.fromFile(file);
        } else {
            audioUri = null;
        }

    }

    @Override
    public void onClick(View v) {
        // Clearing the Uri sends every tap through the download path in startPlayback, even after
        // setAudioPath.
        audioUri = null;
        // A second tap on the same URL while it plays stops it; any other case starts playback
        // again.
        if (playing && currentUrl.equals(audioUrl)) {
            AudioPlayer.getInstance().stopPlay();
        } else {
            startPlayback();
        }

    }

    private void startPlayback() {

        // Without a local file, the URL is only loaded here. Playback resumes from onComplete,
        // which sets the path and calls back into this method.
        if (audioUri == null) {
            if (audioUrl != null) {
                loadAudio(audioUrl);
                currentUrl = audioUrl;
            }
            return;
        }

        //重新播放，取消前一个音频播放
        AudioPlayer.getInstance().stopPlay();

        final ImageView audioIcon = findViewById(R.id.ivAudio);
        AudioPlayer.getInstance().startPlay(getContext(), audioUri, new AudioPlaybackListener() {

            @Override
            public void onStart(Uri uri) {
                // The playing flag follows the icon: it changes only when the icon's background is
                // an AnimationDrawable.
                if (audioIcon != null && audioIcon.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable anim = (AnimationDrawable) audioIcon.getBackground();
                    anim.start();
                    playing = true;
                }
            }

            @Override
            public void onStop(Uri uri) {
                if (audioIcon != null && audioIcon.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable anim = (AnimationDrawable) audioIcon.getBackground();
                    anim.stop();
                    anim.selectDrawable(0);
                    // Only a stop resets the countdown; after onComplete the countdown keeps
                    // ticking until it reaches zero.
                    stopCountdown();
                    playing = false;
                }
            }

            @Override
            public void onComplete(Uri uri) {
                if (audioIcon != null && audioIcon.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable anim = (AnimationDrawable) audioIcon.getBackground();
                    anim.stop();
                    anim.selectDrawable(0);
                    playing = false;
                }
            }

            @Override
            public void onDuration(int duration) {
                showDuration(duration);
                startCountdown();
            }
        });
    }

    private void stopCountdown() {
        if (handler != null && countdownRunnable != null) {
            showDuration(duration);
            handler.removeCallbacks(countdownRunnable);
        }
    }

    private void startCountdown() {
        handler.postDelayed(countdownRunnable, 1000);
    }

    private void showDuration(int duration) {
        this.duration = duration;
        if (durationView != null) {
            // Milliseconds become whole seconds, so 3500 shows as 3". The text is set through post
            // so it runs on the UI thread, while the tag is set directly and seeds the countdown.
            int second = duration / 1000;
            durationView.post(new Runnable() {
                @Override
                public void run() {
                    durationView.setText(second + "\"");
                }
            });

            durationView.setTag(second);
        }

    }


    public void setSoundTime(String second) {

        // Null clears the label at once; any other string is shown with the seconds mark, and the
        // countdown tag is left as it was.
        if (second == null) {
            durationView.setText("");
        } else {
            durationView.post(new Runnable() {
                @Override
                public void run() {
                    durationView.setText(second + "\"");

                }
            });
        }
    }

    @Override
    public void onProgress(long total, long current) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(String path) {
        if (path != null) {
            setAudioPath(path);
            startPlayback();
        }

    }

    /**
     * Ticks once a second from the tag. With 3000 ms the label shows 2", 1", 0", and on the fourth
     * tick it is reset to 3" and the ticking stops.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            int time = (int) durationView.getTag();
            if (time < 1) {
                showDuration(duration);
                handler.removeCallbacks(countdownRunnable);
            } else {
                // The new value goes through handler, whose handleMessage writes both the text and
                // the tag, so the next tick reads it.
                handler.sendEmptyMessage(time - 1);
                handler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    private void loadAudio(String url) {
        MediaLoader.loadAudio(getContext(), url, this);
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            durationView.setText(msg.what + "\"");
            durationView.setTag(msg.what);
        }
    };
}
