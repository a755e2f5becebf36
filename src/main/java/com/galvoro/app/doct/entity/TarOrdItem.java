/*
 * Mutable record of one ordered item, with price, quantity, total amount, description, identifier
 * and note all kept as strings. Its fields are public and are also exposed through plain getters
 * and setters.
 */
package com.galvoro.app.doct.entity;

public class TarOrdItem {
	/**
	 * Price, quantity and amount are text, so any arithmetic needs parsing first; nothing here
	 * keeps the total consistent with price times quantity.
	 */
	public String ordPrice;// 价格
	public String ordItemId;// 标识
	public String arcDesc;// 项目名称
	public String ordQty;// 数量
	public String ordAmt;// 总金额
	public String ordNote;// 备注

	public String getOrdItemId() {
		return ordItemId;
	}

	public void setOrdItemId(String ordItemId) {
		this.ordItemId = ordItemId;
	}

	public String getArcDesc() {
		return arcDesc;
	}

	public void setArcDesc(String arcDesc) {
		this.arcDesc = arcDesc;
	}

	public String getOrdPrice() {
		return ordPrice;
	}

	public void setOrdPrice(String ordPrice) {
		this.ordPrice = ordPrice;
	}

	public String getOrdQty() {
		return ordQty;
	}

	public void setOrdQty(String ordQty) {
		this.ordQty = ordQty;
	}

	public String getOrdAmt() {
		return ordAmt;
	}

	public void setOrdAmt(String ordAmt) {
		this.ordAmt = ordAmt;
	}

	public String getOrdNote() {
		return ordNote;
	}

	public void setOrdNote(String ordNote) {
		this.ordNote = ordNote;
	}

}
