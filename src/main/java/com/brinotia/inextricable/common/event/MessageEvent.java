package com.brinotia.inextricable.common.event;

/**
 * An event posted on the RxBus, named by its message (for example "delete_role_sucess").
 */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
