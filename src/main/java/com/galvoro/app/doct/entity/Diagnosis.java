package com.galvoro.app.doct.entity;

/**
 * All fields are strings, with the date and time kept separately.
 */
public class Diagnosis {
	/**
	 * 档案id
	 */
	public String diaId;
	/**
	 * 诊断日期
	 */
	public String diaDate;
	/**
	 * 诊断时间
	 */
	public String diaTime;
	/**
	 * 诊断医生
	 */
	public String diaDoctor;
	/**
	 * 诊断描述
	 */
	public String diaDesc;
	/**
	 * 诊断备注
	 */
	public String diaNote;
}
