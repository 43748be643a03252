package com.brinotia.inextricable.common.bus;

/**
 * Event holding a refresh type string, which is fixed at construction because the class has no
 * setter.
 */
public class RefreshEvent {
    private String refreshType;

    public RefreshEvent(String cocal) {
        refreshType = cocal;
    }

    public String getRefreshType() {
        return refreshType;
    }
}
