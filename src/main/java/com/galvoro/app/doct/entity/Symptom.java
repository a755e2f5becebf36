/*
 * Serializable field holder with a name and two string identifiers, id and sid.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

public class Symptom implements Serializable {

	public String id;
	public String name;
	public String sid;
}
