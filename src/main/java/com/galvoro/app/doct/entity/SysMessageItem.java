package com.galvoro.app.doct.entity;

public class SysMessageItem{
	public String codeId;//类型
	public String id;//系统消息id
	public String orderno;//订单编号
}
