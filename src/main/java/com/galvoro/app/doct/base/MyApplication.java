/*
 * Keeps the current sessions in fields of the Application object, so they last only as long as the
 * process. Because setUserICareAndHosUser clears loginInfo, setLoginInfo has to be called after
 * it, not before.
 */
package com.galvoro.app.doct.base;

import android.app.Application;

import com.galvoro.app.doct.entity.LoginInfo;
import com.galvoro.app.doct.entity.UserInfo;

/**
 * 保存当前登录的医生（健康乐）和医院（HIS）登录信息
 */
public class MyApplication extends Application {

	private UserInfo userICare;
	private LoginInfo loginInfo;

	public UserInfo getCurrUserICare() {
		return userICare;
	}

	public LoginInfo getCurrUserHospital() {
		return loginInfo;
	}

	public void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}

	/**
	 * 设置（或退出时清空）医生，医院登录随之清空，需重新登录医院
	 */
	public void setUserICareAndHosUser(UserInfo user) {
		this.userICare = user;
		this.loginInfo = null;
	}
}
