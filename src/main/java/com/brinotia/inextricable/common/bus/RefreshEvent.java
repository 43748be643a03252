package com.brinotia.inextricable.common.bus;

/**
 * Event holding a refresh type string, which is fixed at construction because the class has no
 * setter.
 */
public class RefreshEvent {
    private String refreshType;
    private int type;
    private int value;

    public RefreshEvent(String refreshType) {
        this.refreshType = refreshType;
    }

    /**
     * A refresh told by numbers (LuckyDialogFragment: 1, 1 after a lucky bag is won).
     */
    public RefreshEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public String getRefreshType() {
        return refreshType;
    }
}
