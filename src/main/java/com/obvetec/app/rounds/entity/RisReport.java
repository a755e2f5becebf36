package com.obvetec.app.rounds.entity;

/**
 * 检查报告
 */
public class RisReport {
	public String regNo; //登记号
	public String wardDesc; //病区
	public String examDept; //检查科室
	public String bedCode; //床号
	public String diagnosis; //病况摘要或诊断
	public String examDescEx; //检查所见
	public String resultDescEx; //诊断意见
	public String reportURL; //报告链接
}
