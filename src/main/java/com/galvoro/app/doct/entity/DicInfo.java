/*
 * Serializable dictionary entry with an int id, a name, a catalog type and a parent id.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

public class DicInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public String catalogtype;
	public String parentId;

	public DicInfo(){}
	/**
	 * Parses the id string, so a non-numeric or null id throws NumberFormatException; for example,
	 * "12" gives id 12.
	 */
	public DicInfo(String id,String name){
		this.id=Integer.parseInt(id);
		this.name=name;
	}

	public DicInfo(int id,String name,String parentId){
		this.id=id;
		this.name=name;
		this.parentId =parentId;
	}

	public DicInfo(int id,String name,String parentId,String catalogtype){
		this.id=id;
		this.name=name;
		this.parentId =parentId;
		this.catalogtype =catalogtype;
	}
}
