/*
 * Response whose data lists RecordDetail entries; both constructors leave data null.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

/**
 * 档案详情的json
 */
public class RecordDetail4Json extends BaseBeanMy {
	/**
	 * 档案详情列表
	 */
	public List<RecordDetail> data;

	public RecordDetail4Json() {

	}

	public RecordDetail4Json(boolean isSuccess, String msg) {
		super(isSuccess, msg);
	}
}
