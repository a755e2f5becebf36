/*
 * List of the doctor's fan groups, each with name, count and id.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class FansGroupList4Json extends BaseBeanMy {

	private static final long serialVersionUID = 1L;

	public FansGroupList4Json() {
		super();
	}

	/**
	 * Passes flag and message to the parent for a result built locally.
	 */
	public FansGroupList4Json(boolean flag, String msg) {
		super(flag, msg);
	}

	public String id;
	public List<FansGroup> data;

	public class FansGroup {
		public String group_name;
		/**
		 * group_count is a string, not a number.
		 */
		public String group_count;
		public String id;
	}

}
