/*
 * Ward-round operations against HIS: hospital, department and patient lists, patient details,
 * antibacterial application review, consultations, reports and record browsing. Each method builds
 * a request from its arguments, calls with its request code and reads the response. List and load
 * methods throw when ResultCode is not "0". verifyApplyAntAppData and updateConsultData instead
 * return the BaseBean for the caller to check. Only listHospital uses a fixed address from
 * AppConfig rather than the configured server.
 */
package com.obvetec.app.rounds.service;

import com.obvetec.app.rounds.AppConfig;
import com.obvetec.app.rounds.entity.AntAppData;
import com.obvetec.app.rounds.entity.BaseBean;
import com.obvetec.app.rounds.entity.BrowseLocation;
import com.obvetec.app.rounds.entity.ConsultData;
import com.obvetec.app.rounds.entity.DepartmentInfo;
import com.obvetec.app.rounds.entity.HVListData;
import com.obvetec.app.rounds.entity.HospitalInfo;
import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.entity.SeeDoctorRecord;

import java.util.List;

/**
 * 查房业务：医院、科室、患者、抗菌药物审核、会诊、报表、电子病历
 */
public class BusyManager extends BaseManager {
	public static final String CODE_LIST_HOSPITAL = "B001";
	public static final String CODE_LIST_DEPT = "B002";
	public static final String CODE_LIST_PATIENT = "B004";
	public static final String CODE_LIST_SEE_DOCTOR_RECORD = "B005";
	public static final String CODE_LOAD_PATIENT_INFO = "B006";
	public static final String CODE_LIST_ANT_APP = "B007";
	public static final String CODE_VERIFY_ANT_APP = "B008";
	public static final String CODE_LIST_CONSULT = "B009";
	public static final String CODE_UPDATE_CONSULT = "B010";
	public static final String CODE_LIST_REPORT_DATA = "B011";
	public static final String CODE_LOAD_REPORT_DATA = "B012";
	public static final String CODE_LOAD_BROWSE_LOCATION = "B013";

	/** 开通本模块的医院（公共服务地址） */
	public static List<HospitalInfo> listHospital() throws Exception {
		// Calling request() with no pairs sends an empty Request element.
		return readList(call(AppConfig.VALUE_URL_LOAD_HOSPITAL, CODE_LIST_HOSPITAL, request()), HospitalInfo.class);
	}

	public static List<DepartmentInfo> listDept(String userCode) throws Exception {
		return readList(call(CODE_LIST_DEPT, request("userCode", userCode)), DepartmentInfo.class);
	}

	/** 医生在该科室的在院患者 */
	public static List<PatientInfo> listPatient(String userCode, String departmentId) throws Exception {
		// Patients are read from a PatientInfoList element.
		return readList(call(CODE_LIST_PATIENT, request("userCode", userCode, "departmentId", departmentId)),
				PatientInfo.class);
	}

	/** 患者的历次就诊 */
	public static List<SeeDoctorRecord> listSeeDoctorRecord(String admId) throws Exception {
		return readList(call(CODE_LIST_SEE_DOCTOR_RECORD, request("admId", admId)), SeeDoctorRecord.class);
	}

	public static PatientInfo loadPatientInfo(String userCode, String admId) throws Exception {
		return readBean(call(CODE_LOAD_PATIENT_INFO, request("userCode", userCode, "admId", admId)),
				PatientInfo.class);
	}

	/** 抗菌药物申请，readFlag "N" 待审核 "Y" 已处理，按 conLoad 分页 */
	public static List<AntAppData> listAntAppData(String userCode, String departmentId, String readFlag,
			String conLoad) throws Exception {
		// conLoad is passed to the server as given.
		return readList(call(CODE_LIST_ANT_APP, request("userCode", userCode, "departmentId", departmentId,
				"readFlag", readFlag, "conLoad", conLoad)), AntAppData.class);
	}

	/** 审核抗菌药物申请，appStatus "U" 通过 "R" 拒绝 */
	public static BaseBean verifyApplyAntAppData(String userCode, String departmentId, String antAppId,
			String appStatus) throws Exception {
		// result does not check ResultCode, so a refusal comes back as a bean with a non-"0" code
		// rather than an exception.
		return result(call(CODE_VERIFY_ANT_APP, request("userCode", userCode, "departmentId", departmentId,
				"antAppId", antAppId, "appStatus", appStatus)));
	}

	/** 会诊，conStatus "N" 未处理 "Y" 已处理 */
	public static List<ConsultData> listConsultData(String userCode, String departmentId, String conStatus)
			throws Exception {
		return readList(call(CODE_LIST_CONSULT, request("userCode", userCode, "departmentId", departmentId,
				"conStatus", conStatus)), ConsultData.class);
	}

	/** 填写会诊意见 */
	public static BaseBean updateConsultData(String userCode, String conId, String conAttitude) throws Exception {
		// As with review, the caller must check ResultCode on the returned bean.
		return result(call(CODE_UPDATE_CONSULT, request("userCode", userCode, "conId", conId, "conAttitude",
				conAttitude)));
	}

	/** 可查看的报表类别 */
	public static List<HVListData> listReportData(String userCode, String departmentId) throws Exception {
		return readList(call(CODE_LIST_REPORT_DATA, request("userCode", userCode, "departmentId", departmentId)),
				HVListData.class);
	}

	/** 报表内容（html） */
	public static String loadReportData(String userCode, String departmentId, HVListData d) throws Exception {
		// Returns the text of the reportData element, or null if that element is absent. The
		// parser resolves entities, so escaped HTML comes back as markup.
		return success(call(CODE_LOAD_REPORT_DATA, request("userCode", userCode, "departmentId", departmentId,
				"dataTypeCode", d.dataTypeCode, "categoryCode", d.categoryCode))).text("reportData");
	}

	/** 电子病历目录 */
	public static BrowseLocation loadBrowseLocation(String userCode, String admId) throws Exception {
		// Nested entity fields of BrowseLocation are filled recursively by element name.
		return readBean(call(CODE_LOAD_BROWSE_LOCATION, request("userCode", userCode, "admId", admId)),
				BrowseLocation.class);
	}
}
