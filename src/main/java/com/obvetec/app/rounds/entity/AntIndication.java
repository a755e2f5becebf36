/*
 * Serializable indication entry; toString returns indicateDesc, so it appears as its description
 * wherever it is printed.
 */
package com.obvetec.app.rounds.entity;

import java.io.Serializable;

public class AntIndication implements Serializable{
	private static final long serialVersionUID = 1L;
	public String indicateId;//指征Id
	public String indicateCode;//指征代码
	public String indicateDesc;//指征描述
	
	public String toString()
	{
		return indicateDesc;
	}

}
