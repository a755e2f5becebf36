/*
 * Patient card details, all held as strings in a Serializable class. Each field carries a Desc
 * annotation with a label and a type. Six fields use type "TYPE_IGNORE": patient id, registration
 * number, id type code, id type, phone and sex code. The other nine leave the type empty.
 */
package com.galvoro.app.doct.entity;

import com.solsanix.app.annotion.Desc;

import java.io.Serializable;

public class Patinfo implements Serializable {
	/**
	 * Fixed, so serialized instances stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Labels keep their full-width colon and inner spacing as written, so editing them changes the
	 * annotation text itself.
	 */
	@Desc(label = "卡内余额：", type = "")
	public String balance;
	@Desc(label = "就诊卡号：", type = "")
	public String patientCard;
	@Desc(label = "姓   名：", type = "")
	public String patientName;
	@Desc(label = " 病人ID：", type = "TYPE_IGNORE")
	public String patientId;
	@Desc(label = "病人类型：", type = "")
	public String patType;
	@Desc(label = "医保标识：", type = "")
	public String insuFlag;
	@Desc(label = "出生日期：", type = "")
	public String dob;
	@Desc(label = " 登记号：", type = "TYPE_IGNORE")
	public String patientRegNo;
	@Desc(label = "证件代码：", type = "TYPE_IGNORE")
	public String idTypeCode;
	@Desc(label = "证件类型：", type = "TYPE_IGNORE")
	public String idType;
	@Desc(label = "家庭住址：", type = "")
	public String address;
	@Desc(label = "证件号码：", type = "")
	public String idNo;
	@Desc(label = "电话号码：", type = "TYPE_IGNORE")
	public String phoneNo;
	@Desc(label = "性   别：", type = "")
	public String sex;
	@Desc(label = "性别代码：", type = "TYPE_IGNORE")
	public String sexCode;

}
