/*
 * Loads one doctor's detail record by id through an HTTP GET and Gson. It always returns an
 * object: either the parsed one or a false-flagged one with a fixed message.
 */
package com.galvoro.app.doct.service;

import com.solsanix.app.util.LogMe;
import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.doct.entity.ExpertDetail4Json;

public class ExpertInfoService {

	private static ExpertInfoService expertService;

	private ExpertInfoService() {

	}

	public static synchronized ExpertInfoService getInstance() {
		if (expertService == null) {
			expertService = new ExpertInfoService();
		}
		return expertService;
	}

	public ExpertDetail4Json loadExpertDetail(String doctorId) {
		ExpertDetail4Json detail;
		String url = "http://www.health-api.example/mhealth/dhccApi/consultation/doctorDetail/%s";
		url = String.format(url, doctorId);

		try {
			String json = RequestUtil.getRequest(url, true);
			Gson gson = new Gson();
			detail = gson.fromJson(json,
					new TypeToken<ExpertDetail4Json>() {
					}.getType());
			// Gson returns null for an empty body, so this gives callers the same failure object
			// as a thrown exception rather than null.
			if (detail == null) {
				detail = new ExpertDetail4Json(false, "请求服务器异常!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogMe.e("loadExpertDetail", e.getMessage());
			detail = new ExpertDetail4Json(false, "请求服务器异常!");
		}

		return detail;
	}
}
