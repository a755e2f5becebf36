/*
 * Serializable record of one top-up: amount, balances before and after, serial number and note,
 * all stored as strings.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

public class Charged implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 充值金额
	 */
	public String chargeAmt;
	
	/**
	 * 当前余额
	 */
	public String currentBalance;
	
	/**
	 * 充值前余额
	 */
	public String beforeBalance;
	
	/**
	 * 流水号
	 */
	public String invoices;
	
	/**
	 * 充值描述
	 */
	public String chargeNote;
}
