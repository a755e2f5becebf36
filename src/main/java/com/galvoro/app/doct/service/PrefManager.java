/*
 * Reads and writes string settings in one private SharedPreferences file. Every getter returns an
 * empty string when the key is absent, so callers test for "" rather than null. Each write uses
 * commit, which blocks until the value is stored. The named helpers are thin wrappers over
 * getFromPref and saveToPref.
 */
package com.galvoro.app.doct.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的登录名、密码和设置
 */
public class PrefManager {

	static final String PREF_NAME = "doct_pref";
	static final String KEY_USERNAME = "username";
	static final String KEY_PWD = "password";
	/**
	 * Package-private so PrefManagerICare, in the same package, can store the user JSON under this
	 * key.
	 */
	static final String KEY_USER = "userInfo";

	private static SharedPreferences getPref(Context ctx) {
		return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getFromPref(Context ctx, String key) {
		return getPref(ctx).getString(key, "");
	}

	public static void saveToPref(Context ctx, String key, String value) {
		getPref(ctx).edit().putString(key, value).commit();
	}

	public static String getUsername(Context ctx) {
		return getFromPref(ctx, KEY_USERNAME);
	}

	public static void saveUsername(Context ctx, String username) {
		saveToPref(ctx, KEY_USERNAME, username);
	}

	public static String getPwd(Context ctx) {
		return getFromPref(ctx, KEY_PWD);
	}

	public static void savePwd(Context ctx, String pwd) {
		saveToPref(ctx, KEY_PWD, pwd);
	}

	public static String getHospitalIdDefault(Context ctx) {
		return getFromPref(ctx, "KEY_DEFAULT_HOS_ID");
	}

	public static String getHospitalNameDefault(Context ctx) {
		return getFromPref(ctx, "KEY_DEFAULT_HOS_NAME");
	}

	/**
	 * 退出登录：清除保存的登录名、密码和用户信息
	 */
	public static void clear(Context ctx) {
		// All three removals share one editor and one commit, so they apply together; other keys,
		// such as the saved server addresses, are kept.
		getPref(ctx).edit().remove(KEY_USERNAME).remove(KEY_PWD).remove(KEY_USER).commit();
	}
}
