/*
 * Serializable department entry with an id, a description and a string defaultFlag; it can be
 * built empty or with all three values at once.
 */
package com.obvetec.app.rounds.entity;

import java.io.Serializable;

public class DeptInfo implements Serializable {
	public String locId;
	public String locDesc ;
	public String defaultFlag ;  // “1”为默认科室，“0”为其他科室
	
	public DeptInfo() {
		
	}
	
	public DeptInfo(String locId, String locDesc, String defaultFlag) {
		this.locId = locId;
		this.locDesc = locDesc;
		this.defaultFlag = defaultFlag;
	}
}
