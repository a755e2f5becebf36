/*
 * Response carrying an id of its own and a list of FansGroupInfo entries, each with an id, a group
 * name and an is_belong string.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;
import java.util.List;

public class findFansGroupInfo4Json extends BaseBeanMy {
	
	private static final long serialVersionUID = 1L;
	public String id;
	public findFansGroupInfo4Json(){}
	
	public findFansGroupInfo4Json(boolean success, String msg) {
		super(success, msg);
	}
	
	public List<FansGroupInfo> data;

	public class FansGroupInfo implements Serializable{
		public String id;
		public String group_name;
		public String is_belong;
	}

}
