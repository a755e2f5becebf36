/*
 * One exam request in the report list, with its study id, report status and report time.
 */
package com.obvetec.app.rounds.entity;

/**
 * 检查申请（检查报告列表）
 */
public class RisReportList {
	public String studyId; //检查号
	public String ordItemDesc; //检查项目
	public String reportStatus; //报告状态
	public String reportDate;
	public String reportTime;
}
