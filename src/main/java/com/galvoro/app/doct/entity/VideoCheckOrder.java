package com.galvoro.app.doct.entity;

public class VideoCheckOrder {
	public String orderNo;//云视频订单号
	public String name;//用户姓名
	public String orderId;//订单号
	public String reason;
	public String status;
	public String flag;//审核状态    一直为 Y
	public String userId;//医生编号

}
