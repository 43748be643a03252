package com.sylelix.innocommon.storage;

import android.util.Log;

import com.sylelix.innocommon.bean.DeviceInfo;
import com.sylelix.innocommon.core.InnoConfig;
import com.sylelix.innocommon.utils.CidUtils;
import com.sylelix.innocommon.utils.CommonUtils;
import com.sylelix.innocommon.utils.FileUtils;
import com.sylelix.innocommon.utils.GyroListener;
import com.sylelix.innocommon.utils.HttpUtils;
import com.sylelix.innocommon.utils.JsonUtils;
import com.sylelix.innocommon.utils.NativeUtils;
import com.sylelix.innocommon.utils.ReportConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * uploadState, tokenReceived and rawPayload are static and shared by both report methods.
 * compressPayload must run right before postRequest, because rawPayload holds only the payload of
 * the latest call.
 */
public class ReportUploader {
    public static int uploadState;//0正在上传，1上传成功，-1上传失败
    private static final String[] tokenKeys = {"qtc", "wxtc", "weitc"};
    private static boolean tokenReceived;
    private static String rawPayload;

    public static void reportDevice(final DeviceInfo deviceInfo, String action) {
        if (deviceInfo == null) {
            return;
        }
        try {
            // Only -1 is reset to 0. onFailure turns only 0 into -1, so a 1 left by an earlier
            // success stays 1 even if a later upload fails.
            if (uploadState == -1) {
                uploadState = 0;
            }
            if (action != null) {
                deviceInfo.action = action;
            }
            CommonUtils.logWarning("buid=" + deviceInfo.getBuid()
                    + ",did=" + deviceInfo.getDid()
                    + ",aid=" + deviceInfo.getAid()
                    + ",imei=" + deviceInfo.getImei()
                    + ",iccid=" + deviceInfo.getIccid()
                    + ",mac=" + deviceInfo.getMac()
                    + ",bm=" + deviceInfo.getBm()
                    + ",kuid=" + deviceInfo.getKuid());
            // These values are read before the clears below so that onFailure can restore ep, ec
            // and et.
            final String btData = AppStore.loadBattery();//电量
            final Map<String, Object> ecMap = AppStore.loadEcMap();
            final Map<String, Object> etMap = AppStore.loadEtMap();
            final String ep = AppStore.loadEp();
            if (ep != null && !ep.equals("")) {
                deviceInfo.setEp("[" + ep + "]");
            }
            deviceInfo.setEc(AppStore.loadEcText());
            deviceInfo.setEt(AppStore.loadEtText());
            String appRunTime = AppStore.loadAppRunTime();
            deviceInfo.setApprt(appRunTime);
            deviceInfo.setButter(btData);
            if (InnoConfig.getOption().isUpGyro()) {
                deviceInfo.setGyro(GyroListener.getGyroValues());
            }
            deviceInfo.isnew = CidUtils.isNewDevice(InnoConfig.getContext(), deviceInfo.getCid());

            // The payload is built from deviceInfo, which already holds the loaded values, so the
            // clears after this line cannot change it.
            byte[] compressed = compressPayload(deviceInfo);
            Map<String, String> headers = buildSignHeaders(compressed, deviceInfo);


            // Storage is cleared before the request finishes. On failure only ep, ec and et are
            // restored. Run time, battery, macs and activity life are lost.
            AppStore.clearAppRunTime();
            AppStore.clearEp();
            AppStore.clearEc();
            AppStore.clearEt();
            AppStore.clearMacs();
            AppStore.clearActivityLife();
            AppStore.clearBattery();
            StringBuffer reportUrl = new StringBuffer();
            reportUrl.append("/").append(deviceInfo.getSv());
            // If compression failed, compressed is null and rawPayload holds the encoded text;
            // otherwise rawPayload is null. The path uses the sv that compressPayload may have
            // changed.
            HttpUtils.postRequest(ReportConfig.reportUrl + reportUrl.toString(), rawPayload, compressed, headers, new HttpUtils.Callback() {

                @Override
                public void onSuccess(String result) {
                    try {
                        CommonUtils.logWarning("--" + result);
                        uploadState = 1;
                        // After the first success, payloads are built with getValue(true), and
                        // reportDeviceUpdate stops sending run time and battery.
                        if (!tokenReceived) {
                            tokenReceived = true;
                        }
                        // Each field present under "data" replaces its stored value; absent fields
                        // leave stored values as they are.
                        Map mapresult = JsonUtils.parse(result);
                        if (mapresult != null && mapresult.get("data") != null) {
                            Map mapdata = (Map) mapresult.get("data");
                            if (mapdata.get("token") != null) {
                                saveToken(mapdata.get("token") + "");
                            }
                            if (mapdata.get("bv") != null) {
                                AppStore.saveBlackVersion(mapdata.get("bv") + "");
                            }
                            if (mapdata.get("ba") != null) {
                                AppStore.saveBlackApps(mapdata.get("ba") + "");
                            }
                            if(mapdata.get("buv")!=null){
                                AppStore.saveBlackUpVersion(mapdata.get("buv")+"");
                            }
                            if(mapdata.get("bu")!=null){
                                AppStore.saveBlackUp(mapdata.get("bu")+"");
                            }
                        }
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }
                }

                @Override
                public void onFailure(String err) {
                    try {
                        CommonUtils.logWarning("**" + err);
                        Log.e("inno", "http访问失败: " + err);
                        if (uploadState == 0) {
                            uploadState = -1;
                        }
                        InnoConfig.uploadEnabled = false;
                        // saveEp puts the events stored since the clear first and then the
                        // restored ones: "new,old".
                        if (ep != null && !ep.equals("")) {
                            AppStore.saveEp(ep);
                        }
                        AppStore.mergeEc(ecMap);
                        AppStore.mergeEt(etMap);
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }
                }
            });
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        } catch (Throwable ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Unlike reportDevice, this leaves uploadState and uploadEnabled untouched and stamps nt with
     * the current time in milliseconds.
     */
    public static void reportDeviceUpdate(final DeviceInfo deviceInfo, String action) {
        if (deviceInfo == null) {
            return;
        }
        try {
            if (action != null) {
                deviceInfo.action = action;
            }
            // The results of these two loads are not used.
            AppStore.loadActivityLife();
            AppStore.loadMacs();
            final String btData = AppStore.loadBattery();//电量
            final Map<String, Object> ecMap = AppStore.loadEcMap();
            final Map<String, Object> etMap = AppStore.loadEtMap();
            final String ep = AppStore.loadEp();
            // The brackets are added even when ep is empty, giving "[]".
            deviceInfo.setEp("[" + ep + "]");
            deviceInfo.setEc(AppStore.loadEcText());
            deviceInfo.setEt(AppStore.loadEtText());
            // Once a token has been received, these values keep building up in storage and are
            // neither sent nor cleared here.
            if (!tokenReceived) {
                String appRunTime = AppStore.loadAppRunTime();
                deviceInfo.setApprt(appRunTime);
                deviceInfo.setButter(btData);
                AppStore.clearAppRunTime();
                AppStore.clearMacs();
                AppStore.clearActivityLife();
                AppStore.clearBattery();
            }
            AppStore.clearEp();
            AppStore.clearEc();
            AppStore.clearEt();
            deviceInfo.setNt(System.currentTimeMillis() + "");
            if (InnoConfig.getOption().isUpGyro()) {
                deviceInfo.setGyro(GyroListener.getGyroValues());
            }

            byte[] compressed = compressPayload(deviceInfo);
            Map<String, String> headers = buildSignHeaders(compressed, deviceInfo);

            StringBuffer reportUrl = new StringBuffer();
            reportUrl.append("/").append(deviceInfo.getSv());
            HttpUtils.postRequest(ReportConfig.reportUrl + reportUrl.toString(), rawPayload, compressed, headers, new HttpUtils.Callback() {

                @Override
                public void onSuccess(String result) {
                    CommonUtils.logWarning("--" + result);
                    try {
                        if (!tokenReceived) {
                            tokenReceived = true;
                        }

                        Map mapresult = JsonUtils.parse(result);
                        if (mapresult != null && mapresult.get("data") != null) {
                            Map mapdata = (Map) mapresult.get("data");
                            if (mapdata.get("token") != null) {
                                saveToken(mapdata.get("token") + "");
                            }
                            if (mapdata.get("bv") != null) {
                                AppStore.saveBlackVersion(mapdata.get("bv") + "");
                            }
                            if (mapdata.get("ba") != null) {
                                AppStore.saveBlackApps(mapdata.get("ba") + "");
                            }
                            if(mapdata.get("buv")!=null){
                                AppStore.saveBlackUpVersion(mapdata.get("buv")+"");
                            }
                            if(mapdata.get("bu")!=null){
                                AppStore.saveBlackUp(mapdata.get("bu")+"");
                            }
                        }
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }
                }

                @Override
                public void onFailure(String err) {
                    try {
                        CommonUtils.logWarning("**" + err);
                        // saveEp ignores null or empty input, so an empty snapshot adds nothing.
                        AppStore.saveEp(ep);
                        AppStore.mergeEc(ecMap);
                        AppStore.mergeEt(etMap);
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }
                }
            });

        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        } catch (Throwable ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Returns null on any failure. In that case rawPayload holds the symbol-encoded plain text and
     * the sv of info is overwritten, so the URL must be built after this call.
     */
    private static byte[] compressPayload(DeviceInfo info) {
        byte[] compressed = null;
        rawPayload = null;
        String payload = info.getValue(tokenReceived);
        try {
            compressed = NativeUtils.encodeData(payload, InnoConfig.getOption().isDebug() ? 1 : 0);
            // An empty result is handled like an exception and leads to the same uncompressed
            // path.
            if (compressed == null || compressed.length == 0) {
                throw new IOException();
            }
            CommonUtils.logWarning(ReportConfig.reportUrl + "***压缩后: " + compressed.length);
        } catch (Throwable ex) {
            // native library unavailable: fall back to the uncompressed payload
            compressed = null;
            info.setSv("2017091100");
            CommonUtils.logWarning("*****so文件报错");
            CommonUtils.handleException(ex);
            rawPayload = CommonUtils.encodeSymbols(payload);
            CommonUtils.logWarning(ReportConfig.reportUrl + "***压缩前: " + rawPayload.length() + "***" + payload);
        }
        return compressed;
    }


    private static Map<String, String> buildSignHeaders(byte[] compressed, DeviceInfo info) {
        Map<String, String> headers = new HashMap<>();
        // The timestamp is in whole seconds and the nonce is 16 random chars. The signature covers
        // the compressed bytes, the timestamp and the nonce. A null compressed array is passed on
        // as null.
        String timestamp = System.currentTimeMillis() / 1000L + "";
        String nonce = CommonUtils.randomString(16);
        String signature = NativeUtils.signData(compressed, timestamp, nonce);
        String xSign = "p=a"
                + "&m=g"
                + "&c=z"
                + "&e=a" + "&s=m" + "&r=" + nonce
                + "&t=" + timestamp
                + "&v=" + signature
                + "&cid=" + info.getCid();
        headers.put("X-Sign", xSign);
        return headers;
    }


    private static void saveToken(String token) {
        try {
            // The text "null" counts as no token.
            if (token != null && !token.equals("") && !token.equals("null")) {
                if (InnoConfig.getTkCallBack() != null) {
                    InnoConfig.getTkCallBack().getTk(token);
                    // The callback fires at most once, because it is cleared after the first
                    // token.
                    InnoConfig.setTkCallBack(null);
                }
                FileUtils.writeToStorage(InnoConfig.getContext(), tokenKeys, token);
                NativeUtils.persist(token);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }
}
