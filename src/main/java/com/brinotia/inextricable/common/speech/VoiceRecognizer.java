/*
 * Reads the whole clip into memory, feeds it to an iFlytek cloud recognizer as outside audio, and
 * ends the input at once, so the result comes through the SDK callbacks after recognize returns.
 * The JSON of each onResult is cut down to its words and appended to the builder text, and the
 * last result hands the joined text to listener. If the file cannot be read, the error is posted
 * through mainHandler and no recognizer is created. All recognitions on one instance share the
 * builder, which is cleared at each start.
 */
package com.brinotia.inextricable.common.speech;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brinotia.data.BaseRxActivity;
import com.brinotia.inextricable.common.listener.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a recorded clip into text with iFlytek dictation: the file's audio is written into a
 * recognition session, and the listener hears the whole text, or why there is none, on the main
 * thread.
 */
public class VoiceRecognizer {

    /**
     * Used only for the read-failure path; the SDK callbacks go to the listener directly.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Collects the words of every partial result of the current recognition.
     */
    private final StringBuilder text = new StringBuilder();
    /**
     * Read when a callback fires, so setListener may come before or after recognize; if it is
     * null, results and errors are not reported.
     */
    private RecognizerListener listener;

    /**
     * @param path        the clip
     * @param seconds     its length; dictation needs only the audio
     * @param defaultText what the caller sends along with the clip; dictation needs only the audio
     */
    public void recognize(String path, int seconds, String defaultText) {
        final byte[] audio;
        try {
            // The clip is read in full before any session starts, so a missing or unreadable file
            // ends the call here.
            audio = read(new File(path));
        } catch (IOException e) {
            // Posted, not called directly, so the error reaches the listener on the main thread
            // after recognize has returned.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError("读取录音失败");
                    }
                }
            });
            return;
        }
        // The context comes from BaseRxActivity; the null is the optional init listener of
        // createRecognizer.
        SpeechRecognizer recognizer = SpeechRecognizer.createRecognizer(BaseRxActivity.getMContext(), null);
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // parse expects results in the JSON form.
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        // the audio comes from writeAudio, not from the microphone; no punctuation in the text
        recognizer.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");
        recognizer.setParameter(SpeechConstant.ASR_PTT, "0");
        // Clears the words of the previous recognition before the new results can arrive.
        text.setLength(0);
        recognizer.startListening(new com.iflytek.cloud.RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                // Partial results arrive in order, so appending rebuilds the whole text; results
                // holding "to" and then "day" give "today" when the last one arrives.
                text.append(parse(results.getResultString()));
                // Only the last result is reported, so the listener gets one call with the full
                // text rather than one call per piece.
                if (isLast && listener != null) {
                    listener.onSuccess(text.toString());
                }
            }

            @Override
            public void onError(SpeechError error) {
                if (listener != null) {
                    // Passes on the SDK's readable description of the failure; the listener gets
                    // no onSuccess for this session.
                    listener.onError(error.getPlainDescription(true));
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
        // The whole clip goes in as one write, and stopListening right after it tells the session
        // that no more audio follows.
        recognizer.writeAudio(audio, 0, audio.length);
        recognizer.stopListening();
    }

    public void setListener(RecognizerListener listener) {
        this.listener = listener;
    }

    /**
     * The dictation JSON's words: the first candidate of every "ws" entry.
     */
    private static String parse(String json) {
        StringBuilder words = new StringBuilder();
        try {
            // The expected shape is {"ws":[{"cw":[{"w":...},...]},...]}. Each ws entry is one word
            // slot and cw holds its candidates, of which only the first is kept.
            JSONArray ws = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < ws.length(); i++) {
                words.append(ws.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return words.toString();
    }

    /**
     * AudioRecorder also uses this to read a finished clip for Base64. An IOException from opening
     * or reading the file goes to the caller.
     */
    public static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The array is sized from the file's length, so the whole file comes back as one
            // array.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // read may return fewer bytes than asked for, so the loop runs until the array is full
            // or the stream ends; on an early end the rest of the array stays zero.
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }
}
