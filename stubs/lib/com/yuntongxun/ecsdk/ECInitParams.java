/*
 * This stub stores the mode and chat listener without acting on them, unlike the SDK.
 */
package com.yuntongxun.ecsdk;

/** STAND-IN for the Yuntongxun cloud IM/VoIP SDK (not served by any registry): login parameters. */
public class ECInitParams {
	public enum LoginMode {
		AUTO, FORCE_LOGIN
	}

	private String userid;
	private LoginMode mode = LoginMode.AUTO;
	private ECDevice.OnECDeviceConnectListener connectListener;
	private OnChatReceiveListener chatReceiveListener;

	public static ECInitParams createParams() {
		return new ECInitParams();
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}

	public void setMode(LoginMode mode) {
		this.mode = mode;
	}

	public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener l) {
		connectListener = l;
	}

	public ECDevice.OnECDeviceConnectListener getOnDeviceConnectListener() {
		return connectListener;
	}

	public void setOnChatReceiveListener(OnChatReceiveListener l) {
		chatReceiveListener = l;
	}
}
