/*
 * Paged list of doctor evaluations, with EvalutedoctInfo rows in data.pageData.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class Evalutedoct4json  extends BaseBeanMy{
	public EvalutedoctPageInfo data;

	public Evalutedoct4json(boolean flag,String msg){
		super(flag , msg);
	}
	
	/**
	 * pageNo and pageSize are strings here while totals is an int.
	 */
	public class EvalutedoctPageInfo{
		public String pageNo;
		public String pageSize;
		public int totals;
		public List<EvalutedoctInfo> pageData;
		
	}
}
