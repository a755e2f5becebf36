package cn.jpush.android.api;

import java.util.Set;

/** STAND-IN for the JPush SDK (not served by any registry): result of setAlias, 0 = success. */
public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
