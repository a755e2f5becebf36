package com.obvetec.app.rounds.entity;

/**
 * 提交前的提示：popType "A" 提示后继续，"C" 提示后终止，其他询问是否继续
 */
public class PopMessage {
	public String popType;
	public String popContent;
}
