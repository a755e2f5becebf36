/*
 * Hospital identity with code, name and two address strings, internet and intranet.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

public class HospitalInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String hospitalId;
	public String hospitalCode;
	public String hospitalName;
	public String internet;
	public String intranet;
}
