/*
 * Response envelope with a success flag, a message and a User payload.
 */
package com.galvoro.app.doct.entity;

public class UserRec {
	public String msg;
	public boolean success;
	public User data;
}
