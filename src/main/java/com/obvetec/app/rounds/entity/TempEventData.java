package com.obvetec.app.rounds.entity;

public class TempEventData {
	public String timeNo; //时间段 1-6
	public String content; //事件，如手术
	public String pos; //"D" 底部，其他顶部
}
