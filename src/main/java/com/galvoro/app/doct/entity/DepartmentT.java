/*
 * Plain holder for a department's id and its display name.
 */
package com.galvoro.app.doct.entity;

/**
 * 科室（一级/二级）
 */
public class DepartmentT {
	public String id;
	/**
	 * 科室名称
	 */
	public String desc;
}
