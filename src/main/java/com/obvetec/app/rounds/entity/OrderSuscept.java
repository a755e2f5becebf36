package com.obvetec.app.rounds.entity;

/**
 * 药敏结果
 */
public class OrderSuscept {
	public String susceptId;
	public String seqNo;
	public String antName; //抗生素
	public String bacterial; //细菌
	public String labName; //检验项目
	public String labSpec; //标本
	public String reportDate;
	public String resistance; //敏感度
}
