/*
 * Serializable instruction option; toString returns instructDesc so it shows as its description.
 */
package com.obvetec.app.rounds.entity;

import java.io.Serializable;

public class Instruction implements Serializable  {
	public String instructId;//医嘱说明Id
	public String instructDesc; //医嘱说明描述
	
	public String toString()
	{
		return instructDesc;
	}

}
