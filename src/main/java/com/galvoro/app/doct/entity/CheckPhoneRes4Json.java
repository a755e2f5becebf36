/*
 * Response carrying a single boolean result in data.
 */
package com.galvoro.app.doct.entity;

public class CheckPhoneRes4Json extends BaseBeanMy {
	
	public boolean data;

	public CheckPhoneRes4Json() {
	}

	public CheckPhoneRes4Json(boolean b, String string) {
		super(b, string);
	}
}
