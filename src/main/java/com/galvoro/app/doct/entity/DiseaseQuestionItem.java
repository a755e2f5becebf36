/*
 * Plain bean for one adjustment item: id, risk item, detail name, order, score and remark, all
 * strings, each with a getter and setter.
 */
package com.galvoro.app.doct.entity;

public class DiseaseQuestionItem {
    /**
     * alter_detail 调整项目
     */
	public String id;
	/**
	 * alter_detail_name 调整项目名称
	 */
	public String riskItem;
	public String detailName;
	/**
	 * alter_detail_seq 顺序
	 */
	public String seq;
	/**
	 * alter_detail_score 分数
	 */
	public String detailScore;
	public String remark;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRiskItem() {
		return riskItem;
	}
	public void setRiskItem(String riskItem) {
		this.riskItem = riskItem;
	}
	public String getDetailName() {
		return detailName;
	}
	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}
	/**
	 * seq is a string, so any comparison on it is textual: "10" sorts before "9" unless it is
	 * parsed to a number first.
	 */
	public String getSeq() {
		return seq;
	}
	public void setSeq(String seq) {
		this.seq = seq;
	}
	/**
	 * The score is also held as text, so any arithmetic on it needs parsing first.
	 */
	public String getDetailScore() {
		return detailScore;
	}
	public void setDetailScore(String detailScore) {
		this.detailScore = detailScore;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
