/*
 * Checked exception carrying just a message; it has to be caught or declared.
 */
package com.galvoro.app.doct.exception;

public class NotLoginException extends Exception {
	private static final long serialVersionUID = 1L;

	public NotLoginException(String msg) {
		super(msg);
	}
}
