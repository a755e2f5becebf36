/*
 * Response carrying one page of diseases with totals, page size and page number, and a list of
 * pageData entries that each hold a disease id, name and pinyin.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class DiseaseCanSettingRes4Json extends BaseBeanMy {
	public Data data;

	public DiseaseCanSettingRes4Json() {
		super();
	}

	public DiseaseCanSettingRes4Json(boolean b, String string) {
		super(b, string);
	}

	public class Data {
		public int totals;
		public int pageSize;
		public int pageNo;
		public List<pageData> pageData;
	}

	public class pageData {
		public String diseaseId;
		public String name;
		public String pinyin;
	}
}
