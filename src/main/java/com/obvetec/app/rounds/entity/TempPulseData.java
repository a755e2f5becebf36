package com.obvetec.app.rounds.entity;

public class TempPulseData {
	public String timeNo; //时间段 1-6
	public String pulse; //脉搏
	public String temp; //体温
	public String cool; //物理降温
	public String tempType; //口温 腋温 肛温

	/** 图形："2" 空心圆（肛温），"3" 叉（腋温），其他实心点 */
	public String getShapeFlag() {
		if ("肛温".equals(tempType))
			return "2";
		if ("腋温".equals(tempType))
			return "3";
		return "1";
	}
}
