/*
 * Body-part option whose toString returns bodyDesc, so it shows as its description.
 */
package com.obvetec.app.rounds.entity;

public class AntBodyPart {
	public String bodyId;//部位Id
	public String bodyCode;//部位编号
	public String bodyDesc;//部位描述
	
	public String toString()
	{
		return bodyDesc;
	}

}
