package com.galvoro.app.doct.entity;

public class SysParameter {
	
	public String androidAppURL;//文件下载路径
	public String androidVersion;//最新版本
	public String serverURL;//文件下载服务器地址
	public String sourceType;//来源类型
	public String billDays;//未接诊开单天数
	public String regDays;//未执行预约天数
	public String appDays;//未接诊预约天数
	public String appMethod;//服务方式
	public String userId;//医生编号
	public String logonLocId;//登录科室
	public String groupId;//安全组
	public String hospitalId;//登录医院
	 

}
