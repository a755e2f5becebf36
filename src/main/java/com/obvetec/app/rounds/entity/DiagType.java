/*
 * Serializable diagnosis type with id, code and description strings and no logic.
 */
package com.obvetec.app.rounds.entity;

import java.io.Serializable;

public class DiagType implements Serializable {

	private static final long serialVersionUID = 1L;
	public String diagTypeId;
	public String diagTypeCode;
	public String diagTypeDesc;

}
