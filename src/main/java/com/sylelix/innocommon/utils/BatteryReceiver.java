package com.sylelix.innocommon.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.sylelix.innocommon.storage.AppStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @desc: 电池信息
 */
public class BatteryReceiver extends BroadcastReceiver {

    private long lastReportTime = 0;

    private List<Double> levelHistory = new ArrayList<>();

    private int lastLevel = 0;

    private static Context context;

    private static BatteryReceiver instance;

    /**
     * 注册电池广播监听
     */
    public static void register(Context paramContext) {
        try {
            unregister();
            context = paramContext;
            instance = new BatteryReceiver();
            paramContext.registerReceiver(instance, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public static void unregister() {
        try {
            if (context != null && instance != null) {
                context.unregisterReceiver(instance);
                instance = null;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        try {
            // 最多保存10kb
            if (AppStore.loadBattery().length() <= (10 * 1024)) {

                int currentLevel = paramIntent.getIntExtra("level", 0);

                // 5分钟或电量变化时记录一次
                if ((System.currentTimeMillis() - lastReportTime >= 5 * 60 * 1000) || lastLevel != currentLevel) {
                    lastReportTime = System.currentTimeMillis();
                    int scale = paramIntent.getIntExtra("scale", 0);
                    int batLevel = (int) ((float) currentLevel / scale * 100.0F);

                    StringBuilder sb = new StringBuilder();
                    sb.append("{");


                    levelHistory.add((double) currentLevel);
                    lastLevel = currentLevel;

                    if (levelHistory.size() > 10) {
                        levelHistory.remove(0);
                    }

                    {
                        sb.append(batLevel).append(",");
                    }
                    {
                        sb.append(trimDecimal("" + CommonUtils.variance(levelHistory))).append(",");
                    }
                    {
                        int voltage = paramIntent.getIntExtra("voltage", 0);
                        sb.append(voltage / 1000).append(".").append(String.format(Locale.US, "%03d", voltage % 1000)).append(",");
                    }
                    {
                        int temperature = paramIntent.getIntExtra("temperature", 0);
                        sb.append(temperature / 10).append(".").append(temperature % 10).append(",");
                    }

                    sb.append(paramIntent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN)).append(",");
                    sb.append(System.currentTimeMillis()).append("}");
                    AppStore.saveBattery(sb.toString());
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    private String trimDecimal(String s) {
        String newStr = "";
        Double f;
        try {
            f = Double.parseDouble(s);
        } catch (Exception e) {
            return newStr;
        }
        s = s.replaceAll(",", "");

        String pattern = "###,###,###,###,###,##0.00";
        DecimalFormat format = new DecimalFormat(pattern);
        newStr = format.format(f);

        if ("0.00".equals(newStr) ||
                "0.0".equals(newStr) ||
                "".equals(s) || "0".equals(s) ||
                "Infinity".equals(s)
        ) {
            return "0";
        }

        if (".0".equals(newStr.substring(newStr.length() - 2))) {
            return newStr.substring(0, newStr.length() - 2);
        }

        if (".00".equals(newStr.substring(newStr.length() - 3))) {
            return newStr.substring(0, newStr.length() - 3);
        }

        switch (newStr.substring(newStr.length() - 3)) {
            case ".10":
            case ".20":
            case ".30":
            case ".40":
            case ".50":
            case ".60":
            case ".70":
            case ".80":
            case ".90":
                return newStr.substring(0, newStr.length() - 1);
        }

        return format.format(f);
    }


}
