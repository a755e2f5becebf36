/*
 * Serializable value object holding a family-doctor identifier, a doctor identifier and a notice
 * text.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

public class StopNoticeBill implements Serializable{
	private static final long serialVersionUID = 1L;

	public String tabId;// 家庭医生编号
	public String doctorId;// 医生编号
	public String notice;// 停诊通知


}
