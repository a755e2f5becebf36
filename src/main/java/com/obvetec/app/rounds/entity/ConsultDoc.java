/*
 * Serializable consulting-doctor option with an id, a code and a name; toString returns
 * consDocDesc for display.
 */
package com.obvetec.app.rounds.entity;

import java.io.Serializable;

public class ConsultDoc implements Serializable {
	private static final long serialVersionUID = 1L;
	public String consDocId;
	public String consDocCode;
	public String consDocDesc;
		
	public String toString()
	{
		return consDocDesc;
	}
}
