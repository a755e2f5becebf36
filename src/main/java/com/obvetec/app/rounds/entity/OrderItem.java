package com.obvetec.app.rounds.entity;

import java.io.Serializable;

/**
 * 医嘱
 */
public class OrderItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String orderId; //医嘱Id
	public String itemDesc; //医嘱名称
	public String conLoad; //分页标识
	public String orderDate; //开医嘱日期
	public String orderDoctor; //开医嘱医生
	public String stopOrderDoctor; //停医嘱医生
	public String stopOrderDate;
	public String stopOrderTime;
	public String orderStatus; //医嘱状态
	public String ordStartDate;
	public String ordStartTime;
	public String priority; //优先级
	public String doseQty; //单次剂量
	public String doseUom;
	public String frequency; //频次
	public String instruction; //用法
	public String qty; //数量
	public String uom;
	public String stopPerm; //"0" 不可停止
}
