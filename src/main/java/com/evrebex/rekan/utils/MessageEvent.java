package com.evrebex.rekan.utils;

/**
 * An EventBus event: its kind (a Message constant) and optional params.
 */
public class MessageEvent {

    public int type;
    public Object params;

    public MessageEvent(int type, Object params) {
        this.type = type;
        this.params = params;
    }
}
