/*
 * A plain holder of options with getters. Only the address has a setter, so the other fields keep
 * Java's defaults of false and 0. InnoConfig reads the address and the debug flag when it starts.
 */
package com.sylelix.innocommon.pb;

/**
 * 配置: the options given to InnoCommon.startInno. The app sets only the collector address; the
 * other options keep their defaults (no gyro upload, no debug, gyro interval 0 s, report mode 0).
 */
public class Option {

    private String address;

    private boolean upGyro;

    private boolean debug;

    private int interval;

    private int report;

    /**
     * 上报地址: the collector's base URL; uploads go to address + "/report/" + sv.
     */
    public String getAddress() {
        return address;
    }

    /**
     * The system property inno.collector.url, when set, takes the place of the given address, so a
     * run or a test can point the SDK at a collector on this machine.
     */
    public void setAddress(String address) {
        // With the property unset, the given address is kept; with it set, the property's value
        // replaces any address passed in.
        this.address = System.getProperty("inno.collector.url", address);
    }

    /**
     * 是否上传加速度数据
     */
    public boolean isUpGyro() {
        // False unless something outside this class sets the field, since no setter exists here.
        return upGyro;
    }

    /**
     * Debug mode: the test base URL and the native debug encoding.
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * Seconds between two accelerometer samples.
     */
    public int getInterval() {
        return interval;
    }

    /**
     * Report mode; 1 keeps the accelerometer listening after a sample.
     */
    public int getReport() {
        return report;
    }
}
