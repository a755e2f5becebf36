/*
 * Wraps one page of MessageInfo items with page fields; the constructor sets the inherited success
 * and msg directly.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class MessageInfo4json extends BaseBeanMy {
	public MessagePageInfo data;
	public MessageInfo4json(boolean isSuccess, String msg) {
		this.msg = msg;
		success = isSuccess;
	}

	public class MessagePageInfo {
		public List<MessageInfo> pageData;
		public String pageSize;
		public String pageNo;
		public int totals;
	}
}
