package com.galvoro.app.doct.entity;

import java.util.List;

public class MyTodo4json extends BaseBeanMy {

	public List<MyTodo> data;

	public MyTodo4json(boolean isSuccess, String msg) {
		super(isSuccess, msg);
	}

	/**
	 * One pending order. type_code is text here ("1", "2" or "3"), and status uses "0" for read
	 * and "1" for unread.
	 */
	public class MyTodo {
		/**
		 * 单号
		 */
		public String id;
		/**
		 * 专网服务问诊类型: 1电话咨询 2视频咨询 3图文咨询
		 */
		public String type_code;
		/**
		 * Display label matching type_code.
		 */
		public String type_desc;
		/**
		 * 问题描述
		 */
		public String question;
		/**
		 * 剩余时间
		 */
		public String timeInteral;
		/**
		 *状态 ：是否读取 0：已读 ，1：未读,
		 */
		public String status;
		/**
		 * 回复状态：DH-待回复 GZ-跟踪 YH-已回复 YD-已读 YL-预留 YPJ-需要评价 YTZ-重新提问
		 */
		public String reply_status;
		public String reply_speed;
		/**
		 * 预约时间
		 */
		public String visit_date;
		/**
		 * 预约时间段 1：上午 2：下午 ...
		 */
		public String visit_time;
		/**
		 * 更新时间
		 */
		public String update_time;
		public String hospital_id;
		/**
		 * 文件IDs
		 */
		public String file_uuid;
		public String disease_desc;
		public String disease;
		/**
		 * 订单号
		 */
		public String order_no;
		public String patient_id;
		public String name;
		public String add_date;
		public String remark;
		public String app_aim;
		public String doctor_id;

	}
}
