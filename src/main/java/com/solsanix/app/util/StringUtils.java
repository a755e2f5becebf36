/*
 * Helper that reports a string as empty when it is null or has zero length.
 */
package com.solsanix.app.util;

public class StringUtils {

	/**
	 * null 或空串
	 */
	public static boolean isEmpty(String str) {
		// The null test must run first so length() is never called on null.
		return str == null || str.length() == 0;
	}
}
