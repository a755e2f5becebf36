package cn.jpush.android.api;

import android.content.Context;

/** STAND-IN for the JPush SDK (not served by any registry): no push service; the alias is reported set. */
public class JPushInterface {
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}
}
