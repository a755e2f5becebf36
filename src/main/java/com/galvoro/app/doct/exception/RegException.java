/*
 * Checked exception holding only a message, which callers must catch or declare.
 */
package com.galvoro.app.doct.exception;

public class RegException extends Exception {
	private static final long serialVersionUID = 1L;

	public RegException(String msg) {
		super(msg);
	}
}
