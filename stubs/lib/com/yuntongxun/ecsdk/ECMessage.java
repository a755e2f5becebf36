/*
 * In this stub only form and userData can be read back, unlike the SDK's message.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECTextMessageBody;

/** STAND-IN for the Yuntongxun cloud IM/VoIP SDK (not served by any registry): an IM message. */
public class ECMessage {
	public enum Type {
		TXT
	}

	private Type type;
	private String to;
	private String form;
	private ECTextMessageBody body;
	private String userData;
	private long id;

	public static ECMessage createECMessage(Type type) {
		ECMessage m = new ECMessage();
		m.type = type;
		return m;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getForm() {
		return form;
	}

	public void setBody(ECTextMessageBody body) {
		this.body = body;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public String getUserData() {
		return userData;
	}

	public void setId(long id) {
		this.id = id;
	}
}
