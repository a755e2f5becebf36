/*
 * Response wrapping one DiseaseSend in data, with a getter and setter.
 */
package com.galvoro.app.doct.entity;

/**
 * 添加健康提醒返回实体
 */
public class DiseaseSendResult extends BaseBeanMy {

	public DiseaseSend data;

	public DiseaseSend getData() {
		return data;
	}

	public void setData(DiseaseSend data) {
		this.data = data;
	}
	
}
