package com.brinotia.data.common;

/**
 * 错误和成功
 */

public class ResultConfig {

    /**
     * A token failure (210) has its own code, separate from generic ERROR (1).
     */
    public static final int SUCCESS = 200;
    public static final int ERROR = 1;
    public static final int TOKEN_ERROR = 210;


}
