/*
 * Requests the image-viewing details for one exam under code R003, passing user, visit, study and
 * pad address, and reads the reply as one UisView.
 */
package com.obvetec.app.rounds.service;

import com.obvetec.app.rounds.entity.UisView;

/**
 * 检查影像
 */
public class RisReportListManager extends BaseManager {
	public static final String CODE_UIS_VIEW = "R003";

	public static UisView getUisView(String userCode, String admId, String studyId, String padIP) throws Exception {
		return readBean(call(CODE_UIS_VIEW, request("userCode", userCode, "admId", admId, "studyId", studyId,
				"padIP", padIP)), UisView.class);
	}
}
