/*
 * Diagnosis operations for one admission: listing current and past diagnoses, loading tabs, items,
 * types and statuses to choose from, and saving, updating or deleting. Lookups throw on a non-"0"
 * ResultCode, while the three writes return the BaseBean for the caller to check. readList finds
 * results by simple class name, so Diagnosis rows come from a DiagnosisList element.
 */
package com.obvetec.app.rounds.service;

import com.galvoro.app.doct.entity.Diagnosis;
import com.obvetec.app.rounds.entity.BaseBean;
import com.obvetec.app.rounds.entity.DiagItem;
import com.obvetec.app.rounds.entity.DiagStatus;
import com.obvetec.app.rounds.entity.DiagTabs;
import com.obvetec.app.rounds.entity.DiagType;

import java.util.List;
import java.util.Map;

public class DiagnosisManager extends BaseManager {
	public static final String CODE_LIST_CURR = "D001";
	public static final String CODE_LIST_HIS = "D002";
	public static final String CODE_LOAD_TABS = "D003";
	public static final String CODE_LOAD_ITEM_BY_TAB = "D004";
	public static final String CODE_LOAD_ITEM = "D005";
	public static final String CODE_LOAD_TYPE = "D006";
	public static final String CODE_LIST_STATUS = "D007";
	public static final String CODE_SAVE = "D008";
	public static final String CODE_UPDATE = "D009";
	public static final String CODE_DELETE = "D010";

	/** 本次就诊的诊断，参数 userCode、admId */
	@SuppressWarnings("unchecked")
	public static List<Diagnosis> listDiagnosisCurr(Map map) throws Exception {
		// The map is sent in its own iteration order, with null values as empty elements and every
		// key passed through.
		return readList(call(CODE_LIST_CURR, request(map)), Diagnosis.class);
	}

	/** 以往就诊的诊断，参数 userCode、admId */
	@SuppressWarnings("unchecked")
	public static List<Diagnosis> listDiagnosisHis(Map map) throws Exception {
		// Built the same way as the current list, only under the history request code.
		return readList(call(CODE_LIST_HIS, request(map)), Diagnosis.class);
	}

	public static List<DiagTabs> loadDiagTabs(String userCode, String admId, String departmentId) throws Exception {
		return readList(call(CODE_LOAD_TABS, request("userCode", userCode, "admId", admId, "departmentId",
				departmentId)), DiagTabs.class);
	}

	public static List<DiagItem> loadDiagItemByTab(String userCode, String admId, String tabId) throws Exception {
		// Returns the items of one tab, read from a DiagItemList element.
		return readList(call(CODE_LOAD_ITEM_BY_TAB, request("userCode", userCode, "admId", admId, "tabId", tabId)),
				DiagItem.class);
	}

	/** 按名称查诊断项 */
	public static List<DiagItem> loadDiagItem(String userCode, String admId, String diagDesc) throws Exception {
		// request escapes &, < and > in diagDesc before sending.
		return readList(call(CODE_LOAD_ITEM, request("userCode", userCode, "admId", admId, "diagDesc", diagDesc)),
				DiagItem.class);
	}

	public static List<DiagType> loadDiagType(String userCode, String admId) throws Exception {
		return readList(call(CODE_LOAD_TYPE, request("userCode", userCode, "admId", admId)), DiagType.class);
	}

	public static List<DiagStatus> listDiagStatus(String userCode, String admId) throws Exception {
		return readList(call(CODE_LIST_STATUS, request("userCode", userCode, "admId", admId)), DiagStatus.class);
	}

	public static BaseBean saveDiagnosis(String userCode, String admId, String departmentId, String diagICDId,
			String diagTypeId, String diagStatId, String remark) throws Exception {
		// Null ids or a null remark are sent as empty elements.
		return result(call(CODE_SAVE, request("userCode", userCode, "admId", admId, "departmentId", departmentId,
				"diagICDId", diagICDId, "diagTypeId", diagTypeId, "diagStatId", diagStatId, "remark", remark)));
	}

	public static BaseBean updateDiagnosis(String userCode, String admId, String departmentId, String diaId,
			String remark) throws Exception {
		// diaId selects the diagnosis, and only remark is sent as new content.
		return result(call(CODE_UPDATE, request("userCode", userCode, "admId", admId, "departmentId", departmentId,
				"diaId", diaId, "remark", remark)));
	}

	public static BaseBean delDiagItem(String userCode, String admId, String departmentId, String diaId)
			throws Exception {
		// A refused delete comes back as a bean with a non-"0" ResultCode rather than an
		// exception.
		return result(call(CODE_DELETE, request("userCode", userCode, "admId", admId, "departmentId", departmentId,
				"diaId", diaId)));
	}
}
