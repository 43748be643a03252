// Stand-in for iFlytek MSC's SpeechConstant (com.iflytek.cloud): names and values of the recognizer's parameters.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    public static final String RESULT_TYPE = "result_type";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    /** "-1": the caller feeds the audio with writeAudio. */
    public static final String AUDIO_SOURCE = "audio_source";
    public static final String ASR_PTT = "asr_ptt";
}
