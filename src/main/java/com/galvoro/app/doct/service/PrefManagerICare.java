/*
 * Serializes login data and server addresses through PrefManager.saveToPref; each value is written
 * with its own commit.
 */
package com.galvoro.app.doct.service;

import android.content.Context;

import com.galvoro.app.doct.entity.UserInfo;
import com.google.gson.Gson;

/**
 * 保存登录用户和服务器地址（与 PrefManager 同一文件）
 */
public class PrefManagerICare {

	/**
	 * 保存登录用户，密码存到 PrefManager.getPwd 读取的位置，供自动登录
	 */
	public static void saveToPre(Context ctx, UserInfo u) {
		// u must not be null, since its password is read first.
		PrefManager.savePwd(ctx, u.password);
		// The full user, password field included, is stored as Gson JSON under KEY_USER, which
		// PrefManager.clear removes on logout.
		PrefManager.saveToPref(ctx, PrefManager.KEY_USER, new Gson().toJson(u));
	}

	public static void saveUrl4Inter(Context ctx, String url) {
		PrefManager.saveToPref(ctx, "Ip4Internet", url);
	}

	public static void saveUrl4Intra(Context ctx, String url) {
		PrefManager.saveToPref(ctx, "url4Intranet", url);
	}
}
