/*
 * One entry in a lab report list: order and lab number, item, status, start date and time,
 * specimen, receiving department, report status, reporter and report time. conLoad marks paging.
 * Seven fields are public, four of them without accessors.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

/**
 * Unlike the other entities here, most fields are private and reached through bean getters and setters.
 */
public class LisReportList implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The ten private fields are reached only through the getters and setters below.
	 */
	private String ordLabId;
	/**
	 * ordLabNo, ordItemDesc and reportStatus are public and also have accessors, so both routes
	 * touch the same value.
	 */
	public String ordLabNo;
	private String ordItemId;
	public String ordItemDesc;
	private String ordStatus;
	private String ordStartDate;
	private String ordStartTime;
	private String ordLabSpec;
	private String recDeparment;
	public String reportStatus;
	private String reportUser;
	private String reportDate;
	private String reportTime;
	/**
	 * arcItemId, ordDate, reportException and conLoad have no accessors and are read as fields.
	 */
	public String arcItemId; //检验项目Id
	public String ordDate; //医嘱日期
	public String reportException; //"1" 异常，"2" 历次记录
	public String conLoad; //分页标识
	
	
	/**
	 * Leaves every field null.
	 */
	public LisReportList() {
		super();
	}
	public String getOrdLabId() {
		return ordLabId;
	}
	public void setOrdLabId(String ordLabId) {
		this.ordLabId = ordLabId;
	}
	public String getOrdLabNo() {
		return ordLabNo;
	}
	public void setOrdLabNo(String ordLabNo) {
		this.ordLabNo = ordLabNo;
	}
	public String getOrdItemId() {
		return ordItemId;
	}
	public void setOrdItemId(String ordItemId) {
		this.ordItemId = ordItemId;
	}
	public String getOrdItemDesc() {
		return ordItemDesc;
	}
	public void setOrdItemDesc(String ordItemDesc) {
		this.ordItemDesc = ordItemDesc;
	}
	public String getOrdStatus() {
		return ordStatus;
	}
	public void setOrdStatus(String ordStatus) {
		this.ordStatus = ordStatus;
	}
	public String getOrdStartDate() {
		return ordStartDate;
	}
	public void setOrdStartDate(String ordStartDate) {
		this.ordStartDate = ordStartDate;
	}
	public String getOrdStartTime() {
		return ordStartTime;
	}
	public void setOrdStartTime(String ordStartTime) {
		this.ordStartTime = ordStartTime;
	}
	public String getOrdLabSpec() {
		return ordLabSpec;
	}
	public void setOrdLabSpec(String ordLabSpec) {
		this.ordLabSpec = ordLabSpec;
	}
	public String getRecDeparment() {
		return recDeparment;
	}
	public void setRecDeparment(String recDeparment) {
		this.recDeparment = recDeparment;
	}
	/**
	 * Returns the same value as the public field.
	 */
	public String getReportStatus() {
		return reportStatus;
	}
	public void setReportStatus(String reportStatus) {
		this.reportStatus = reportStatus;
	}
	public String getReportUser() {
		return reportUser;
	}
	public void setReportUser(String reportUser) {
		this.reportUser = reportUser;
	}
	public String getReportDate() {
		return reportDate;
	}
	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}
	public String getReportTime() {
		return reportTime;
	}
	public void setReportTime(String reportTime) {
		this.reportTime = reportTime;
	}
	
	

}
