/*
 * Requests a doctor's paged evaluations and a doctor's index data over HTTP GET, and maps each
 * JSON reply to its result type with Gson. Neither method throws. A failed request or parse yields
 * a result built with false and the request url, and its msg holds a fixed prefix plus the
 * exception message.
 */
package com.galvoro.app.doct.service;

import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.doct.entity.Evalutedoct4json;
import com.galvoro.app.doct.entity.MyTodo4json;
import com.galvoro.app.doct.util.LogMe;

public class EvalutedoctService {

	private static EvalutedoctService EvalutedoctService;

	public static synchronized EvalutedoctService getInstance() {
		if (EvalutedoctService == null) {
			EvalutedoctService = new EvalutedoctService();
		}
		return EvalutedoctService;
	}

	public Evalutedoct4json Evalutedoct4json(String doctorId,int mPageNo,int pageSize) {
		String url = "http://www.health-api.example/mhealth/dhccApi/doctor/evaluation/%s?pageNo=%d&pageSize=%d";
		// doctorId fills the path segment, and the page number and size fill the query, so 2 and
		// 10 give pageNo=2&pageSize=10.
		url = String.format(url, doctorId,mPageNo, pageSize);
		LogMe.d("URL",url);
		Evalutedoct4json dtr;
		try {
			String result = RequestUtil.getRequest(url, true);
			LogMe.d("json", result);
			Gson gson = new Gson();
			dtr = gson.fromJson(result,new TypeToken<Evalutedoct4json>(){}.getType());
		} catch (Exception e) {
			dtr = new Evalutedoct4json(false,url);
			// If the exception has no message, the concatenation appends the text null.
			dtr.msg = "请求服务器异常，" +e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}

	public MyTodo4json ToBeDone(String doctorId,int i) {
		String url = "http://www.health-api.example/mhealth/dhccApi/doc/findIndex/%s/%d";
		url = String.format(url, doctorId,i);
		LogMe.d("URL",url);
		MyTodo4json dtr;
		try {
			String result = RequestUtil.getRequest(url, true);
			LogMe.d("json", result);
			Gson gson = new Gson();
			dtr = gson.fromJson(result,new TypeToken<MyTodo4json>(){}.getType());
		} catch (Exception e) {
			dtr = new MyTodo4json(false,url);
			dtr.msg = "请求服务器异常，" +e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}

}
