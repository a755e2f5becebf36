/*
 * Serializable, cloneable category entry with a description, a total amount, an identifier, a note
 * and an optional attached TarOrdItem. It also has a nesting level that is 1 unless the int
 * constructor or setLevel sets another value.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

public class TarCateItem implements Serializable,Cloneable{
	private static final long serialVersionUID = 1L;
	public String cateItemDesc;//分类描述
	private TarOrdItem tarOrdItem;
	public String cateAmt;//总金额
	public String cateItemId;//标识
	public String cateNote;//备注
	private int level=1;//层级
	
	
	public TarCateItem() {
		super();
	}
	
	public TarCateItem(int level) {
		super();
		this.level=level;
	}
	
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public TarOrdItem getTarOrdItem() {
		return tarOrdItem;
	}
	public void setTarOrdItem(TarOrdItem tarOrdItem) {
		this.tarOrdItem = tarOrdItem;
	}
	
	/**
	 * Shallow copy via Object.clone, so the copy and the original share the same TarOrdItem
	 * instance, and changes to that item show in both.
	 */
	@Override
	public TarCateItem clone() throws CloneNotSupportedException {
		return (TarCateItem)super.clone();
	}
	

}
