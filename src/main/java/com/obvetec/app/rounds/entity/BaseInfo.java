/*
 * Serializable holder of consultation flags, care-group name and type, and treatment item
 * descriptions; all fields are public strings with no logic.
 */
package com.obvetec.app.rounds.entity;

import java.io.Serializable;

public class BaseInfo  implements Serializable {
	private static final long serialVersionUID = 1L;

	public String consultFlag;//会诊标志
	public String appFlag;//会诊申请标志
	public String careName; //诊疗组名称
	public String careType; //诊疗组类型
	public String arcCatDesc; //项目特征描述
	public String arcimDesc; //治疗项目
	public String poisonDesc; //治疗项目毒理属性

}
