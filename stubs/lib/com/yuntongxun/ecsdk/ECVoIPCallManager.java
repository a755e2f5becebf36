package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * STAND-IN for the Yuntongxun cloud IM/VoIP SDK (not served by any registry): with no network a call only
 * rings (PROCEEDING, ALERTING) until it is released; events arrive on the main thread.
 */
public class ECVoIPCallManager {
	public enum CallType {
		VOICE, VIDEO
	}

	public enum ECCallState {
		ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_FAILED, ECCALL_RELEASED
	}

	public static class VoIPCall {
		public String callId;
		public ECCallState callState;
	}

	public interface OnVoIPListener {
		void onCallEvents(VoIPCall call);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnVoIPListener listener;
	private int calls;

	public void setOnVoIPListener(OnVoIPListener l) {
		listener = l;
	}

	public String makeCall(CallType type, String called) {
		String callId = "call" + (++calls);
		report(callId, ECCallState.ECCALL_PROCEEDING);
		report(callId, ECCallState.ECCALL_ALERTING);
		return callId;
	}

	public void releaseCall(String callId) {
		report(callId, ECCallState.ECCALL_RELEASED);
	}

	private void report(String callId, ECCallState state) {
		final VoIPCall call = new VoIPCall();
		call.callId = callId;
		call.callState = state;
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onCallEvents(call);
				}
			}
		});
	}
}
