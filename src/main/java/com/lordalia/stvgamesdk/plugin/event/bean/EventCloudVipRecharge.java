/*
 * Immutable event holding one message string, which is set only in the constructor.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

public class EventCloudVipRecharge {

    private final String message;

    public EventCloudVipRecharge(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
