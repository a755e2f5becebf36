/*
 * One lab report. LisDetailList is filled from a LisDetailList element, with one LisDetail per
 * child element.
 */
package com.obvetec.app.rounds.entity;

import java.util.List;

/**
 * 检验报告明细
 */
public class LisReport {
	public String ordItemDesc;
	public String specName; //标本
	public String authDateTime; //审核时间
	public String reportMemo; //备注
	public List<LisDetail> LisDetailList;
}
