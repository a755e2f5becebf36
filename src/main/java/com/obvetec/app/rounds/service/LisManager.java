/*
 * Wraps three lab-report requests, each sent under its own code constant through the inherited
 * request and call. The list and history methods read the reply as a list of LisReportList, while
 * loadLisReport reads one LisReport bean.
 */
package com.obvetec.app.rounds.service;

import com.galvoro.app.doct.entity.LisReportList;
import com.obvetec.app.rounds.entity.LisReport;

import java.util.List;
import java.util.Map;

/**
 * 检验报告
 */
public class LisManager extends BaseManager {
	public static final String CODE_LIST = "L001";
	public static final String CODE_LOAD_REPORT = "L002";
	public static final String CODE_LIST_HIS = "L003";

	/** 参数 userCode、admId、conLoad、sort（Item 按项目 / Date 按日期） */
	public static List<LisReportList> listLisReportList(Map<String, String> map) throws Exception {
		// The caller's map goes to request unchanged; this method adds no keys and checks none.
		return readList(call(CODE_LIST, request(map)), LisReportList.class);
	}

	/** 一份报告的结果 */
	public static LisReport loadLisReport(String userCode, String admId, String ordLabNo) throws Exception {
		return readBean(call(CODE_LOAD_REPORT, request("userCode", userCode, "admId", admId, "ordLabNo", ordLabNo)),
				LisReport.class);
	}

	/** 同一项目的历次报告 */
	public static List<LisReportList> listLisReportHis(String userCode, String admId, String arcItemId)
			throws Exception {
		// Same reply type as the full list, but narrowed to one item by arcItemId.
		return readList(call(CODE_LIST_HIS, request("userCode", userCode, "admId", admId, "arcItemId", arcItemId)),
				LisReportList.class);
	}
}
