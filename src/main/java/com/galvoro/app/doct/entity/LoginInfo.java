/*
 * Holds a user's name, code and default group and department ids.
 */
package com.galvoro.app.doct.entity;

public class LoginInfo {
	/**
	 * 真实姓名/登陆名称
	 */
	public String userName;

	public String userCode;

	public String defaultGroupId;
	public String defaultDeptName;
	public String defaultDeptId;
}
