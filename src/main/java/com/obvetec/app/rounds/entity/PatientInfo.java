package com.obvetec.app.rounds.entity;

import java.io.Serializable;

/**
 * 患者（一次就诊）信息
 */
public class PatientInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String admId; //就诊号
	public String patName; //姓名
	public String bedCode; //床号
	public String patSex; //性别
	public String patAge; //年龄
	public String patRegNo; //登记号
	public String patMedNo; //病案号
	public String bloodType; //血型
	public String occupation; //职业
	public String marital; //婚姻
	public String allergies; //过敏史
	public String departmentName; //科室
	public String mainDoctor; //主管医生
	public String inDate; //入院日期
	public String inDays; //住院天数
	public String careLevel; //护理级别
	public String condition; //病情
	public String wardDesc; //病区
	public String payType; //费别
	public String deposit; //押金
	public String total; //总费用
	public String patShare; //自付
}
