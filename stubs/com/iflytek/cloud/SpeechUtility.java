// Stand-in for iFlytek MSC's SpeechUtility (com.iflytek.cloud): the SDK set-up with the app id; nothing is registered with a service here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /**
     * @param params e.g. "appid=…"
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
