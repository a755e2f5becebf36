/*
 * One operation of the patient, filled from response elements by field name.
 */
package com.obvetec.app.rounds.entity;

/**
 * 手术
 */
public class Operation {
	public String opaId;
	public String opaName;
	public String opaStartTime;
	public String opaEndTime;
	public String opaLoc;
}
