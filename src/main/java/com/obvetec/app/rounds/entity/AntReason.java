/*
 * Reason entry that also carries antibId and antibDesc; toString returns only reasonDesc.
 */
package com.obvetec.app.rounds.entity;

public class AntReason {
	public String reasonId;//适应症Id
	public String reasonCode;//适应症代码
	public String reasonDesc;//适应症描述
	public String antibId;
	public String antibDesc;
	
	public String toString()
	{
		return reasonDesc;
	}




}
