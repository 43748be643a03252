/*
 * Reads the device's cid, or creates it, and records in a preference whether the current cid has
 * been reported yet.
 */
package com.sylelix.innocommon.utils;

import android.content.Context;

/**
 * The client id (cid) the SDK gives a device: made once and kept in the preferences and on the
 * external storage, like the token, so it outlives a reinstall.
 */
public class CidUtils {

    private static final String[] cidKeys = {"commoninnoCid"};

    public static String getCid(Context context) {
        String cid = FileUtils.readFromStorage(context, cidKeys);
        // A missing or empty stored value leads to a new id from NativeUtils, written back under
        // the same key so the next call returns it.
        if (cid == null || cid.equals("")) {
            cid = NativeUtils.getUuid();
            FileUtils.writeToStorage(context, cidKeys, cid);
        }
        return cid;
    }

    /**
     * True for the first upload that carries this cid, false after.
     */
    public static boolean isNewDevice(Context context, String cid) {
        // Null is never new. The first call for a given cid stores it and returns true, so a
        // second call with the same cid returns false; a different cid then counts as new again.
        if (cid == null || cid.equals(CommonUtils.getPreference(context, "commoninnoReportedCid"))) {
            return false;
        }
        CommonUtils.putPreference(context, "commoninnoReportedCid", cid);
        return true;
    }
}
