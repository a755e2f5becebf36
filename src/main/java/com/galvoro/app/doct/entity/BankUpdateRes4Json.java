/*
 * Response model listing a doctor's bank accounts. Each has a holder name, a card number, a
 * default flag string and a nested Bank entry with its description, code and disabled string.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class BankUpdateRes4Json extends BaseBeanMy {
	public class BankData {
		public String id;
		public String doctorId;
		public String accountName;
		public String bankCardNo;
		public Bank bank;
		/**
		 * JSequenceI_OK :存在
		 * JSequenceI_FAIL不存在
		 */
		public String defaultFlag;
	}

	public class Bank {
		public String id;
		public String bankDesc;
		public String bankCode;
		/**
		 * 0 未启用 1启用
		 */
		public String disabled;
	}

	public List<BankData> data;

	public BankUpdateRes4Json(boolean b, String string) {
		super(b, string);
	}

	public BankUpdateRes4Json() {
		super();
	}
}
