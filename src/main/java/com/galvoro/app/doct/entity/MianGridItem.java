/*
 * Pairs image and name ids with a Class; only the four-argument constructor sets typeCode,
 * otherwise it stays null.
 */
package com.galvoro.app.doct.entity;

public class MianGridItem {
	public int imgId;
	public int nameId;
	public Class classz;
	public String typeCode;
	public MianGridItem(int img, int name, Class c) {
		imgId = img;
		nameId = name;
		classz = c;
	}

	public MianGridItem(int img, int name, Class c, String code) {
		imgId = img;
		nameId = name;
		classz = c;
		typeCode = code;
	}
}
