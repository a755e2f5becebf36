/*
 * Pairs an id with a display name; the constructor fills both public fields.
 */
package com.galvoro.app.doct.entity;

public class KeyValue {

	public String id;
	public String name;

	public KeyValue(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
