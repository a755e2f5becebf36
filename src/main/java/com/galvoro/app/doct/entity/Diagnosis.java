package com.galvoro.app.doct.entity;

import java.io.Serializable;

/**
 * All fields are strings, with the date and time kept separately.
 */
public class Diagnosis implements Serializable {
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
	public String diaType; //诊断类型
	public String diaStat; //诊断状态
}
