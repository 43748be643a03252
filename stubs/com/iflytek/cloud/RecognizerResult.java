// Stand-in for iFlytek MSC's RecognizerResult (com.iflytek.cloud): one piece of recognised text as the service's JSON.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    /**
     * Dictation JSON: {"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":"…"}]}]};
     * the text is the "w" of the first "cw" of every "ws" entry, joined.
     */
    public String getResultString() {
        return json;
    }
}
