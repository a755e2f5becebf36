/*
 * Response holding an id and a list of fan groups. Each group has a name, a multi-select flag and
 * its member details, and AddOtherMemberAdapter toggles those flags.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class AddGroupMember4Json extends BaseBeanMy {
	private static final long serialVersionUID = 1L;

	public AddGroupMember4Json() {
		super();
	}

	public AddGroupMember4Json(boolean b, String string) {
		super(b, string);
	}

	/**
	 * 用户id
	 */
	public String id;
	public List<AddOtherGroupMember> data;

	/**
	 * Non-static inner class, so every instance belongs to an enclosing AddGroupMember4Json.
	 */
	public class AddOtherGroupMember {
		public String id;

		public String doctor_id;

		/**
		 * 粉丝分组名称
		 */
		public String group_name;
		
		//多选状态的标识符
		public boolean selectFlag=false;

		/**
		 * 粉丝分组明细
		 */
		public List<FansGroupDetail4Json.FansGroupDetail> fansList;
		
	}
}
