/*
 * Serializable risk summary for one person, with disease and risk codes, age, evaluation and risk
 * levels, self-test score and read status, all as strings.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

public class RiskPerson implements Serializable {

	/**
	 * 潜在疾病id
	 */
	public String disease_id;

	/**
	 * 风险编码
	 */
	public String risk_code;

	/**
	 * 日期
	 */
	public String add_date;
	/**
	 * 年龄
	 */
	public String age;
	/**
	 * 当前身体状况--疾病评级
	 */
	public String evalulevel;
	/**
	 * 危险等级
	 */
	public String risklevel;
	/**
	 * id
	 */
	public String id;
	/**
	 * 自测评分
	 */
	public String self_evalu_score;
	/**
	 * 是否已读1已读
	 */
	public String status;

}
