/*
 * Gathers the identity of the device and app for one upload and serialises it, together with the
 * collected event data, as JSON. The constructor reads the cid, Android ID, brand and model, and
 * Wi-Fi MAC once. The setters and the public action and isnew fields are filled in from outside
 * afterwards. getValue then builds an ordered map and hands it to JsonUtils.
 */
package com.sylelix.innocommon.bean;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.sylelix.innocommon.utils.CidUtils;
import com.sylelix.innocommon.utils.CommonUtils;
import com.sylelix.innocommon.utils.JsonUtils;
import com.sylelix.innocommon.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One upload: who the device and the app are, and what was collected since the last upload
 * (filled in by ReportUploader). IMEI and ICCID are empty and not sent: since Android 10 an app
 * outside the system cannot read them. buid, did and kuid are empty and not sent too: nothing in
 * the tree tells what they hold.
 */
public class DeviceInfo {

    /**
     * Written into the payload under "action".
     */
    public String action;
    public boolean isnew;

    private String appid;
    private String tk;
    private String memberId;
    /**
     * Extra key-value pairs merged into the payload first; may be null.
     */
    private Map<String, Object> values;

    private String cid;
    private String aid;
    private String bm;
    private String mac;

    // The version of the plain (not native-encoded) payload, the only one the tree names.
    private String sv = "2017091100";

    private String ep;
    private String ec;
    private String et;
    private String apprt;
    private String butter;
    private String gyro;
    private String nt;

    public DeviceInfo(Context context, String appid, String tk, String memberId, Map<String, Object> values) {
        this.appid = appid;
        this.tk = tk;
        this.memberId = memberId;
        this.values = values;
        // Reads the stored cid, or makes and stores one on first use.
        this.cid = CidUtils.getCid(context);
        this.aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Brand and model joined by one space.
        this.bm = Build.BRAND + " " + Build.MODEL;
        // Any failure while reading the MAC is passed to CommonUtils.handleException and leaves
        // mac null, without stopping the rest of the constructor.
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            this.mac = StringUtils.normalizeMac(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * The payload as JSON. The custom values come first, so the SDK's own fields win on a clash.
     * Once the collector knows the device (tokenReceived), the fixed device fields are left out.
     * Null and empty fields are left out by JsonUtils.toJson.
     */
    public String getValue(boolean tokenReceived) {
        // LinkedHashMap keeps insertion order, so the JSON keys follow the puts below; a later put
        // on a custom key already present keeps that key's first position but takes the new value.
        Map<String, Object> map = new LinkedHashMap<>();
        if (values != null) {
            // Copied entries only: the caller's map is not changed.
            map.putAll(values);
        }
        map.put("appid", appid);
        map.put("tk", tk);
        map.put("cid", cid);
        map.put("member_id", memberId);
        map.put("action", action);
        map.put("sv", sv);
        map.put("isnew", isnew);
        if (!tokenReceived) {
            map.put("aid", aid);
            map.put("bm", bm);
            map.put("mac", mac);
        }
        map.put("ep", ep);
        map.put("ec", ec);
        map.put("et", et);
        map.put("apprt", apprt);
        map.put("butter", butter);
        map.put("gyro", gyro);
        map.put("nt", nt);
        return JsonUtils.toJson(map);
    }

    public String getCid() {
        return cid;
    }

    public String getAid() {
        return aid;
    }

    public String getBm() {
        return bm;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Always the empty string, never null.
     */
    public String getImei() {
        return "";
    }

    public String getIccid() {
        return "";
    }

    public String getBuid() {
        return "";
    }

    public String getDid() {
        return "";
    }

    public String getKuid() {
        return "";
    }

    public String getSv() {
        return sv;
    }

    /**
     * Changes the version sent under "sv".
     */
    public void setSv(String sv) {
        this.sv = sv;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public void setApprt(String apprt) {
        this.apprt = apprt;
    }

    public void setButter(String butter) {
        this.butter = butter;
    }

    public void setGyro(String gyro) {
        this.gyro = gyro;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }
}
