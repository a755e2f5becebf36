/*
 * Acts as the one listener the chat SDK reports to. sendECMessage hands each message to the SDK
 * with this singleton as the send listener, and SDKCoreHelper registers it for incoming messages.
 * Both kinds of report are re-posted to the main thread and go to whichever callback is set when
 * they run; a null callback drops them.
 */
package com.ytx;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends IM messages and hands send reports and received messages, on the main thread, to the one
 * screen that registered last.
 */
public class IMChattingHelper implements OnChatReceiveListener, ECChatManager.OnSendMessageListener {

	private static IMChattingHelper sInstance;
	/**
	 * Counts the sends made in this process and starts again from zero when the process restarts.
	 */
	private static long sRowId;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnMessageReportCallback mCallback;

	public static synchronized IMChattingHelper getInstance() {
		if (sInstance == null) {
			sInstance = new IMChattingHelper();
		}
		return sInstance;
	}

	public static void setOnMessageReportCallback(OnMessageReportCallback callback) {
		getInstance().mCallback = callback;
	}

	/**
	 * Sends the message and returns its local row id.
	 */
	public static synchronized long sendECMessage(ECMessage msg) {
		// The id comes from that counter, not from the SDK: the first send returns 1 and the next
		// returns 2. The lock keeps two threads from getting the same number.
		long rowId = ++sRowId;
		ECDevice.getECChatManager().sendMessage(msg, getInstance());
		return rowId;
	}

	@Override
	public void onSendMessageComplete(final ECError error, final ECMessage message) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.onMessageReport(error, message);
				}
			}
		});
	}

	@Override
	public void onReceivedMessage(final ECMessage msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null) {
					List<ECMessage> msgs = new ArrayList<ECMessage>();
					msgs.add(msg);
					// Each incoming message is wrapped in a one-element list, and the message's
					// getForm value is passed as the session id.
					mCallback.onPushMessage(msg.getForm(), msgs);
				}
			}
		});
	}

	public interface OnMessageReportCallback {
		void onMessageReport(ECError error, ECMessage message);

		void onPushMessage(String sessionId, List<ECMessage> msgs);
	}
}
