/*
 * The static holder of the SDK's configuration and lifecycle; every field is a class static shared
 * across threads. startInno must run first: it stores the context, ids, options and callback, sets
 * the collector URL and calls start. start, stop, commitAction and the activity hooks then each
 * build a fresh DeviceInfo and upload it on a new thread. Uploads run one after another under
 * uploadLock and are full or update uploads depending on the caller and on uploadEnabled. The
 * value map is guarded by the class lock and copied into each upload.
 */
package com.sylelix.innocommon.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.sylelix.innocommon.bean.DeviceInfo;
import com.sylelix.innocommon.pb.InnoCommon;
import com.sylelix.innocommon.pb.Option;
import com.sylelix.innocommon.storage.AppStore;
import com.sylelix.innocommon.storage.ReportUploader;
import com.sylelix.innocommon.utils.ActivityTracker;
import com.sylelix.innocommon.utils.BatteryReceiver;
import com.sylelix.innocommon.utils.FileUtils;
import com.sylelix.innocommon.utils.NetworkConnectChangedReceiver;
import com.sylelix.innocommon.utils.ReportConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's state behind InnoCommon. Events are kept by AppStore (counts in ec, times in et,
 * custom parameters in ep) until the next upload, and ReportUploader sends them with the device
 * info to the collector: on start, on commitAction and on stop. A failed upload is retried by
 * ActivityTracker (on resume and pause) and NetworkConnectChangedReceiver (when the network is back).
 */
public class InnoConfig {

    /**
     * The application context when there is one, so no activity is held through it.
     */
    private static Context context;
    private static Application trackedApp;
    /**
     * Weak, so remembering the current activity does not keep it alive after it finishes.
     */
    private static WeakReference<Activity> currentActivity;

    private static String appId;
    private static String tk;
    private static Option option;
    private static InnoCommon.TkCallBack tkCallBack;
    /**
     * Empty rather than null until setMemberId is called.
     */
    private static String memberId = "";
    private static final Map<String, Object> valueMap = new HashMap<>();

    // ReportUploader keeps the payload of its latest call in a static field, so uploads go one at a time.
    private static final Object uploadLock = new Object();

    // The keys ReportUploader.saveToken writes the token under.
    private static final String[] tokenKeys = {"qtc", "wxtc", "weitc"};

    /**
     * True from start() until stop(); ActivityTracker clears it when the current activity is destroyed.
     */
    public static boolean running;

    /**
     * Set by start(). ReportUploader clears it when an upload fails; until the next start, uploads
     * are then full ones (reportDevice) instead of updates.
     */
    public static boolean uploadEnabled;

    public static void init(Context tContext) {
        // Falls back to the given context when it has no application context.
        context = tContext.getApplicationContext() != null ? tContext.getApplicationContext() : tContext;
        // One ActivityTracker per Application, however often init runs.
        if (context instanceof Application && context != trackedApp) {
            trackedApp = (Application) context;
            trackedApp.registerActivityLifecycleCallbacks(new ActivityTracker());
        }
    }

    public static void startInno(Context tContext, String tAppId, String tTk, Option tOption, InnoCommon.TkCallBack callBack) {
        init(tContext);
        appId = tAppId;
        tk = tTk;
        // A null option becomes the defaults, so from here on option is non-null; start and
        // commitAction use that to tell whether startInno has run.
        option = tOption != null ? tOption : new Option();
        tkCallBack = callBack;
        // The configured address reaches ReportConfig before the debug flag chooses the base URL.
        ReportConfig.setBaseUrl(option.getAddress());
        ReportConfig.selectBaseUrl(option.isDebug());
        start();
    }

    /**
     * Registers the battery and network receivers and uploads the device info with what is stored.
     * Does nothing before startInno.
     */
    public static void start() {
        // A null option means startInno has not run, so there is no app id or URL to upload with.
        if (option == null) {
            return;
        }
        running = true;
        uploadEnabled = true;
        BatteryReceiver.register(context);
        NetworkConnectChangedReceiver.register(context);
        // A start upload is always a full one.
        upload("start", true);
    }

    /**
     * Unregisters the receivers and uploads what was stored since the last upload.
     */
    public static void stop() {
        // A second stop does nothing: the receivers are not unregistered twice and no second
        // upload is sent.
        if (!running) {
            return;
        }
        running = false;
        BatteryReceiver.unregister();
        NetworkConnectChangedReceiver.unregister();
        // An update upload, or a full one if uploadEnabled has been cleared.
        upload("stop", false);
    }

