/*
 * Runs one recording at a time through a singleton. startRecord opens an AudioRecord and a file,
 * and a worker thread copies audio into the file until the recording flag drops. stopRecord joins
 * the worker, judges the clip and posts the outcome. audioBytes and maxLevel are written by the
 * worker and read only after the join; recording is the handshake between the two threads.
 * stopRecord only halts capture, so destroyRecord (or stop) must follow to release the microphone.
 */
package com.brinotia.inextricable.modules.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.brinotia.inextricable.common.speech.VoiceRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records the microphone into a PCM file (8 kHz, 16-bit, mono: what AmrInputStream and speech
 * recognition take) on a thread of its own. The callback hears the tips, the volume and the
 * outcome of each recording on the main thread; a clip under a second, a silent one or a
 * cancelled one is dropped.
 */
public class AudioRecorder {

    private static final int SAMPLE_RATE = 8000;
    /**
     * 16-bit mono means two bytes per sample: 8000 × 2 = 16000 bytes for each second of audio.
     */
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    /** How long the outcome tip stays before the popup goes. */
    private static final long TIP_TIME = 1000;

    private static AudioRecorder instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The worker reads it when it starts, so a change takes effect from the next recording.
     */
    private int maxDuration = 60;
    /**
     * Read at each startRecord; every file is named after the start time in milliseconds, with a
     * .pcm suffix.
     */
    private String audioSavePath;
    /**
     * Must be set before startRecord, which calls it without a null check.
     */
    private AudioRecordCallback callback;

    private AudioRecord audioRecord;
    private Thread recordThread;
    private File audioFile;
    /**
     * volatile because stopRecord clears it on the caller's thread while the worker loops on it.
     */
    private volatile boolean recording;
    private volatile long audioBytes;
    private volatile int maxLevel;
    /**
     * Used only on the controlling thread; stopRecord copies it before posting the outcome.
     */
    private boolean willCancel;

    private AudioRecorder() {
    }

    /**
     * Every caller gets the same instance, whatever context it passes.
     */
    public static synchronized AudioRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    /**
     * @param seconds audio past this length is not kept
     */
    public void setMaxDuration(int seconds) {
        maxDuration = seconds;
    }

    /**
     * @param path the folder the clips go into
     */
    public void setAudioSavePath(String path) {
        audioSavePath = path;
    }

    public void setAudioRecordListener(AudioRecordCallback callback) {
        this.callback = callback;
    }

