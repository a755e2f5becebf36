/*
 * Paged salary-payment records, with IssuingRecords rows in data.pageData.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class IssuingRecords4json extends BaseBeanMy{
	public IssuingRecordsPageInfo data;
	
	public IssuingRecords4json(){}
	
	public IssuingRecords4json(boolean flag,String msg){
		super(flag,msg);
	}
	
	/**
	 * pageNo and pageSize are strings while totals is an int.
	 */
	public class IssuingRecordsPageInfo{
		public String pageNo;
		public String pageSize;
		public int totals;
		public List<IssuingRecords> pageData;
		
	}
}
