/*
 * Response in which data groups five amount strings (astMonthAmount, ableConvert, maxAbleConvert,
 * finalShareProp, convertMoney). It also holds a LedCount with balance, ledin and ledout, and a
 * Detail page whose pageData lists scoreDetail transaction rows.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class scoreDetail4Json extends BaseBeanMy {
	

	
	public scoreDetail4Json(){}
	
	public scoreDetail4Json(boolean success, String msg) {
		super(success, msg);
	}
	
	public scoreDetailData data;
	
	public class scoreDetailData{
		public String astMonthAmount;
		public String ableConvert;
		public String maxAbleConvert;
		public String finalShareProp;
		public String convertMoney;
		public LedCount ledCount;
		public Detail detail;
		


	}
	
	public class LedCount{
		public String balance;
		public String ledout;
		public String ledin;
	}

	
	public class Detail{
		public String pageNo;
		public String pageSize;
		/**
		 * totals is an int while pageNo and pageSize are strings.
		 */
		public int totals;
		public List<scoreDetail> pageData;
	}
	
	/**
	 * Every transaction value, including trans_amount and trans_date, is kept as raw text.
	 */
	public class scoreDetail{
		public String balance_id;
		public String trans_type;
		public String order_no;
		public String remark;
		public String tid;
		public String type_desc;
		public String advid;
		public String trans_note;
		public String user_name;
		public String trans_date;
		public String trans_amount;
	}

}