    public void startRecord() {
        // A second start while recording is ignored, so the running clip keeps its file and its
        // thread.
        if (recording) {
            return;
        }
        // At least 1600 bytes, a tenth of a second; a larger platform minimum makes each piece,
        // and so each volume update, longer.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), BYTES_PER_SECOND / 10);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        final File file = new File(audioSavePath, System.currentTimeMillis() + ".pcm");
        final byte[] buffer = new byte[bufferSize];
        audioRecord = record;
        audioFile = file;
        // The counters are reset before recording turns true, so the worker never sees the last
        // clip's values.
        audioBytes = 0;
        maxLevel = 0;
        willCancel = false;
        callback.initTipView();
        callback.setRecordingTipView();
        record.startRecording();
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 60 seconds, for example, gives 960000 bytes.
                long maxBytes = (long) maxDuration * BYTES_PER_SECOND;
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        while (recording) {
                            int n = record.read(buffer, 0, buffer.length);
                            // Reads go on past the limit so the microphone keeps draining and the
                            // loop still sees recording go false; nothing more is written.
                            if (n <= 0 || audioBytes >= maxBytes) {
                                continue;
                            }
                            // Cuts the last piece to the limit, so the file never grows beyond
                            // maxBytes; 1600 bytes read with 400 left writes 400.
                            n = (int) Math.min(n, maxBytes - audioBytes);
                            out.write(buffer, 0, n);
                            audioBytes += n;
                            final int level = level(buffer, n);
                            // Holds the loudest level of the whole clip; stopRecord treats 0 as
                            // silence.
                            maxLevel = Math.max(maxLevel, level);
                            // level is fixed per piece, so each posted update carries its own
                            // value even after the worker has moved on.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onAudioDBChanged(level);
                                }
                            });
                        }
                    } finally {
                        // Closed when the loop ends or a write fails, so once the join returns the
                        // file is complete.
                        out.close();
                    }
                } catch (IOException e) {
                    // A write failure ends the worker early, and the clip is judged on the bytes
                    // counted up to then.
                    e.printStackTrace();
                }
            }
        });
        recordThread.start();
        callback.onStartRecord();
    }

    /**
     * Ends the recording; the outcome reaches the callback after this returns.
     */
    public void stopRecord() {
        if (!recording) {
            return;
        }
        // Clearing the flag lets the worker leave its loop after its current read.
        recording = false;
        try {
            // Waiting for the worker makes audioBytes and maxLevel final before they are judged.
            // An interrupt ends the wait early, restores the thread's interrupt flag and judges
            // what has been counted so far.
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Only halts capture; the AudioRecord is kept until destroyRecord releases it.
        audioRecord.stop();
        final File file = audioFile;
        final boolean cancelled = willCancel;
        // Under 16000 bytes, one second, counts as too short. 24000 bytes gives seconds = 1 and is
        // kept.
        final boolean tooShort = audioBytes < BYTES_PER_SECOND;
        // A maxLevel of 0 means no sample reached 1311, the lowest value that scales to 1 in level
        // (1311 × 25 / 32768 = 1).
        final boolean silent = maxLevel == 0;
        final int seconds = (int) (audioBytes / BYTES_PER_SECOND);
        if (cancelled || tooShort || silent) {
            // A dropped clip loses its file here, before the outcome is posted; a cancelled clip's
            // callback then hears nothing but destroyTipView.
            file.delete();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (tooShort) {
                    callback.setAudioShortTipView();
                } else if (silent) {
                    callback.setVolumeLowTipView();
                } else {
                    Uri uri = Uri.fromFile(file);
                    // encode reads the whole file and turns it into Base64 on the main thread;
                    // onFinishWithSlk always comes before onFinish.
                    callback.onFinishWithSlk(uri, seconds, encode(file));
                    callback.onFinish(uri, seconds);
                }
            }
        });
        // Posted after every stop, cancelled or not, so the popup closes TIP_TIME after the
        // outcome tip.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.destroyTipView();
            }
        }, TIP_TIME);
    }

    /**
     * Lets go of the microphone after a recording.
     */
    public void destroyRecord() {
        // Skipped while recording, since the worker is still reading from this AudioRecord.
        if (audioRecord != null && !recording) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * From now on, stopping drops the clip.
     */
    public void willCancelRecord() {
        // Ignored outside a recording and when a cancel is already pending, so the tip changes
        // only when the state really switches.
        if (recording && !willCancel) {
            willCancel = true;
            callback.setCancelTipView();
        }
    }

    /**
     * Takes back willCancelRecord.
     */
    public void continueRecord() {
        if (recording && willCancel) {
            willCancel = false;
            callback.setRecordingTipView();
        }
    }

    /**
     * Drops a recording in progress and lets go of the microphone.
     */
    public void stop() {
        if (recording) {
            // Marks the clip as cancelled first, so stopRecord deletes its file and posts no
            // outcome.
            willCancel = true;
            stopRecord();
        }
        destroyRecord();
    }

    /**
     * The loudest sample of the 16-bit little-endian audio, scaled to 0..24.
     */
    private static int level(byte[] audio, int length) {
        int peak = 0;
        // Samples are two bytes with the low byte first; an odd byte at the end is skipped.
        for (int i = 0; i + 1 < length; i += 2) {
            // The high byte keeps its sign through the shift and the short cast, so the bytes
            // 0x00, 0x80 give -32768, whose absolute value 32768 is the largest.
            peak = Math.max(peak, Math.abs((short) ((audio[i] & 0xff) | (audio[i + 1] << 8))));
        }
        // Scales the peak to 0..25 and caps it at 24: 16384 gives 12, and 32768 would give 25,
        // which is capped to 24.
        return Math.min(24, peak * 25 / 32768);
    }

    private static String encode(File file) {
        try {
            return Base64.encodeToString(VoiceRecognizer.read(file), Base64.NO_WRAP);
        } catch (IOException e) {
            // Returns an empty string instead of throwing, so onFinishWithSlk and onFinish are
            // still called.
            return "";
        }
    }
}
