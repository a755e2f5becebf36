/*
 * Response whose data is a single Message reply.
 */
package com.galvoro.app.doct.entity;

public class Reply4Json extends BaseBeanMy {
	/**
	 * 订单回复
	 */
	public Message data;
}
