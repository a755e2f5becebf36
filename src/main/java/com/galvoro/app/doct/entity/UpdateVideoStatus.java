package com.galvoro.app.doct.entity;

import java.io.Serializable;

public class UpdateVideoStatus implements Serializable{
	
	public String orderNo;//云视频订单号
	public String name;//用户姓名
	public String doctorId;//医生ID
	public String flag;//服务状态    Y:开启  N：关闭   
	public String videoTime;//云视频开启时间
	public String userId;

}
