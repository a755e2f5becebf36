/*
 * Response whose int data is 1 when the record exists and 0 when it does not.
 */
package com.galvoro.app.doct.entity;

public class CheckDoctIsApproRes4Json extends BaseBeanMy {
	/**
	 * 1 存在  0 不存在
	 */
	public int data;

	public CheckDoctIsApproRes4Json() {
		super();
	}

	public CheckDoctIsApproRes4Json(boolean b, String string) {
		super(b, string);
	}
}
