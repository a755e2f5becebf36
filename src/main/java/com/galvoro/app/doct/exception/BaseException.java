/*
 * Checked exception that carries only a message; callers must catch or declare it.
 */
package com.galvoro.app.doct.exception;

public class BaseException extends Exception {
	private static final long serialVersionUID = 1L;

	public BaseException(String msg) {
		super(msg);
	}
}
