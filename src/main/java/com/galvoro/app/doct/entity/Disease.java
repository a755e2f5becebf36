/*
 * Serializable disease entry holding an id, a pinyin and a name. The two-argument constructor
 * leaves id null, and the empty one leaves all three null.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

public class Disease implements Serializable{
	private static final long serialVersionUID = 1L;

	public String id;

	public String pinyin;

	public String name;

	public Disease() {
	}
	public Disease(String name,String pinyin){
		this.name=name;
		this.pinyin =pinyin;
	}
	public Disease(String id,String name,String pinyin){
		this.id=id;
		this.name=name;
		this.pinyin =pinyin;
	}

}
