/*
 * Lazily created singleton that calls three HTTP endpoints: a GET for one record by id, a JSON
 * POST of an UpdateRecord, and a GET for RefuseReson data. Each method parses the reply with Gson
 * and returns a result object instead of throwing. A null parse result or any exception becomes a
 * failed result with a message, so callers check the returned flag rather than catching.
 */
package com.galvoro.app.doct.service;

import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.doct.entity.AppointInfo4Json;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.RefuseReson;
import com.galvoro.app.doct.entity.UpdateRecord;
import com.galvoro.app.doct.util.LogMe;

public class AppointInfoService {

	/**
	 * Single shared instance, created on the first getInstance call; the private constructor
	 * blocks other creation.
	 */
	private static AppointInfoService mAppointInfoService;

	private AppointInfoService() {
	}

	/**
	 * Synchronized so that simultaneous first calls still create only one instance.
	 */
	public synchronized static AppointInfoService getInstance() {
		if (mAppointInfoService == null) {
			mAppointInfoService = new AppointInfoService();
		}
		return mAppointInfoService;
	}
	/** 
	 * 预约信息
	 */
	public AppointInfo4Json loadAppointInfo(String id) {
		AppointInfo4Json data;
		String url = "http://www.health-platform.example/mhealth/dhccApi/doc/findRecord/%s";
		// The id fills %s as the last path segment; for example, "42" gives .../findRecord/42.
		String url_ = String.format(url, id);
		LogMe.d("URL", url_);
		try {
			// 请求后台
			String json = RequestUtil.getRequest(url_, true);
			LogMe.d("json", json);
			Gson gson = new Gson();
			data = gson.fromJson(json, new TypeToken<AppointInfo4Json>() {}.getType());
			// Gson returns null for an empty body, so that case is mapped to a failure object
			// instead of returning null.
			if (data == null) {
				data = new AppointInfo4Json(false, "服务器返回数据异常!");
			}
		} catch (Exception e) {
			// Network or parse failures land here, and the exception message is appended to the
			// failure text.
			data = new AppointInfo4Json(false, "请求失败!" + e.getMessage());
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 修改状态
	 * @param t
	 */
	public BaseBeanMy submitUDRecord(UpdateRecord t) {
		BaseBeanMy data;
		String url = "http://www.health-platform.example/mhealth/dhccApi/doc/updateRecord";
		try {
			// 请求后台
			Gson gson = new Gson();
			// Default Gson serializes the record field by field and leaves out null fields.
			String obj = gson.toJson(t);
			String json = RequestUtil.postJson(url, obj);
			Gson gson2 = new Gson();
			data = gson2.fromJson(json,
					new TypeToken<BaseBeanMy>() {
					}.getType());
			// Unlike loadAppointInfo, the empty-reply and exception paths here give the same
			// message with no error detail.
			if (data == null) {
				data = new BaseBeanMy(false, "操作失败!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			data = new BaseBeanMy(false, "操作失败!");
		}
		return data;
	}
	
	/**
	 * 拒绝原因
	 */
	public RefuseReson findReson() {
		RefuseReson data;
		String url = "http://www.health-platform.example/mhealth/dhccApi/doc/findReason";
		try {
			String json = RequestUtil.getRequest(url, false);
			Gson gson = new Gson();
			data = gson.fromJson(json,
					new TypeToken<RefuseReson>() {
					}.getType());
			if (data == null) {
				// RefuseReson takes the message first and the flag second, the reverse of the
				// BaseBeanMy constructor order used above.
				data = new RefuseReson("操作失败!",false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			data = new RefuseReson("操作失败!",false);
		}
		return data;
	}
	
}
