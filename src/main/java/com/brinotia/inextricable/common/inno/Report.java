/*
 * Reports analytics through the InnoMain and InnoCommon SDKs. initInno tags the session with a
 * channel value and the stored user's member id. It then starts InnoMain, whose callback passes an
 * openid on to start InnoCommon with a collector address. The other static methods send login,
 * share, collection, click and reading-time events keyed by a book id.
 */
package com.brinotia.inextricable.common.inno;

import android.content.Context;

import com.sylelix.innocommon.pb.InnoCommon;
import com.sylelix.innocommon.pb.Option;
import com.sylelix.innosdk.pb.InnoMain;
import com.brinotia.data.common.entity.User;
import com.brinotia.data.local.db.DBUtils;

import java.util.HashMap;
import java.util.Map;

public class Report {
    public static void initInno(final Context context){
        User user = DBUtils.getUserManager(context).getUser();
        // Empty for a guest; otherwise the uid as text, e.g. uid 42 gives "42".
        String member_id = "";
        if (user == null) {//空
        } else {
            member_id = "" + user.getUid();
        }
        InnoCommon.init(context);
        InnoMain.setValueMap("ch", "huawei");
        InnoMain.setValueMap("member_id", member_id);

        // Final copy so the anonymous callback can capture it.
        final String finalMember_id = member_id;
        InnoMain.startInno(context, "INNO_APP_KEY", new InnoMain.CallBack() {
            @Override
            public void getOpenid(String openid, int i) {
                // Runs once InnoMain delivers the openid; InnoCommon is started only here, and the
                // int argument is unused.
                Option option = new Option();
                option.setAddress("https://collector.example");
                InnoCommon.setMember_id(finalMember_id);
                InnoCommon.setValueMap("openid", openid);
                InnoCommon.startInno(context, "INNO_APP_KEY", "huawei", option);
            }
        });
    }

    /**
     * Pushes the new member id into both SDKs, then commits a loginSuccess action.
     */
    public static void initInnoLogin(String member_id){
        Map<String, Object> map = new HashMap<>();
        map.put("action", "loginSuccess");
        map.put("member_id", member_id);
        InnoMain.changeValueMap(map);
        InnoCommon.setMember_id(member_id);
        InnoCommon.commitAction("loginSuccess");
    }

    /**
     * 分享
     * @param bid
     */
    public static void innoShare(String bid){
        // A null id is sent as an empty string, as in each event method below.
        InnoCommon.event("share", bid == null ? "" : bid);
    }

    /**
     * 收藏
     * @param bid
     */
    public static void innoCollection(String bid){
        InnoCommon.event("collection", bid == null ? "" : bid);
    }

    /**
     * 书籍点击数
     * @param bid
     */
    public static void bookClick(String bid){
        InnoCommon.event("bookClickNumber", bid == null ? "" : bid);
    }

    /**
     * 章节点击数
     * @param bid
     */
    public static void contentClick(String bid){
        InnoCommon.event("contentClickNumber", bid == null ? "" : bid);
    }

    /**
     * 开始阅读
     * @param bid
     */
    public static void readBegin(String bid){
        InnoCommon.beginTimeEvent("readStartTime", bid == null ? "" : bid);
    }

    /**
     * 结束阅读
     * @param bid
     */
    public static void readEnd(String bid){
        InnoCommon.beginTimeEvent("readEndTime", bid == null ? "" : bid);
    }
}
