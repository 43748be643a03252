/*
 * Keeps the latest accelerometer reading in static fields, scaled down by ten and rounded, sampled
 * at most once per configured interval while the gyro option is on. getGyroValues returns the
 * stored triple as "x,y,z", "0.0,0.0,0.0" before any sample. Unless the report option is 1, the
 * listener unregisters after its first sample.
 */
package com.sylelix.innocommon.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.sylelix.innocommon.core.InnoConfig;

public class GyroListener implements SensorEventListener {


    private static SensorManager sensorManager;
    private static GyroListener listener;

    private static double lastX = 0;
    private static double lastY = 0;
    private static double lastZ = 0;

    private static long lastTime = 0;

    public static void init() {
    }

    /**
     * Clears both statics only when a listener exists, so a second call does nothing.
     */
    public static void unregister() {
        try {
            if (sensorManager != null) {
                if (listener != null) {
                    sensorManager.unregisterListener(listener);
                    listener = null;
                    sensorManager = null;
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // The gap is the configured interval minus 5, in seconds: an interval of 10 needs 5000
            // ms between samples, and lastTime starting at 0 lets the first event through.
            if (InnoConfig.getOption().isUpGyro()) {

                //两次检测的时间间隔
                if ((System.currentTimeMillis() - lastTime) >= (InnoConfig.getOption().getInterval() - 5) * 1000) {
                    lastTime = System.currentTimeMillis();

                    if (event.values[0] - lastX > 0.01 || event.values[1] - lastY > 0.01 || event.values[2] - lastZ > 0.01) {
                        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                            // Stored only for an accelerometer when some axis rose by more than
                            // 0.01 over its stored value; each axis keeps a tenth rounded to two
                            // decimals, so 9.81 becomes 0.98.
                            lastX = (double) Math.round(event.values[0] / 10f * 100) / 100;
                            lastY = (double) Math.round(event.values[1] / 10f * 100) / 100;
                            lastZ = (double) Math.round(event.values[2] / 10f * 100) / 100;
                        }
                    }
                    if (InnoConfig.getOption().getReport() != 1){
                        unregister();
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    public static String getGyroValues() {
        return lastX + "," + lastY + "," + lastZ;
    }


}
