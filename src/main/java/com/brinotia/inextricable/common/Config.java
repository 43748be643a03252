/*
 * Holds app-side constants. getChanelList builds a new, modifiable list on every call, so a caller
 * can change the list it gets without affecting what later calls return.
 */
package com.brinotia.inextricable.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App-side constants.
 */
public class Config {

    /**
     * The nine book channels. A channel's 1-based position is its id on the server (book_type), and
     * ChanelAdapter's icons follow this order.
     */
    public static List<String> getChanelList() {
        return new ArrayList<>(Arrays.asList(
                "悬疑", "都市", "古风", "明星", "玄幻", "内涵", "二次元", "社会", "其他"));
    }
}
