/*
 * Response listing banks; each BankList gives a code, id, name and a disabled flag string.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class QueryBankListRes4Json extends BaseBeanMy {
	
	public List<BankList> data;
	
	/**
	 * Empty instance with data left null.
	 */
	public QueryBankListRes4Json(){
		
	}
	
	/**
	 * Passes the flag and message to the base class.
	 */
	public QueryBankListRes4Json(boolean isSuccess, String msg) {
		super(isSuccess, msg);
	}
	
	
	/**
	 * 银行信息
	 */
	public class BankList {
		/**
		 * 银行代码
		 */
		public String bankCode;
		public String id;
		/**
		 * 是否禁用
		 */
		public String disabled;
		/**
		 * 银行名称
		 */
		public String bankDesc;
	}
}
