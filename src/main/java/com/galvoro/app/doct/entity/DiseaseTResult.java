/*
 * Response wrapping one Page in data, with a getter and setter.
 */
package com.galvoro.app.doct.entity;

public class DiseaseTResult extends BaseBeanMy {
	
	public Page data;

	public Page getData() {
		return data;
	}

	public void setData(Page data) {
		this.data = data;
	}
	

}
