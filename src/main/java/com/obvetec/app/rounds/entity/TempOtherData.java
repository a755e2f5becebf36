package com.obvetec.app.rounds.entity;

public class TempOtherData {
	public String itemCode; //1001血压 1002大便 1003尿量 1004输液量 1005身高 1006体重
	public String itemValue;
}
