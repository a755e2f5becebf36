/*
 * A fan group's member list, each entry carrying profile text and a selection flag used by the
 * member picker.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;
import java.util.List;

public class FansGroupDetail4Json extends BaseBeanMy implements Serializable {

	private static final long serialVersionUID = 1L;

	public FansGroupDetail4Json() {
		super();
	}

	public FansGroupDetail4Json(boolean flag, String msg) {
		super(flag, msg);
	}

	/**
	 * id sits beside data at the top level, not inside each member.
	 */
	public String id;
	public List<FansGroupDetail> data;

	public class FansGroupDetail implements Serializable {
		public String name;
		public String gender_code;
		public String age;
		public String birth_date;
		public String user_remark;
		public String user_id;
		/**
		 * Client-side selection state, false on creation and flipped by
		 * FindAllGroupMemberAdapter's checkboxes.
		 */
		public boolean selectFlag = false;
	}

}
