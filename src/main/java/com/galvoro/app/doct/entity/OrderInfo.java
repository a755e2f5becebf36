package com.galvoro.app.doct.entity;

import java.io.Serializable;

/**
 * One order in a paged list. type_code is an int here (1, 2 or 3), while status holds one of the
 * letter codes.
 */
public class OrderInfo implements Serializable {
	/**
	 * 服务问诊类型: 1电话咨询 2视频咨询 3图文咨询
	 */
	public int type_code;
	public String type_desc;
	/**
	 * 医生ID
	 */
	public String doctor_id;
	/**
	 * 患者ID
	 */
	public String user_id;
	public String id;
	/**
	 * 订单号---'专网服务订单号'
	 */
	public String order_no;
	/**
	 * 时间间隔-- 以回复计算
	 */
	public String inteval;
	/**
	 * 状态描述
	 */
	public String status_desc;
	/**
	 * 状态：
	 * DH-待回复 GZ-跟踪 YH-已回复 YD-已读 YL-预留 YPJ-需要评价 YTZ-重新提问
	 */
	public String status;
	/**
	 * 问题
	 */
	public String question;
	/**
	 * 患者名称
	 */
	public String name;
	/**
	 * 添加时间
	 */
	public String add_date;
}
