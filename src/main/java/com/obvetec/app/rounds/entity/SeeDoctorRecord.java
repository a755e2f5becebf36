package com.obvetec.app.rounds.entity;

/**
 * 历次就诊记录
 */
public class SeeDoctorRecord {
	public String admId; //就诊号
	public String admType; //就诊类型 I住院 O门诊 E急诊
	public String admDate; //就诊日期
	public String admDept; //就诊科室
}
