package com.yuntongxun.ecsdk;

/** STAND-IN for the Yuntongxun cloud IM/VoIP SDK (not served by any registry): incoming IM messages. */
public interface OnChatReceiveListener {
	void onReceivedMessage(ECMessage msg);
}
