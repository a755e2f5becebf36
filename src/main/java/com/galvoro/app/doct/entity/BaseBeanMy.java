/*
 * Base for server responses: each carries a success flag and a message, and subclasses add their
 * own data field. Being Serializable, subclasses can travel as Intent or Bundle extras.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

/**
 * 接口返回的公共部分：是否成功、提示信息（data 由子类声明）
 */
public class BaseBeanMy implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean success;
	public String msg;

	public BaseBeanMy() {
	}

	public BaseBeanMy(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
