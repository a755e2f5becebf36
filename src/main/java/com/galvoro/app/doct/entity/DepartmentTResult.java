/*
 * Response holding a list of DepartmentT entries in data, exposed both directly and through a
 * getter and setter.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class DepartmentTResult extends BaseBeanMy {
	
	public List<DepartmentT> data;

	public List<DepartmentT> getData() {
		return data;
	}

	public void setData(List<DepartmentT> data) {
		this.data = data;
	}
	
	
	

}
