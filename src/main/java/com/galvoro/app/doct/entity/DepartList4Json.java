/*
 * Response wrapping the department list as ParentDepartListData entries; DepartmentTService builds
 * it from JSON.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

/**   
*科室列表Json   
*/   
public class DepartList4Json extends BaseBeanMy{
	public List<ParentDepartListData> data;

	public DepartList4Json(boolean b, String string) {
		super(b,string);
	}

	public DepartList4Json() {
		super();
	}


}
