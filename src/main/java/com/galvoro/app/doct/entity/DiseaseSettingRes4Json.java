/*
 * Response listing the diseases already set for a doctor, each with a record id, doctor id,
 * disease id, name and a risk_person_flag string.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class DiseaseSettingRes4Json extends BaseBeanMy {
	public Data data;

	public DiseaseSettingRes4Json() {
		super();
	}

	public DiseaseSettingRes4Json(boolean b, String string) {
		super(b, string);
	}

	public class Data {
		public List<SettedRecord> setted;
	}

	public class SettedRecord {
		public String id;
		public String doctor_id;
		public String disease_id;
		public String name;
		public String risk_person_flag;
	}
}
