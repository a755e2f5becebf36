package com.yuntongxun.ecsdk;

import android.content.Context;

/**
 * STAND-IN for the Yuntongxun cloud IM/VoIP SDK (not served by any registry): no network. initial() and
 * login() report success through the given listeners; no IM account can be looked up.
 */
public class ECDevice {
	/** Error code of a person lookup: the stand-in has no IM service to ask. */
	public static final int ERROR_NO_SERVICE = 171139;

	private static boolean sInitialized;
	private static ECInitParams sParams;
	private static final ECChatManager sChatManager = new ECChatManager();
	private static final ECVoIPCallManager sVoIPCallManager = new ECVoIPCallManager();

	public enum ECConnectState {
		CONNECT_FAILED, CONNECTING, CONNECT_SUCCESS
	}

	public interface InitListener {
		void onInitialized();

		void onError(Exception exception);
	}

	public interface OnECDeviceConnectListener {
		void onConnectState(ECConnectState state, ECError error);
	}

	public interface OnGetPersonInfoListener {
		void onGetPersonInfoComplete(ECError e, PersonInfo p);
	}

	public static boolean isInitialized() {
		return sInitialized;
	}

	public static void initial(Context ctx, InitListener listener) {
		sInitialized = true;
		listener.onInitialized();
	}

	public static void login(ECInitParams params) {
		sParams = params;
		if (params.getOnDeviceConnectListener() != null) {
			params.getOnDeviceConnectListener().onConnectState(ECConnectState.CONNECT_SUCCESS, new ECError(200));
		}
	}

	static String getUserid() {
		return sParams == null ? null : sParams.getUserid();
	}

	public static ECChatManager getECChatManager() {
		return sChatManager;
	}

	public static ECVoIPCallManager getECVoIPCallManager() {
		return sVoIPCallManager;
	}

	public static void getPersonInfo(String userName, OnGetPersonInfoListener listener) {
		listener.onGetPersonInfoComplete(new ECError(ERROR_NO_SERVICE), null);
	}
}
