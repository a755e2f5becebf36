/*
 * Serializable consultation department option; toString returns consLocDesc, the department name,
 * so it shows as plain text.
 */
package com.obvetec.app.rounds.entity;

import java.io.Serializable;

public class ConsultLoc  implements Serializable{
	private static final long serialVersionUID = 1L;
	public String consLocId;//科室Id
	public String consLocCode;//科室代码
	public String consLocDesc;//科室名称
	
	public String toString()
	{
		return consLocDesc;
	}
}
