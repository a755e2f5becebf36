/*
 * Response whose data is a plain list of top-level RiskPerson entries, without paging.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class RiskPerson4Json extends BaseBeanMy {
	public List<RiskPerson> data;

	public RiskPerson4Json() {

	}

	public RiskPerson4Json(boolean isSuccess, String msg) {
		super(isSuccess, msg);
	}

}
