/*
 * Parameters of an antibacterial drug application. requestOf sends each public non-static String
 * field as one request element named after the field.
 */
package com.obvetec.app.rounds.entity;

/**
 * 抗菌药物申请的提交参数
 */
public class ParamAnti {
	public String userCode;
	public String departmentId;
	public String admId;
	public String arcimId;
	public String antAppId;
	public String userReasonId;
	public String appFlag;
	public String consultFlag;
	public String appStDate;
	public String duration;
	public String reasonId;
	public String indicateId;
	public String bodyId;
	public String timeId;
	public String instructId;
	public String consLocId;
	public String consDocId;
	public String opaId;
	/**
	 * Several ids go in one comma-joined string, because requestOf only sends String fields.
	 */
	public String suscepts; //药敏Id，逗号分隔
	public String otherCause;
	public String isEmergency; //"1"/"0"
	public String submitFlag; //YES/NO
}
