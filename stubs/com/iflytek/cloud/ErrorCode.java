// Stand-in for iFlytek MSC's ErrorCode (com.iflytek.cloud): the result codes the recognizer reports.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** Nothing was recognised from the audio. */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
