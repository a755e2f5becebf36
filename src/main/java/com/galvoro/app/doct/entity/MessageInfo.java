package com.galvoro.app.doct.entity;

/**
 * One notification row. Every field, including status and create_time, is kept as the raw string.
 */
public class MessageInfo {

	public String id;
	/**
	 * 标题
	 */
	public String title;

	/**
	 * 内容
	 */
	public String content;

	/**
	 * 接收消息人
	 */
	public String user_id;

	/**
	 * 消息类型
	 */
	public String adv_type_id;
	/**
	 * 阅读状态
	 */
	public String status;

	/**
	 * 心跳数据等信息
	 */
	public String json;
	/**
	 * 消息分类标准码
	 */
	public String code_id;
	/**
	 * 消息发送时间
	 */
	public String create_time;
}
