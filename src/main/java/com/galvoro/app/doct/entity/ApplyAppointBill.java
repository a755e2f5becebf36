/*
 * Serializable pair of a doctor id and a service description.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

public class ApplyAppointBill implements Serializable {

	private static final long serialVersionUID = 1L;
	public String doctorId;// 医生ID
	public String serviceDesc;// 医生服务类型
}
