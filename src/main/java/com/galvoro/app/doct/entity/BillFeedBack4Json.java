/*
 * Response holding one service order: its number, service id, patient name, illness description,
 * question, cost, phone and service type, all as strings.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

public class BillFeedBack4Json extends BaseBeanMy {
	
	public BillFeedBack data;
	
	public class BillFeedBack implements Serializable{
		public String id;
		// 编号
		public String order_no;
		// 医生信息服务订单id	
		public String service_id;
		// 病人名称
		public String name;
		// 病情描述
		public String ill_desc;
		// 问题
		public String question;
		// 费用
		public String service_cost;
		// 联系电话
		public String telephone;
		// 服务项目
		public String type_desc;
		
		
	}
}
