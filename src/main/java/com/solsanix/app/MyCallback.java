package com.solsanix.app;

/**
 * 异步操作的回调
 */
public interface MyCallback<T> {
	void onCallback(T value);
}
