/*
 * Sends the given UisView under code E001 through the inherited call, checks the reply with
 * success, and returns the reply's url text.
 */
package com.obvetec.app.rounds.service;

import com.obvetec.app.rounds.entity.UisView;

/**
 * 影像浏览的加密地址
 */
public class EncriptManager extends BaseManager {
	public static final String CODE_ENCRIPT = "E001";

	public static String loadEncriptedStr(UisView uv) throws Exception {
		return success(call(CODE_ENCRIPT, requestOf(uv))).text("url");
	}
}
