package com.galvoro.app.doct.entity;

import java.io.Serializable;

/**
 * 网络问诊服务项目
 */
public class AskWay implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	// 服务类型code
	public String type_code;

	// 服务类型描述
	public String type_desc;

	// 回复速度指南
	public String reply_speed;

	// 服务介绍
	public String service_desc;

	// 服务费用
	public String service_cost;

	// 服务限制类型ID
	public String limit_unit;

	// 服务限制类型具体描述
	public String limit_value;

	// 服务限制值
	public String service_limit_value;

	/**
	 * A string, so compare it with "0" or "1" as text. service_cost above is text as well.
	 */
	public String adv_type_id;// 0 网络问诊 1电话问诊

	public String doctor_id;// 医生id
}
