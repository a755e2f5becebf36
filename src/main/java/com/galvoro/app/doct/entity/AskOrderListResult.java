/*
 * Wraps one AskOrderListPage in data, reachable directly or through its getter and setter.
 */
package com.galvoro.app.doct.entity;

/**
 * 医生问诊订单列表
 */
public class AskOrderListResult extends SimpleBean {

	public AskOrderListPage data;

	public AskOrderListPage getData() {
		return data;
	}

	public void setData(AskOrderListPage data) {
		this.data = data;
	}
	
	
}
