// Stand-in for iFlytek MSC's SpeechRecognizer (com.iflytek.cloud): dictation of audio the caller writes in; the recognised text is set by a test, since the service is not reached.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static SpeechRecognizer recognizer;
    private static String resultText;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Parameters are stored but never read, so result_type, language and accent change nothing
     * here and the result is always the JSON below; the real recognizer also returns plain text or
     * XML when result_type asks for it.
     */
    private final Map<String, String> parameters = new HashMap<String, String>();
    private RecognizerListener listener;
    private boolean listening;
    private int audioBytes;

    private SpeechRecognizer() {
    }

    /**
     * The one recognizer; the init listener hears SUCCESS on the main thread.
     */
    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        if (initListener != null) {
            recognizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    /**
     * Keys are the {@link SpeechConstant} names; a null value removes the key.
     */
    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * Opens a session; the listener hears onBeginOfSpeech on the main thread.
     */
    public int startListening(final RecognizerListener recognizerListener) {
        listener = recognizerListener;
        listening = true;
        audioBytes = 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recognizerListener != null) {
                    recognizerListener.onBeginOfSpeech();
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    /**
     * Feeds audio to the open session.
     */
    public int writeAudio(byte[] buffer, int offset, int length) {
        if (!listening) {
            return ErrorCode.MSP_ERROR_NO_DATA;
        }
        // Only the byte count is kept and the audio is never recognised: any nonzero amount yields
        // the text from setResultText, where the real recognizer transcribes the audio.
        audioBytes += length;
        return ErrorCode.SUCCESS;
    }

    /**
     * Ends the audio; on the main thread the listener hears onEndOfSpeech, then onResult (last)
     * with the text set by {@link #setResultText(String)}, or onError when no audio was written
     * or no text is set.
     */
    public void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        final RecognizerListener sessionListener = listener;
        final String text = audioBytes > 0 ? resultText : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sessionListener == null) {
                    return;
                }
                sessionListener.onEndOfSpeech();
                if (text == null || text.isEmpty()) {
                    sessionListener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦"));
                } else {
                    sessionListener.onResult(new RecognizerResult(toResultJson(text)), true);
                }
            }
        });
    }

    /**
     * Drops the session without a result.
     */
    public void cancel() {
        listening = false;
        listener = null;
    }

    public boolean destroy() {
        cancel();
        synchronized (SpeechRecognizer.class) {
            if (recognizer == this) {
                recognizer = null;
            }
        }
        return true;
    }

    /**
     * The dictation result shape: one "ws" word entry per character, each with one candidate "w".
     */
    private static String toResultJson(String text) {
        try {
            JSONArray ws = new JSONArray();
            // Each character gets its own ws entry, while the real service puts the characters of
            // one word in a single entry.
            for (int i = 0; i < text.length(); ) {
                int end = text.offsetByCodePoints(i, 1);
                JSONObject cw = new JSONObject();
                cw.put("sc", 0);
                cw.put("w", text.substring(i, end));
                JSONObject word = new JSONObject();
                word.put("bg", 0);
                word.put("cw", new JSONArray().put(cw));
                ws.put(word);
                i = end;
            }
            JSONObject result = new JSONObject();
            result.put("sn", 1);
            result.put("ls", true);
            result.put("bg", 0);
            result.put("ed", 0);
            result.put("ws", ws);
            return result.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test hook: the text the next session recognises; null makes it fail. */
    public static void setResultText(String text) {
        resultText = text;
    }
}
