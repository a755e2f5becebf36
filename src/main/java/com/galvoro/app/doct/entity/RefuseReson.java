/*
 * Standalone result listing refusal reasons with ids and codes. Its constructor takes the message
 * first and the flag second.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class RefuseReson {
    public boolean success;
    public String msg;
    public List<Reson> data;

    public RefuseReson(String msg, boolean success) {
        this.msg = msg;
        this.success = success;
    }

    public class Reson {
        public String id;
        public String reason;
        public String reason_code;
    }
}
