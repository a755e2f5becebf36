/*
 * Fetches the temperature chart as image files under code T001 and as one week of data under code
 * T002. Both pass user, visit and the chosen network or week parameters through the inherited
 * request and call.
 */
package com.obvetec.app.rounds.service;

import com.obvetec.app.rounds.entity.TempData;
import com.obvetec.app.rounds.entity.TempImageFile;

import java.util.List;

/**
 * 体温单
 */
public class TempManager extends BaseManager {
	public static final String CODE_IMAGE = "T001";
	public static final String CODE_DATA = "T002";

	/** 体温单图片，netState "Intranet"/"Internet" */
	public static List<TempImageFile> getPatTempInfo(String userCode, String admId, String netState)
			throws Exception {
		return readList(call(CODE_IMAGE, request("userCode", userCode, "admId", admId, "netState", netState)),
				TempImageFile.class);
	}

	/** 一周的数据，weekNo 为空时为最近一周 */
	public static TempData loadViewTemprature(String userCode, String admId, String weekNo, String startDate,
			String endDate) throws Exception {
		// All three week parameters are forwarded as given, so an empty weekNo reaches the request
		// unchanged.
		return readBean(call(CODE_DATA, request("userCode", userCode, "admId", admId, "weekNo", weekNo, "startDate",
				startDate, "endDate", endDate)), TempData.class);
	}
}
