/*
 * Adds nothing to OrderInfo; it gives order-list rows their own type.
 */
package com.galvoro.app.doct.entity;

/**
 * 医生问诊订单列表的一行，字段同 OrderInfo（order_no、name、question、status、add_date）
 */
public class AskOrderList extends OrderInfo {

	private static final long serialVersionUID = 1L;
}
