/*
 * Name and value pair for a label, reachable both through public fields and through bean
 * accessors.
 */
package com.galvoro.app.doct.entity;

public class LableClass {
	
	public String LableName;
	public String LableValue;
	/**
	 * Stores the arguments unchanged; nulls are kept.
	 */
	public LableClass (String LabName,String LabValue){
		this.LableName=LabName;
		this.LableValue=LabValue;
	}
	public String getLableName() {
		return LableName;
	}
	public void setLableName(String lableName) {
		LableName = lableName;
	}
	public String getLableValue() {
		return LableValue;
	}
	public void setLableValue(String lableValue) {
		LableValue = lableValue;
	}
}
