package com.galvoro.app.doct.entity;

public class User {

	public String terminalId;
	public String userId;
	public String username;
	public String password;
	public String email;
	public String phone;
	public String userType;// 用户类型 1.医生 2.药店
	public String registerSource;// 数据来源
	public String activation;// 激活状态
	public String activationCode;// 激活code
	public String resetKey;// 重置密码key
	public String resetPwd;// 重置密码时间
	public String errorCount;// 登陆错误次数
	public String errorTime;// 登陆错误时间
	public String errorIp;// 登陆错误ip
}
