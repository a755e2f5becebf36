package com.yuntongxun.ecsdk.im;

/** STAND-IN for the Yuntongxun cloud IM/VoIP SDK (not served by any registry): a text message body. */
public class ECTextMessageBody {
	private String message;

	public ECTextMessageBody(String message) {
		this.message = message;
	}
}
