/*
 * Debug logging with a fixed default tag; String.valueOf turns a null message into the text
 * "null".
 */
package com.galvoro.app.doct.util;

import android.util.Log;

public class LogMe {

	private static final String TAG = "doct";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
