/*
 * Sends a new fan service name to a server and turns the reply into a BaseBeanMy; a lazily created
 * shared instance is reached through getInstance.
 */
package com.galvoro.app.doct.view;

import android.util.Log;

import com.solsanix.app.util.LogMe;
import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.ConstICare;
import com.galvoro.app.doct.entity.BaseBeanMy;

import java.lang.reflect.Type;

public class SaveFansNameService {

	public static SaveFansNameService saveFansNameService = null;

	public static synchronized SaveFansNameService getInstance() {
		if (saveFansNameService == null) {
			saveFansNameService = new SaveFansNameService();
		}
		return saveFansNameService;
	}

	// 发送设置粉丝服务名称
	public BaseBeanMy saveFansName(String fansId, String docId,
			String newName) {
		Gson g = new Gson();
		String url = "http://www.service.example/" + ConstICare.API_FANS_saveNewName;
		// The fan id and then the doctor id fill the format specifiers of the path constant, in
		// that order.
		url = String.format(url, fansId,docId);
		Log.d("URL", url);
		BaseBeanMy bbm;
		try {
			String result = RequestUtil.postJson(url, newName);
			// A null reply and any exception both produce a BaseBeanMy with false and a message,
			// so callers get an object instead of an exception.
			if (result == null) {
				bbm = new BaseBeanMy(false, "服务器异常");
			} else {
				LogMe.d("json", result);
				Type type = new TypeToken<BaseBeanMy>() {}.getType();
				bbm = g.fromJson(result, type);
			}
		} catch (Exception e) {
			bbm = new BaseBeanMy(false, "请求服务器异常");
			e.printStackTrace();
		}
		return bbm;
	}
}
