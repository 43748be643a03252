// Stand-in for iFlytek MSC's InitListener (com.iflytek.cloud): told when a recognizer engine is ready.
package com.iflytek.cloud;

public interface InitListener {
    /**
     * @param code {@link ErrorCode#SUCCESS} when ready
     */
    void onInit(int code);
}
