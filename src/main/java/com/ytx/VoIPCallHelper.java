package com.ytx;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * Places and ends VoIP calls and passes the call events to the call screen in front.
 */
public class VoIPCallHelper implements ECVoIPCallManager.OnVoIPListener {

	/** Whether the call in progress is a video call (set by the screen that starts it). */
	public static boolean mHandlerVideoCall = false;

	private static VoIPCallHelper sInstance;
	private ECVoIPCallManager.OnVoIPListener mCallScreen;

	public static synchronized VoIPCallHelper getInstance() {
		if (sInstance == null) {
			sInstance = new VoIPCallHelper();
		}
		return sInstance;
	}

	/**
	 * Calls the given account; the events of the call go to callScreen. Returns the call id.
	 */
	public static String makeCall(ECVoIPCallManager.CallType callType, String called,
			ECVoIPCallManager.OnVoIPListener callScreen) {
		getInstance().mCallScreen = callScreen;
		ECVoIPCallManager manager = ECDevice.getECVoIPCallManager();
		manager.setOnVoIPListener(getInstance());
		return manager.makeCall(callType, called);
	}

	public static void releaseCall(String callId) {
		ECDevice.getECVoIPCallManager().releaseCall(callId);
	}

	@Override
	public void onCallEvents(ECVoIPCallManager.VoIPCall call) {
		if (mCallScreen != null) {
			mCallScreen.onCallEvents(call);
		}
	}
}
