/*
 * Serializable tab entry with an id and a name, built empty or with both values through the
 * two-argument constructor.
 */
package com.obvetec.app.rounds.entity;

import java.io.Serializable;

public class DiagTabs implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String tabId;
	public String tabName;

	public DiagTabs() {
		
	}
	
	public DiagTabs(String tabId, String tabName) {
		this.tabId = tabId;
		this.tabName = tabName;
	}
}
