/*
 * Logs a doctor into the hospital system through the inherited call, and separately fetches the
 * doctor's hospital record as JSON over HTTP, parsed with Gson. login hands its context to
 * SettingManager.initContext before calling, so SettingManager.getServerUrl has a context to read
 * from.
 */
package com.obvetec.app.rounds.service;

import android.content.Context;

import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.galvoro.app.ConstICare;
import com.galvoro.app.doct.entity.LoginInfo;
import com.obvetec.app.rounds.entity.DocHosInfo4Json;

public class UserManager extends BaseManager {
	public static final String CODE_LOGIN = "U001";
	static final String URL_API = "http://www.mhealth-api.example/";

	/** HIS 登录，失败时抛出原因 */
	public static LoginInfo login(Context ctx, String userCode, String password, String terminalId, String ip,
			String hospitalId) throws Exception {
		SettingManager.initContext(ctx);
		String xml = call(CODE_LOGIN, request("userCode", userCode, "password", password, "terminalId", terminalId,
				"ip", ip, "hospitalId", hospitalId));
		return readBean(xml, LoginInfo.class);
	}

	/** 医生所在医院（含 HIS 服务地址），失败时 success 为 false */
	public static DocHosInfo4Json getDocHosinfo(String doctorId) {
		DocHosInfo4Json ret = null;
		try {
			// The doctor id is appended directly to the request path.
			String json = RequestUtil.getRequest(URL_API + ConstICare.API_FANS_findDoctorHosInfo + doctorId, true);
			ret = new Gson().fromJson(json, DocHosInfo4Json.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A request or parse failure, or a null parse result, yields a DocHosInfo4Json built with
		// false and a failure message, so this method never returns null.
		return ret == null ? new DocHosInfo4Json(false, "请求失败") : ret;
	}
}
