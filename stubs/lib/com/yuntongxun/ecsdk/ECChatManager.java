package com.yuntongxun.ecsdk;

/** STAND-IN for the Yuntongxun cloud IM/VoIP SDK (not served by any registry): every message is reported sent. */
public class ECChatManager {
	public interface OnSendMessageListener {
		void onSendMessageComplete(ECError error, ECMessage message);
	}

	public void sendMessage(ECMessage message, OnSendMessageListener listener) {
		message.setForm(ECDevice.getUserid());
		if (listener != null) {
			listener.onSendMessageComplete(new ECError(200), message);
		}
	}
}
