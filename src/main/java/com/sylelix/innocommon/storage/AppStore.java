package com.sylelix.innocommon.storage;

import android.content.Context;

import com.sylelix.innocommon.core.InnoConfig;
import com.sylelix.innocommon.utils.CommonUtils;
import com.sylelix.innocommon.utils.FileUtils;
import com.sylelix.innocommon.utils.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static store for data collected between reports, kept in preferences or files. Nearly every
 * method catches its own exceptions and passes them to CommonUtils.handleException. The black-list
 * methods, clearEp, clearEc and clearEt have no such guard.
 */
public class AppStore {
    private static String lastValue = "";
    private static int maxBytes = 1024 * 1024;

    /**
     * Appends str to a comma-separated list. The 10240 check is made on the stored value before
     * appending, so one append can pass the limit by the length of str plus one; after that, new
     * entries are dropped without notice.
     */
    public static void saveTouch(String str) {
        try {
            String old = loadTouch();
            // An empty or missing list starts fresh, so there is no leading comma.
            if (old == null || old.equals("")) {
                CommonUtils.putPreference(InnoConfig.getContext(), "commoninnoTouch", str);
            } else {
                if (old.length() <= 10240) {//10k
                    CommonUtils.putPreference(InnoConfig.getContext(), "commoninnoTouch", old + "," + str);
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public static String loadTouch() {
        String value = "";
        try {
            value = CommonUtils.getPreference(InnoConfig.getContext(), "commoninnoTouch");
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return value;
    }


    /**
     * Replaces the stored value instead of appending. A string over 10240 chars is not stored, and
     * the previous value stays.
     */
    public static void saveMacs(String str) {
        try {
            if (str.length() <= 10240) {//10k
                CommonUtils.putPreference(InnoConfig.getContext(), "commoninnoMacs", str);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public static String loadMacs() {
        String value = "";
        try {
            value = CommonUtils.getPreference(InnoConfig.getContext(), "commoninnoMacs");
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return value;
    }

    public static void clearMacs() {
        try {
            CommonUtils.putPreference(InnoConfig.getContext(), "commoninnoMacs", null);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }


    /**
     * Same append-and-cap rule as saveTouch, under its own key.
     */
    public static void saveBattery(String str) {
        try {
            String old = loadBattery();
            if (old == null || old.equals("")) {
                CommonUtils.putPreference(InnoConfig.getContext(), "commoninnoBattery", str);
            } else {
                if (old.length() <= 10240) {//10k
                    CommonUtils.putPreference(InnoConfig.getContext(), "commoninnoBattery", old + "," + str);
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public static String loadBattery() {
        String value = "";
        try {
            value = CommonUtils.getPreference(InnoConfig.getContext(), "commoninnoBattery");
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return value;
    }

    public static void clearBattery() {
        try {
            CommonUtils.putPreference(InnoConfig.getContext(), "commoninnoBattery", null);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }


    public static void saveEndTime(long p) {
        try {
            // Stored as decimal text; loadEndTime parses it back.
            CommonUtils.putPreference(InnoConfig.getContext(), "commonInnoEndTime", "" + p);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Returns 0 when nothing is stored or the stored text is not a number.
     */
    public static long loadEndTime() {
        long time = 0;
        try {
            String value = CommonUtils.getPreferenceOrDefault(InnoConfig.getContext(), "commonInnoEndTime", "0");
            time = Long.parseLong(value);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return time;
    }

    public static void clearEndTime() {
        try {
            CommonUtils.putPreference(InnoConfig.getContext(), "commonInnoEndTime", null);
        } catch (Throwable ex) {
            CommonUtils.handleException(ex);
        }
    }


    /**
     * A p of 0 is ignored. Example: saving 1200 and then 800 leaves "1200,800".
     */
    public static void saveAppRunTime(long p) {
        try {
            if (p != 0) {
                String old = loadAppRunTime();
                if (old == null || old.equals("")) {
                    CommonUtils.putPreference(InnoConfig.getContext(), "commonappRunTime", p + "");
                } else {
                    if (old.length() <= 10240) {//10k
                        CommonUtils.putPreference(InnoConfig.getContext(), "commonappRunTime", old + "," + p);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public static String loadAppRunTime() {
        String value = "";
        try {
            value = CommonUtils.getPreference(InnoConfig.getContext(), "commonappRunTime");
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return value;
    }

    public static void clearAppRunTime() {
        try {
            CommonUtils.putPreference(InnoConfig.getContext(), "commonappRunTime", null);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }


    /**
     * Adds p to the stored total. Example: stored "5000", p 300 gives "5300". If the stored text
     * is not a number, loadMyAppTime gives 0 and the total restarts from p.
     */
    public static void addMyAppTime(long p) {
        try {
            long lastTime = loadMyAppTime();
            long time = lastTime + p;
            CommonUtils.putPreference(InnoConfig.getContext(), "commonmyAppTime", "" + time);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }
    public static long loadMyAppTime() {
        long time = 0;
        try {
            String value = CommonUtils.getPreferenceOrDefault(InnoConfig.getContext(), "commonmyAppTime", "0");
            time = Long.parseLong(value);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return time;
    }
    public static void clearMyAppTime() {
        try {
            CommonUtils.putPreference(InnoConfig.getContext(), "commonmyAppTime", null);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Returns "" only when the read throws; otherwise it returns whatever getPreference returns.
     */
    public static String loadActivityLife() {
        try {
            return CommonUtils.getPreference(InnoConfig.getContext(), "commonActivityLife");
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        } catch (Throwable ex) {
            CommonUtils.handleException(ex);
        }
        return "";
    }

    public static void clearActivityLife() {
        try {
            CommonUtils.putPreference(InnoConfig.getContext(), "commonActivityLife", null);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Returns the stored count (1 if none or unreadable) and stores the count plus one.
     */
    public static String incrementAccessCount(Context context) {
        long count = 1;
        try {
            // The same key array is given to both readFromStorage and writeToStorage, so both work on the
            // same set of keys.
            String[] k = {"commonaxacountc", "commonaacoutc", "commonwcoutc"};
            String c = FileUtils.readFromStorage(context, k);
            if (c == null || c.equals("")) {
                count = 1;
            } else {
                try {
                    count = Long.parseLong(c);
                } catch (Exception e) {
                    CommonUtils.handleException(e);
                    count = 1;
                }
            }
            // count + 1 is written even when the stored text could not be parsed, so a bad value
            // restarts the sequence: the call returns 1 and stores 2.
            FileUtils.writeToStorage(context, k, "" + (count + 1));
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        // If the write throws, the count is still returned, and the next call can return the same
        // number.
        return "" + count;
    }


    public static void saveBlackApps(String apps) {
        CommonUtils.putPreference(InnoConfig.getContext(), "commoninnotechBlackApps", apps);
    }

    public static String loadBlackApps() {
        // This default applies only until saveBlackApps stores a list from the server. The format
        // is comma-separated package names.
        return CommonUtils.getPreferenceOrDefault(InnoConfig.getContext(), "commoninnotechBlackApps", "cn.shadowsocks.ow,cn.wq.myandroidtoolsxposed,com.applisto.appcloner,com.bocharov.xposed.fsbi,com.chuangdian.ipjl2,com.cyjh.mobileanjian,com.deruhai.guangzi.noroot2,com.dingweizshou,com.doubee.ig,com.dracrays.fakeloc,com.dracrays.fakelocc,com.example.myxposed,com.fkzhang.qqxposed,com.gmail.heagoo.apkeditor.pro,com.godinsec.godinsec_private_space,com.guopao.luckymoney,com.huihui.multopen,com.huluxia.gametools,com.jbelf.imei,com.jhjjjhjmjgjljkjljgjmjm.supersu,com.leaves.mulopen,com.mcmonjmb.yggb,com.mmnjjhjojljgjojljnjojh.qutoutiao,com.mobileuncle.toolhero,com.nomnmnjhjjjhjh.qutoutiao.denglu.ziyong,com.nomnmnjhjjjhjh.qutoutiao.yaoqingziyong.com,com.nomnmnjhjjjhjh.qutoutiao.zhuce.ziyong,com.phoneinfo.changerpro,com.ruokuai.rktech,com.saurik.substrate,com.scriptelf,com.sigma_rt.totalcontrol,com.smartzone.checkpass,com.soft.apk008,com.soft.apk008Tool,com.soft.apk008v,com.soft.controllers,com.sollyu.xposed.hook.model,com.sollyu.xposed.hook.model.dev,com.stardust.scriptdroid,com.tandy.android.mockwxlocation,com.topjohnwu.magisk,com.touchsprite.android,com.txy.anywhere,com.txy.anywhere.clone,com.virtualdroid.gps,com.virtualdroid.kit,com.virtualdroid.loc,com.virtualdroid.txl,com.virtualdroid.wxg,com.virtualdroid.wzs,com.wifi99.android.locationcheater,com.xxAssistant,com.zhima.bianjibao,de.robv.android.xposed.installer,in.zhaoj.shadowsocksr,net.anylocation,net.anylocation.ultra,pro.burgerz.wsm.manager,top.a1024bytes.mockloc.ca.pro,xiake.xserv");
    }
    public static void saveBlackVersion(String version) {
        CommonUtils.putPreference(InnoConfig.getContext(), "commoninnotechBlackVersion", version);
    }
    public static String loadBlackVersion() {
        // "-1" means no version has been stored.
        return CommonUtils.getPreferenceOrDefault(InnoConfig.getContext(), "commoninnotechBlackVersion", "-1");
    }

    public static void saveBlackUp(String up) {
        CommonUtils.putPreference(InnoConfig.getContext(), "commoninnotechBlackUp", up);
    }
    /**
     * Splitting the empty default gives one empty string, so with nothing stored the map holds a
     * single "" key mapped to true.
     */
    public static Map<String, Boolean> loadBlackUpMap() {
        Map map = new HashMap<>();
        String value = CommonUtils.getPreferenceOrDefault(InnoConfig.getContext(), "commoninnotechBlackUp", "");
        String[] vs = value.split(",");
        for (String v : vs) {
            map.put(v, true);
        }
        return map;
    }
    public static void saveBlackUpVersion(String v) {
        CommonUtils.putPreference(InnoConfig.getContext(), "commoninnotechBlackUpVersion", v);
    }
    public static String loadBlackUpVersion() {
        return CommonUtils.getPreferenceOrDefault(InnoConfig.getContext(), "commoninnotechBlackUpVersion", "-1");
    }


    /**
     * Null or empty input is ignored. New entries are appended after a comma. The value is stored
     * even past maxBytes, which is compared with the String length in chars. Going over it only
     * triggers reportError.
     */
    public static void saveEp(String ep) {
        try {
            if (ep == null || ep.equals("")) {
                return;
            }
            String old = loadEp();
            if (old != null && !old.equals("")) {
                ep = old + "," + ep;
            }
            CommonUtils.putPreference(InnoConfig.getContext(), "commoninnotechEp", ep);

            if (ep.length() > maxBytes) {
                InnoConfig.reportError("maxLenth");
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Returns "" when nothing is stored and null only when the read throws.
     */
    public static String loadEp() {
        String value = null;
        try {
            value = CommonUtils.getPreferenceOrDefault(InnoConfig.getContext(), "commoninnotechEp", "");
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return value;
    }

    /**
     * Stores "" rather than null, so loadEp afterwards returns "".
     */
    public static void clearEp() {
        CommonUtils.putPreference(InnoConfig.getContext(), "commoninnotechEp", "");
    }


    /**
     * Counts occurrences per key in a stored JSON map. The existing count is parsed from its text
     * form. If that text is not an integer, the exception is handled and nothing is written.
     */
    public static void incrementEc(String ec) {
        try {
            Map ecMap = loadEcMap();
            if (ecMap.get(ec) != null) {
                int oldNum = Integer.parseInt(ecMap.get(ec).toString());
                ecMap.put(ec, oldNum + 1);
            } else {
                ecMap.put(ec, 1);
            }
            CommonUtils.putPreference(InnoConfig.getContext(), "commoninnotechEc", JsonUtils.toJson(ecMap));
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Adds incoming counts to the stored ones. Example: stored {a:2} plus incoming {a:3,b:1} gives
     * {a:5,b:1}. Keys not yet stored take the incoming value as it is.
     */
    public static void mergeEc(Map<String, Object> ecMap) {
        try {
            Map oldMap = loadEcMap();
            for (String key : ecMap.keySet()) {
                if (oldMap.get(key) != null) {
                    int oldNum = Integer.parseInt(oldMap.get(key).toString());
                    int newNum = Integer.parseInt(ecMap.get(key).toString());
                    oldMap.put(key, oldNum + newNum);
                } else {
                    oldMap.put(key, ecMap.get(key));
                }
            }
            CommonUtils.putPreference(InnoConfig.getContext(), "commoninnotechEc", JsonUtils.toJson(oldMap));
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Never returns null: unparsable or empty text gives an empty map.
     */
    public static Map<String, Object> loadEcMap() {
        Map ecMap;
        try {
            String ecStr = CommonUtils.getPreferenceOrDefault(InnoConfig.getContext(), "commoninnotechEc", "");
            ecMap = JsonUtils.parse(ecStr);
            if (ecMap == null) {
                ecMap = new HashMap();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
            ecMap = new HashMap();
        }
        return ecMap;
    }

    /**
     * Unlike loadEcMap, this returns null when parse gives null or when anything throws. The
     * output is key,count pairs joined by '&' in map iteration order. Example: {a:2,b:1} gives
     * "a,2&b,1".
     */
    public static String loadEcText() {
        String ecText = null;
        try {
            String ecStr = CommonUtils.getPreferenceOrDefault(InnoConfig.getContext(), "commoninnotechEc", "");
            Map ecMap = JsonUtils.parse(ecStr);
            if (ecMap == null) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("");
            Iterator iterator = ecMap.keySet().iterator();
            int i = 0;
            while (iterator.hasNext()) {
                String ec = (String) iterator.next();
                builder.append(ec).append(",").append(ecMap.get(ec));
                // i counts the pairs written, so '&' goes only between pairs, never after the last
                // one.
                if (++i != ecMap.size()) {
                    builder.append("&");
                }
            }
            ecText = builder.toString();
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return ecText;
    }

    public static void clearEc() {
        CommonUtils.putPreference(InnoConfig.getContext(), "commoninnotechEc", "");
    }


    /**
     * Keeps the timestamps per key joined by '|'. Example: appending 100 and then 200 for "x"
     * gives {"x":"100|200"}.
     */
    public static void appendEt(String et, long time) {
        try {
            Map map = loadEtMap();
            if (map.get(et) != null) {
                String value = map.get(et).toString() + "|" + time;
                map.put(et, value);
            } else {
                map.put(et, "" + time);
            }
            CommonUtils.putPreference(InnoConfig.getContext(), "commoninnotechEt", JsonUtils.toJson(map));
        } catch (Exception ex){
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Stored values come first and incoming ones after. Example: stored "300" plus incoming
     * "100|200" gives "300|100|200".
     */
    public static void mergeEt(Map<String, Object> map) {
        try {
            Map oldMap = loadEtMap();
            for (String key : map.keySet()) {
                if (oldMap.get(key) != null) {
                    String value = oldMap.get(key).toString() + "|" + map.get(key).toString();
                    oldMap.put(key, value);
                } else {
                    oldMap.put(key, map.get(key));
                }
            }
            CommonUtils.putPreference(InnoConfig.getContext(), "commoninnotechEt", JsonUtils.toJson(oldMap));
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public static Map<String, Object> loadEtMap() {
        Map etMap;
        try {
            String etStr = CommonUtils.getPreferenceOrDefault(InnoConfig.getContext(), "commoninnotechEt", "");
            etMap = JsonUtils.parse(etStr);
            if (etMap == null) {
                etMap = new HashMap();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
            etMap = new HashMap();
        }
        return etMap;
    }

    /**
     * Same format as loadEcText. Example: "x,100|200&y,300".
     */
    public static String loadEtText() {
        String etText = null;
        try {
            String etStr = CommonUtils.getPreferenceOrDefault(InnoConfig.getContext(), "commoninnotechEt", "");
            Map etMap = JsonUtils.parse(etStr);
            if (etMap == null) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("");
            Iterator iterator = etMap.keySet().iterator();
            int i = 0;
            while (iterator.hasNext()) {
                String et = (String) iterator.next();
                builder.append(et).append(",").append(etMap.get(et));
                if (++i != etMap.size()) {
                    builder.append("&");
                }
            }
            etText = builder.toString();
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return etText;
    }

    public static void clearEt() {
        CommonUtils.putPreference(InnoConfig.getContext(), "commoninnotechEt", "");
    }
}
