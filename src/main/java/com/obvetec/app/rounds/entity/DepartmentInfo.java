/*
 * Serializable department with an id, a name, a note and a security-group code; toString returns
 * departmentName, so the object prints as its name.
 */
package com.obvetec.app.rounds.entity;

import java.io.Serializable;

public class DepartmentInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String departmentId;         //id
	public String departmentName;       //科室名称
	public String departmentNote;       //备注
	public String groupId;              //对应安全组编码
	
	public String toString ()
	{
		return departmentName;
	}

}