    /**
     * Uploads on a thread of its own, because HttpUtils.postRequest blocks.
     */
    private static void upload(final String action, final boolean full) {
        // Built on the calling thread before the new thread starts, so it captures the value map
        // and member id as they are at the call.
        final DeviceInfo deviceInfo = getDeviceInfo();
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (uploadLock) {
                    // The choice is made inside the lock, so it sees uploadEnabled after any
                    // earlier upload has finished. For example, if one upload fails and clears the
                    // flag, a commitAction waiting behind it sends a full reportDevice.
                    if (full || !uploadEnabled) {
                        ReportUploader.reportDevice(deviceInfo, action);
                    } else {
                        ReportUploader.reportDeviceUpdate(deviceInfo, action);
                    }
                }
            }
        }.start();
    }

    /**
     * A new DeviceInfo for each upload, since ReportUploader fills it; null before startInno.
     */
    public static DeviceInfo getDeviceInfo() {
        // Both are set only by init and startInno.
        if (context == null || option == null) {
            return null;
        }
        return new DeviceInfo(context, appId, tk, memberId, getValueMap());
    }

    /**
     * The token the collector gave this device (ReportUploader.saveToken), or null before the first
     * successful upload.
     */
    public static String getDeviceAc() {
        // Reads the token stored under the same keys that saveToken writes.
        return context == null ? null : FileUtils.readFromStorage(context, tokenKeys);
    }

    public static Context getContext() {
        return context;
    }

    public static Option getOption() {
        return option;
    }

    public static InnoCommon.TkCallBack getTkCallBack() {
        return tkCallBack;
    }

    public static void setTkCallBack(InnoCommon.TkCallBack callBack) {
        tkCallBack = callBack;
    }

    /**
     * The activity that last entered (ActivityTracker); its destruction stops the SDK. An activity
     * entering after that starts it again.
     */
    public static Activity currentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public static void setCurrentActivity(Activity activity) {
        // Replaced on every entering activity; if the SDK is stopped, this restarts it with a full
        // "start" upload.
        currentActivity = new WeakReference<>(activity);
        if (!running) {
            start();
        }
    }

    /**
     * Synchronised on the class, like getValueMap, so a copy never sees a half-finished update.
     */
    public static synchronized void setValueMap(String key, Object value) {
        valueMap.put(key, value);
    }

    public static synchronized void changeValueMap(Map<String, Object> value) {
        valueMap.putAll(value);
    }

    /**
     * A copy; the values go into every upload.
     */
    public static synchronized Map<String, Object> getValueMap() {
        // A copy, so later changes do not alter an upload that is already being built.
        return new HashMap<>(valueMap);
    }

    public static void setMemberId(String id) {
        memberId = id;
    }

    /**
     * Uploads now, with the action named.
     */
    public static void commitAction(String action) {
        if (option == null) {
            return;
        }
        // Not full: an update upload, unless the last upload failed.
        upload(action, false);
    }

    /**
     * Appended to ep, sent as a JSON array: each params is one element.
     */
    public static void setParam(String params) {
        AppStore.saveEp(params);
    }

    /**
     * Counts the event in ec.
     */
    public static void event(String category, String id) {
        // Category "page" and id "open" are counted under "page:open".
        AppStore.incrementEc(eventKey(category, id));
    }

    /**
     * Begin and end both add the current time to the event's list in et ("begin|end|begin…").
     */
    public static void beginTimeEvent(String category, String id) {
        // Begin and end write the same kind of entry; their pairing comes only from the order of
        // the calls.
        AppStore.appendEt(eventKey(category, id), System.currentTimeMillis());
    }

    public static void endTimeEvent(String category, String id) {
        AppStore.appendEt(eventKey(category, id), System.currentTimeMillis());
    }

    /**
     * From AppStore when a store grows past its limit; sent with the next upload.
     */
    public static void reportError(String error) {
        // Stored in the shared value map under "error", so it is sent with every later upload
        // until the key is replaced.
        setValueMap("error", error);
    }

    // "category:id", or the id alone for an event without category.
    private static String eventKey(String category, String id) {
        // A null or empty category gives the id alone: (null, "share") becomes "share".
        return category == null || category.equals("") ? id : category + ":" + id;
    }
}
