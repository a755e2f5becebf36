/*
 * Income breakdown for the doctor: results holds the month totals, and incomeList holds one
 * IncomeDetail per day. Each day carries its count and score totals, preformatted strings, and the
 * day's Orders. Every amount is a string such as "100.60", so parse before summing.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class IncomeDetail4json extends BaseBeanMy {
	//[{"results":{"monthScore":"10","monthIncome":"100.60"},"incomeList":[{"date":"2015-08-17","orders":[{"doctorShareScore":"10","doctorShareAmount":"100.60","order_id":"HT01-1804-Z0T0","id":"HT01-1804-Z0T0","total_amount":"199.20","pay_date":"11:06","order_no":"S-ZX-20150817-4377016","original_pay_id":"WX01-11051-E0F0","disc_amount":"0.00","user_share_amount":"98.60","type_desc":"问答"},{"doctorShareScore":"0","doctorShareAmount":"0.00","order_id":"HT01-1301-Z0T0","id":"HT01-1301-Z0T0","total_amount":"0.02","pay_date":"20:37","order_no":"S-ZX-20150816-1787125","bill_id":"COQP-HC2A-M1ZK","type_desc":"问答"}],"dayIncomeStr":"¥100.60","dayExpScoreStr":"0","dayExpStr":"0.00","dayIncomeScoreStr":"10","dayIncomeNum":"1","dayIncomeScoreNum":"10","dayExpScoreNum":"0","dayExpStr":"0.00","dayExpNum":"0"}]}]

	
	public IncomeDetailData data;
	
	public IncomeDetail4json(){}
	
	public IncomeDetail4json(boolean flag,String msg){
		super(flag,msg);
	}
	
	/**
	 * results carries the month-level totals and incomeList the per-day breakdown.
	 */
	public class IncomeDetailData {
		public Results results;
		public List<IncomeDetail> incomeList;
	}
	
	/**
	 * The Num fields are counts or raw totals and the Str fields are display text; in the sample,
	 * dayIncomeStr "¥100.60" matches the one paid order's doctorShareAmount.
	 */
	public class IncomeDetail{
		public String dayIncomeNum;
		public String dayIncomeScoreNum;
		public String dayExpNum;
		public String dayExpScoreNum;
		public String dayIncomeStr;
		public String dayExpStr;
		public String dayIncomeScoreStr;
		public String dayExpScoreStr;
		
		/**
		 * Orders behind that day's totals.
		 */
		public List<Orders> orders;
		public String date;
	}
	
	/**
	 * Both snake_case and camelCase share fields exist. In the sample, total_amount 199.20 equals
	 * doctorShareAmount 100.60 plus user_share_amount 98.60.
	 */
	public class Orders{
		public String bill_id;
		public String user_share_amount;
		public String doctor_share_prop;
		public String doctor_share_amount;
		public String salary_pay_flag;
		public String pay_flag;
		public String pm_pay_model;
		/**
		 * In the sample pay_date holds only a time of day, such as "11:06".
		 */
		public String pay_date;
		public String order_no;
		public String total_amount;
		public String disc_amount;
		public String original_pay_id;
		public String order_id;
		public String hourMinute;
		public String user_id;
		public String doctorShareScore;
		public String doctorShareAmount;
		public String type_code;
		public String question;
		public String type_desc;
		public String id;
		public String pm_pay_amount;
	}
	
	/**
	 * Month totals as strings.
	 */
	public class Results{
		public String monthIncome;
		public String monthScore;
	}
	
}
