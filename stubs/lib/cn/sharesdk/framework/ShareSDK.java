package cn.sharesdk.framework;

import android.content.Context;

/** STAND-IN for ShareSDK (not served by any registry): nothing to set up, OnekeyShare uses the system share sheet. */
public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
