/*
 * Paged list of quick orders: data carries the page number, page size, total count and the
 * OrderContent rows of the current page.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class DoctQuickOrder4Json extends BaseBeanMy {
	
	public QuickOrderData data;
	
	public DoctQuickOrder4Json(){}
	
	public DoctQuickOrder4Json(boolean flag,String msg){
		super(flag,msg);
	}
	
	/**
	 * totals is the overall count, while pageData holds only the rows of page pageNo.
	 */
	public class QuickOrderData{
		public int pageNo;
		public int pageSize;
		public int totals;
		
		public List<OrderContent> pageData;
	}
	
}
