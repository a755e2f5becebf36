/*
 * Checked exception with only a message, so callers must catch or declare it.
 */
package com.galvoro.app.doct.exception;

/**
 * 绑定异常
 */
public class BindException extends Exception {
	private static final long serialVersionUID = 1L;

	public BindException(String msg) {
		super(msg);
	}
}
