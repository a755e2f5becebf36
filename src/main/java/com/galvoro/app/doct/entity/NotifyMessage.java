/*
 * Notification record holding ids, a name, an image URL and an order number.
 */
package com.galvoro.app.doct.entity;

public class NotifyMessage {
	public String id;
	public String name;
	public String userId;
	public String docImgUrl;
	public String orderno;
	public String codeId;
}
