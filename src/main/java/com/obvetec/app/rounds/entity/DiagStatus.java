/*
 * Diagnosis status option whose toString returns diagStatDesc.
 */
package com.obvetec.app.rounds.entity;

public class DiagStatus {
	public String diagStatId;
	public String diagStatCode;
	public String diagStatDesc;
	public String toString()
	{
		return diagStatDesc;
	}

}
