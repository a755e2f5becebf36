package com.obvetec.app.rounds.entity;

/**
 * 检验结果的一项
 */
public class LisDetail {
	public String name;
	public String result;
	public String unit;
	public String range; //参考范围
	public String abb; //异常标志 H/L
}
