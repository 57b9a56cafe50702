/*
 * Wraps one text message passed in at construction.
 */
package com.welrerel.phone.model.trans;

public class MessageEvent {
    public String msg;

    public MessageEvent(String msg) {
        this.msg = msg;
    }

}
