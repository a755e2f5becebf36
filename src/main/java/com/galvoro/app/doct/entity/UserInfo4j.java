/*
 * Response envelope with a success flag, a message and a UserInfo payload.
 */
package com.galvoro.app.doct.entity;

public class UserInfo4j {
	public String msg;
	public boolean success;
	public UserInfo data;
}
