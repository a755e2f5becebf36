package com.galvoro.app.doct.entity;

import java.io.Serializable;

/**
 * 档案详情实体
 */
public class RecordDetail implements Serializable {

	/**
	 * 分值
	 */
	public String detail_score;// 分值
	/**
	 * 项目名
	 */
	public String item_name;// 项目名
	/**
	 * 项目内容
	 */
	public String detail_name;// 项目内容
}
