/*
 * Fetches exam report lists and report contents by sending a caller-built parameter map under code
 * R001 or R002. The reply is read as a list in both cases.
 */
package com.obvetec.app.rounds.service;

import com.obvetec.app.rounds.entity.RisReport;
import com.obvetec.app.rounds.entity.RisReportList;

import java.util.List;
import java.util.Map;

/**
 * 检查报告
 */
public class RisManager extends BaseManager {
	public static final String CODE_LIST = "R001";
	public static final String CODE_REPORT = "R002";

	/** 参数 userCode、admId */
	public static List<RisReportList> listRisReportList(Map<String, String> map) throws Exception {
		return readList(call(CODE_LIST, request(map)), RisReportList.class);
	}

	/** 参数 userCode、admId、studyId、netWorkType；报告未出时抛出 "检查报告不存在!" */
	public static List<RisReport> listRisReport(Map<String, String> map) throws Exception {
		// Even one report's content is read as a list of RisReport.
		return readList(call(CODE_REPORT, request(map)), RisReport.class);
	}
}
