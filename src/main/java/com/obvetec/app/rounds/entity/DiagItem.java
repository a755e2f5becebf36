/*
 * Serializable diagnosis item that pairs an ICD id with its description; the no-argument
 * constructor leaves both null so the fields can be set one by one.
 */
package com.obvetec.app.rounds.entity;

import java.io.Serializable;

public class DiagItem implements Serializable {

	private static final long serialVersionUID = 1L;
	public String diagICDId;
	public String diagICDDesc;

	public DiagItem() {

	}
	/**
	 * @param diagICDId ICD Id
	 * @param diagICDDesc 诊断描述
	 */
	public DiagItem(String diagICDId, String diagICDDesc) {
		this.diagICDId = diagICDId;
		this.diagICDDesc = diagICDDesc;
	}
}
