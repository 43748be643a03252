/*
 * Wraps one string, set in the constructor and never changed, which is the whole content of the
 * event.
 */
package com.brinotia.inextricable.common.event;

/**
 * An event on the RxBus that carries only a message, e.g. "exchange_member_sucess" after a gold
 * coin exchange.
 */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
