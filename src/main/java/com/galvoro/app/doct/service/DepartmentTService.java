/*
 * Fetches department data from the consultation API, either every department or the
 * sub-departments for one given value, and always returns a DepartmentTResult, never null.
 */
package com.galvoro.app.doct.service;

import android.util.Log;

import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.doct.entity.DepartmentTResult;

public class DepartmentTService {
	/**
	 * valuestr is appended to the path unencoded. The finally block guarantees a result. On an
	 * exception, mInfo holds an error text with the exception's message. A null dtr is replaced by
	 * a new bean whose msg is mInfo, or a generic failure text when the parse simply returned
	 * null.
	 */
	public static DepartmentTResult getDepartmentResult(String valuestr){
		DepartmentTResult dtr = null;
		String url = "http://www.health-portal.example/mhealth/dhccApi/consultation/departmentSub/"+valuestr;
		Log.d("URL", url);
		String mInfo="";
		try {
			String result = RequestUtil.getRequest(url, true);
			Log.d("result", result);
			Gson g = new Gson();
			dtr = g.fromJson(result, new TypeToken<DepartmentTResult>() {
			}.getType());

		} catch (Exception e) {
			mInfo = "请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		} finally {
			if (dtr != null && mInfo.length() > 0)
				dtr.setMsg(mInfo);
			 if(dtr==null) {
				dtr = new DepartmentTResult();
				dtr.setMsg(mInfo.length() > 0 ? mInfo : "请求失败");
			}
		}
		
		return dtr;
	}
	
	
	/**
	 * Same request and fallback handling, with no path value.
	 */
	public static DepartmentTResult getDepartmentResult(){
		DepartmentTResult dtr = null;
		String url = "http://www.health-portal.example/mhealth/dhccApi/consultation/department";
		Log.d("URL", url);
		
		String mInfo="";
		
		try {
			String result = RequestUtil.getRequest(url, true);
			Log.d("result", result);
			Gson g = new Gson();
			dtr = g.fromJson(result, new TypeToken<DepartmentTResult>() {
			}.getType());

		} catch (Exception e) {
			mInfo = "请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		} finally {
			
			if (dtr != null && mInfo.length() > 0)
				dtr.setMsg(mInfo);
			 if(dtr==null) {
				dtr = new DepartmentTResult();
				dtr.setMsg(mInfo.length() > 0 ? mInfo : "请求失败");
			}
		}
		return dtr;
	}
}
