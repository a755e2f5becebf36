/*
 * Response holding one page of OrderInfo items, with an int totals count.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class OrderInfo4json extends BaseBeanMy {
	public OrderPageInfo data;

	public class OrderPageInfo {
		public String pageSize;
		public String pageNo;
		public int totals;
		public List<OrderInfo> pageData;
	}
}
