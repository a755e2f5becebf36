package com.yuntongxun.ecsdk;

/** STAND-IN for the Yuntongxun cloud IM/VoIP SDK (not served by any registry): a result code, 200 = success. */
public class ECError {
	public int errorCode;

	public ECError(int errorCode) {
		this.errorCode = errorCode;
	}
}
