package com.solsanix.app.component.sortList;

/**
 * 可按拼音首字母排序的列表项
 */
public class SortModel {
	public int id;
	public String name;
	public String remark;
	/** 拼音首字母 */
	public String sortLetters;

	public SortModel(int id, String name, String remark, String sortLetters) {
		this.id = id;
		this.name = name;
		this.remark = remark;
		this.sortLetters = sortLetters;
	}
}
