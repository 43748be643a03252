/*
 * AudioRecorder calls these in a fixed order. At the start it calls initTipView,
 * setRecordingTipView and onStartRecord, then onAudioDBChanged for each piece of audio.
 * setCancelTipView and setRecordingTipView follow as cancelling is switched on and off. At the end
 * comes one outcome, either a tip or onFinishWithSlk followed by onFinish, and destroyTipView a
 * second later.
 */
package com.brinotia.inextricable.modules.audio;

import android.net.Uri;

/**
 * What AudioRecorder tells the record button, on the main thread: the tip popup's states, the
 * volume while recording, and the finished clip.
 */
public interface AudioRecordCallback {

    /** Recording starts: show the tip popup. */
    void initTipView();

    /** Seconds left before the longest recording. */
    void setTimeoutTipView(int time);

    /**
     * Also called when a pending cancel is taken back.
     */
    void setRecordingTipView();

    /**
     * @param voiceValue the loudest sample of the last piece of audio, 0 (silence) to 24 (full scale)
     */
    void onAudioDBChanged(int voiceValue);

    /** The clip was under a second and is dropped. */
    void setAudioShortTipView();

    /** Letting go now drops the clip. */
    void setCancelTipView();

    /** The popup's time is over. */
    void destroyTipView();

    /**
     * Called after the recording thread has been started.
     */
    void onStartRecord();

    /** The clip held nothing above silence and is dropped. */
    void setVolumeLowTipView();

    /**
     * @param uri      the clip: 8 kHz 16-bit mono PCM
     * @param duration its whole seconds
     * @param slk      the clip's bytes as Base64 text, the form the server takes it in
     */
    void onFinishWithSlk(Uri uri, int duration, String slk);

    void onFinish(Uri uri, int duration);
}
