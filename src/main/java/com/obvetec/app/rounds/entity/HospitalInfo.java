/*
 * Serializable hospital record with an id, a name and a code, plus separate intranet and internet
 * values.
 */
package com.obvetec.app.rounds.entity;

import java.io.Serializable;

public class HospitalInfo  implements Serializable{
	private static final long serialVersionUID = 1L;
	public String hospitalId;//医院Id
	public String hospitalName;//医院名称
	public String intranet; //内网
	public String internet; //外网
	public String hospitalCode;//医院编号

}
