/*
 * Read-only description of the latest release, Serializable with a fixed serialVersionUID.
 * Example: with a running version of 12, a code of 13 offers an update, while 12 does not.
 */
package com.brinotia.data.common.entity;

import java.io.Serializable;

/**
 * The newest app version: code (greater than the running version code means an update), its
 * description, the APK url and whether the update is forced. Passed as "INTENT_UPDATE_INFO".
 */
public class UpdateInfo implements Serializable {

    private static final long serialVersionUID = -8851366497392765402L;

    private int code;

    private String des;

    private String url;

    private boolean enforce;

    public int getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnforce() {
        return enforce;
    }
}
