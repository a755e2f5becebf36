/*
 * Province row with string flags and description, extending the response base.
 */
package com.galvoro.app.doct.entity;

public class Province extends BaseBeanMy {
	public String disabled;
	public String priority;
	public String remark;
	public String id;
	public String provinceDesc;
}
