/*
 * Fetches a drug or lab-test dictionary entry by id over HTTP GET, strips the outer character pair
 * from the reply and parses the rest with Gson. Both methods follow the same path. Any failure
 * becomes a new Exception with a fixed message and no attached cause, so callers must catch it.
 */
package com.galvoro.app.doct.service;

import android.util.Log;

import com.solsanix.app.util.LogMe;
import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.doct.entity.CheckDetail;
import com.galvoro.app.doct.entity.DrugDetail;

public class DrugDetailService {
	private static DrugDetailService mDrugDetailService;

	private DrugDetailService() {

	}

	/**
	 * Lazily creates the single instance; synchronized so that two concurrent first calls cannot
	 * build two of them.
	 */
	public static synchronized DrugDetailService getInstance() {
		if (mDrugDetailService == null) {
			mDrugDetailService = new DrugDetailService();
		}
		return mDrugDetailService;
	}

	public DrugDetail loadDrugDetail(String id) throws Exception{
		String url = "http://www.health-api.example/mhealth/dhccApi/science/drugdictionary/%s";
		url = String.format(url, id);
		LogMe.d("URL", url);
		try {
			String result = RequestUtil.getRequest(url, true);
			LogMe.d("json", result);
			result = result.trim();
			// the response is wrapped in one extra character on each side
			result = result.substring(1, result.length()-1);
			Gson gson = new Gson();
			DrugDetail data = gson.fromJson(result, new TypeToken<DrugDetail>() {}.getType());
			return data;
		} catch (Exception e) {
			throw new Exception("服务器响应异常！");
		}
	}
	
	public CheckDetail loadCheckDetail(String id) throws Exception{
		String url = "http://www.health-api.example/mhealth/dhccApi/science/labdictionary/%s";
		url = String.format(url, id);
		Log.d("URL", url);
		try {
			String result = RequestUtil.getRequest(url, true);
			LogMe.d("json", result);
			result = result.trim();
			result = result.substring(1, result.length()-1);
			Gson gson = new Gson();
			CheckDetail data = gson.fromJson(result, new TypeToken<CheckDetail>() {}.getType());
			return data;
		} catch (Exception e) {
			throw new Exception("服务器响应异常！");
		}
	}
}
