/*
 * Starts the chat SDK and logs in. init stores the application context and login mode, then either
 * initialises the SDK, whose callback runs onInitialized, or calls onInitialized directly when the
 * SDK is already up. onInitialized builds the login params, naming this object for connection
 * reports and IMChattingHelper for incoming chat.
 */
package com.ytx;

import android.content.Context;
import android.util.Log;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * Logs the doctor into the cloud IM/VoIP service. The account is the doctor id that LoginActivity
 * saves as NEWXMPP_USERNAME in client_preferences; received messages go to IMChattingHelper.
 */
public class SDKCoreHelper implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener {

	private static SDKCoreHelper sInstance;
	private Context mContext;
	private ECInitParams.LoginMode mMode = ECInitParams.LoginMode.AUTO;

	public static synchronized SDKCoreHelper getInstance() {
		if (sInstance == null) {
			sInstance = new SDKCoreHelper();
		}
		return sInstance;
	}

	public static void init(Context ctx, ECInitParams.LoginMode mode) {
		SDKCoreHelper helper = getInstance();
		// The application context is kept because this singleton outlives any screen that calls
		// init.
		helper.mContext = ctx.getApplicationContext();
		helper.mMode = mode;
		if (ECDevice.isInitialized()) {
			helper.onInitialized();
		} else {
			ECDevice.initial(helper.mContext, helper);
		}
	}

	@Override
	public void onInitialized() {
		// With no stored id, the login goes out with an empty user id.
		String userId = mContext.getSharedPreferences("client_preferences", Context.MODE_PRIVATE)
				.getString("NEWXMPP_USERNAME", "");
		ECInitParams params = ECInitParams.createParams();
		params.setUserid(userId);
		params.setMode(mMode);
		params.setOnDeviceConnectListener(this);
		params.setOnChatReceiveListener(IMChattingHelper.getInstance());
		ECDevice.login(params);
	}

	@Override
	public void onError(Exception exception) {
		// An init failure is only logged; no login follows and nothing retries.
		Log.e("msg", "云通讯初始化失败", exception);
	}

	@Override
	public void onConnectState(ECDevice.ECConnectState state, ECError error) {
		Log.d("msg", "云通讯登录状态：" + state + "，" + error.errorCode);
	}
}
