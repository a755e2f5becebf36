/*
 * Holds custom permission names under the app's package as string constants, grouped in a nested
 * permission class for lookup.
 */
package com.galvoro.app.doct;

public final class Manifest {
    public static final class permission {
        public static final String INCOMING_CALL="com.galvoro.app.doct.permission.INCOMING_CALL";

        /*极光推送自定义*/
        public static final String JPUSH_MESSAGE="com.galvoro.app.doct.permission.JPUSH_MESSAGE";

        public static final java.lang.String RECEIVE_MSG = "com.galvoro.app.doct.permission.RECEIVE_MSG";
    }
}
