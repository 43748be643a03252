/*
 * Sets the device's JPush tags from login state. addTag tags a uid together with "login" and
 * "prod". initTags, which loginOutTag also calls, rebuilds the set as "prod" plus either "login"
 * and the uid, or "guest" when not logged in.
 */
package com.brinotia.inextricable.common.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.brinotia.data.common.entity.User;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.inextricable.utils.AppUtils;

import java.util.HashSet;
import java.util.Set;

public class JPushUtils {
    public static void addTag(Context context, String uid) {
        Set<String> taglist = new HashSet<>();
        taglist.add(uid);
        taglist.add("login");
        taglist.add("prod");
        // Tags the SDK rejects are dropped; if none remain, setTags is skipped.
        taglist = JPushInterface.filterValidTags(taglist);
        if (taglist == null || taglist.isEmpty()) {
        } else {
            JPushInterface.setTags(context, 0, taglist);
        }
    }

    /**
     * 退出登录时将抽出所有自定义标签只保留当前渠道标签包
     *
     * @param context
     */
    public static void loginOutTag(Context context) {
        initTags(context);
    }

    /**
     * 初始化时重置渠道包
     *
     * @param context
     */
    public static void initTags(Context context) {
        Set<String> taglist = new HashSet<>();
        taglist.add("prod");
        taglist.add(AppUtils.logined() ? "login" : "guest");
        if (AppUtils.logined()) {
            User user = DBUtils.getUserManager(context).getUser();
            // Expects a stored user whenever logined() is true; its uid becomes a tag, e.g. 42
            // gives "42".
            taglist.add(user.getUid() + "");
        }
        JPushInterface.setTags(context, 0, taglist);
    }
}
