/*
 * Serializable flow-rate unit entry holding an id and a description.
 */
package com.obvetec.app.rounds.entity;

import java.io.Serializable;

public class FlowRateUnit implements Serializable {
	public String unitId ;
	public String unitDesc;

}
