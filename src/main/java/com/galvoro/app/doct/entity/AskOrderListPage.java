/*
 * One page of order rows plus the overall total, which arrives as a string.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

/**
 * 问诊订单分页
 */
public class AskOrderListPage {
	/**
	 * 总条数
	 */
	public String totals;
	public List<AskOrderList> pageData;
}
