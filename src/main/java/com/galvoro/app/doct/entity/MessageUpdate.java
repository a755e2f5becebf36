/*
 * Standalone result with flag, message and string data; the constructor leaves data null.
 */
package com.galvoro.app.doct.entity;

public class MessageUpdate {
    public boolean success;
    public String msg;
    public String data;

    public MessageUpdate(boolean isSuccess, String msg) {
        this.msg = msg;
        success = isSuccess;
    }
}
