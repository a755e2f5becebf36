/*
 * Public string fields for a test request: disease, item detail ids, birth date, gender code,
 * name, telephone and id.
 */
package com.galvoro.app.doct.entity;

public class TestParams {
	public  String diseaseId;
	public  String itemDetailIds;
	public  String birthDate;
	public  String genderCode;
	public String name;
	public String telephone;
	public String id;
}
