package com.solsanix.app.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogMe {
	private static final String TAG = "LogMe";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
