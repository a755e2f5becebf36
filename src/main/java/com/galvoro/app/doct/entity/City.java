/*
 * City record: description, province id, a disabled flag string (0 off, 1 on), a remark and a
 * priority.
 */
package com.galvoro.app.doct.entity;

/**   
*城市的实体类   
*/   
public class City extends BaseBeanMy {

	public String id;

	/**
	 * 地址描述
	 */
	public String cityDesc;

	/**
	 * 省份ID
	 */
	public String provinceId;
	/**
	 * 0未启用 1启用
	 */
	public String disabled;

	public String remark;
	
	public String priority;
}
