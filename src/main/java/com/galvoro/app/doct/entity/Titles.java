/*
 * Holds one professional title as an id and a name.
 */
package com.galvoro.app.doct.entity;

/**
 * 职称
 */
public class Titles {
	public String id;
	public String name;
}
