/*
 * Receives what VoiceRecognizer reports: onSuccess with the text, or onError with a readable
 * reason.
 */
package com.brinotia.inextricable.common.listener;

/**
 * The outcome of one speech recognition (VoiceRecognizer), on the main thread.
 */
public interface RecognizerListener {

    /**
     * @param result the recognised text
     */
    void onSuccess(String result);

    void onError(String msg);
}
