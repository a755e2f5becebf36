/*
 * Requests the department list through RequestUtil and parses the JSON reply with Gson into a
 * DepartList4Json.
 */
package com.galvoro.app.doct.entity;

import android.util.Log;

import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class DepartmentTService{
	/**
	 * 
	 * josn 科室数据列表
	 */
	public static DepartList4Json getDepartments() {
		
		DepartList4Json dtr = null;
		String url ="http://www.healthapp.example/mhealth/dhccApi/quickOrder/getJklDept";
		Log.d("URL", url);
		String result = "";
		String mInfo = "";
		try {
			result = RequestUtil.getRequest(url, true);
			Log.d("result", result);
			Gson g = new Gson();
			dtr = g
					.fromJson(
							result,
							new TypeToken<DepartList4Json>() {
							}.getType());
		} catch (Exception e) {
			mInfo = "请求服务器异常，" + e.getMessage();
			e.printStackTrace();
		} finally {
			// The finally block means the caller always gets an object. On any caught exception,
			// or when parsing yields null, a fresh DepartList4Json with a generic error msg is
			// returned instead of null.
			if (dtr != null && mInfo.length() > 0)
				dtr.msg = mInfo;
			if (dtr == null) {
				dtr = new DepartList4Json();
				dtr.msg = "请求服务器异常";
			}
		}

		return dtr;
	}

}
