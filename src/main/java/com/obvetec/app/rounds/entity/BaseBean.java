/*
 * Result code and description of a HIS call; BaseManager.fill copies the same-named response
 * elements into these fields.
 */
package com.obvetec.app.rounds.entity;

/**
 * HIS 操作结果，ResultCode "0" 为成功
 */
public class BaseBean {
	public String ResultCode;
	public String ResultDesc;

	public String getResultCode() {
		return ResultCode;
	}

	public String getResultDesc() {
		return ResultDesc;
	}
}
