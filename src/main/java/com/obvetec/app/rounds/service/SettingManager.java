/*
 * Reads and writes the ward-round settings as strings through PrefManager, storing booleans as the
 * text "true" or "false". getServerUrl is the only method that uses the static context kept by
 * initContext instead of a passed one. initContext must therefore run before it, as
 * UserManager.login does.
 */
package com.obvetec.app.rounds.service;

import android.content.Context;

import com.solsanix.app.util.Validator;
import com.obvetec.app.rounds.AppConfig;
import com.galvoro.app.doct.service.PrefManager;

/**
 * 查房模块的设置，保存在 PrefManager 的文件中。服务地址取内网（url4Intranet）或外网（Ip4Internet）的设置。
 */
public class SettingManager {
	static final String KEY_REMEMBER_4_HOS = "isRememberUser4Hos";
	static final String KEY_USERNAME_4_HOS = "username4Hos";
	static final String KEY_PASSWORD_4_HOS = "password4Hos";
	static final String KEY_IS_INTRANET = "isIntranet";
	static final String KEY_URL_INTRANET = "url4Intranet";
	static final String KEY_URL_INTERNET = "Ip4Internet";

	/**
	 * Set only by initContext; stays null until then, and getServerUrl depends on it.
	 */
	private static Context context;

	public static void initContext(Context ctx) {
		// The application context is kept rather than the activity, so this static field does not
		// hold a short-lived screen.
		context = ctx.getApplicationContext();
	}

	public static boolean isRememberUser4Hos(Context ctx) {
		// A missing value is not equal to "true", so an unset flag reads as false.
		return "true".equals(PrefManager.getFromPref(ctx, KEY_REMEMBER_4_HOS));
	}

	public static void setRememberPsw4Hos(Context ctx, boolean remember) {
		PrefManager.saveToPref(ctx, KEY_REMEMBER_4_HOS, String.valueOf(remember));
	}

	public static String getUsername4Hos(Context ctx) {
		return PrefManager.getFromPref(ctx, KEY_USERNAME_4_HOS);
	}

	public static void setUsername4Hos(Context ctx, String username) {
		PrefManager.saveToPref(ctx, KEY_USERNAME_4_HOS, username);
	}

	public static String getPassword4Hos(Context ctx) {
		return PrefManager.getFromPref(ctx, KEY_PASSWORD_4_HOS);
	}

	public static void setPassword4Hos(Context ctx, String password) {
		PrefManager.saveToPref(ctx, KEY_PASSWORD_4_HOS, password);
	}

	public static boolean isIntranet(Context ctx) {
		return "true".equals(PrefManager.getFromPref(ctx, KEY_IS_INTRANET));
	}

	public static void setIsIntranet(Context ctx, boolean intranet) {
		PrefManager.saveToPref(ctx, KEY_IS_INTRANET, String.valueOf(intranet));
	}

	/** "Intranet" / "Internet" */
	public static String getNetWorkType(Context ctx) {
		// These are the same strings TempManager documents for netState.
		return isIntranet(ctx) ? "Intranet" : "Internet";
	}

	/** HIS 服务地址：按网络类型取设置的地址，未设置时为外网默认地址 */
	public static String getServerUrl() {
		// The key follows the network flag, e.g. with isIntranet true it reads url4Intranet. A
		// blank stored value falls back to AppConfig.ServerURL_INTERNET, even on the intranet.
		String url = PrefManager.getFromPref(context, isIntranet(context) ? KEY_URL_INTRANET : KEY_URL_INTERNET);
		return Validator.isBlank(url) ? AppConfig.ServerURL_INTERNET : url;
	}
}
