/*
 * Serializable group of string ids and flags, including an emergency flag and priority and
 * instruction id, code and description fields.
 */
package com.obvetec.app.rounds.entity;

import java.io.Serializable;

public class MainReturn  implements Serializable{
	public String userReasonId;
	public String antAppId;
	public String antibId;
	public String isEmergency; //是否紧急
	public String priorId ;
	public String priorDesc;
	public String instrId ;
	public String instrCode;

}
