// Stand-in for the JPush client SDK's JPushInterface (cn.jpush.android.api): device tags and notification-open reports, kept in memory since no push service is reached.
package cn.jpush.android.api;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {

    /** Letters, digits, CJK and _!@#$&*+=.| only; at most 40 bytes; at most 1000 tags. */
    private static final Pattern TAG_PATTERN = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");
    private static final int MAX_TAG_BYTES = 40;
    private static final int MAX_TAG_COUNT = 1000;

    private static Set<String> tags = new LinkedHashSet<String>();
    private static final List<String> openedNotifications = new ArrayList<String>();

    /**
     * No push service is reached, so there is nothing to register.
     */
    public static void init(Context context) {
    }

    /**
     * The tags JPush would accept, in the given order.
     */
    public static Set<String> filterValidTags(Set<String> tagSet) {
        Set<String> valid = new LinkedHashSet<String>();
        if (tagSet == null) {
            return valid;
        }
        for (String tag : tagSet) {
            if (tag != null && TAG_PATTERN.matcher(tag).matches()
                    && tag.getBytes(Charset.forName("UTF-8")).length <= MAX_TAG_BYTES) {
                valid.add(tag);
                if (valid.size() == MAX_TAG_COUNT) {
                    break;
                }
            }
        }
        return valid;
    }

    /**
     * Replaces all the device's tags with these.
     */
    public static void setTags(Context context, int sequence, Set<String> tagSet) {
        // Only kept in memory here; the JPush SDK sends the tags to its service asynchronously and
        // reports the outcome later.
        tags = tagSet == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(tagSet);
    }

    /**
     * Records that the user opened the notification with this message id.
     */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        // Only recorded in memory; the JPush SDK sends this report to its service.
        openedNotifications.add(msgId);
    }

    /** Test hook: the tags last set. */
    public static Set<String> getTags() {
        return Collections.unmodifiableSet(tags);
    }

    /** Test hook: the message ids reported opened, oldest first. */
    public static List<String> getOpenedNotifications() {
        return Collections.unmodifiableList(openedNotifications);
    }

    /** Test hook: forgets tags and opened notifications. */
    public static void reset() {
        tags = new LinkedHashSet<String>();
        openedNotifications.clear();
    }
}
