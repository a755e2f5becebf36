/*
 * Response for quick orders: data holds countResult and an OrderList page of OrderContent rows
 * with int paging numbers.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class QuickOrder4Json extends BaseBeanMy {

	public QuickOrderData data;

	public QuickOrder4Json() {

	}

	public QuickOrder4Json(boolean isSuccess, String msg) {
		super(isSuccess, msg);
	}

	public class QuickOrderData {

		/**
		 * Kept separately from orderList.totals; nothing here ties the two together.
		 */
		public int countResult;
		public OrderList orderList;
	}

	public class OrderList {
		public List<OrderContent> pageData;
		public int pageNo;
		public int pageSize;
		public int totals;
	}
}
