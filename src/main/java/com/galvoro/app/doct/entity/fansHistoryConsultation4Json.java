/*
 * Paged response in which data holds the page number and size as strings, an int total and a list
 * of HistorypageData rows. Each row has an id, an add date, a question, and status and type in
 * both code and description form.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class fansHistoryConsultation4Json extends BaseBeanMy {

	private static final long serialVersionUID = 1L;
	
	public fansHistoryConsultation4Json(){}
	
	public fansHistoryConsultation4Json(boolean success, String msg) {
		super(success, msg);
	}
	public FansHistoryConsultation data;

	/**
	 * Inner classes, so creating them directly requires an instance of the enclosing response.
	 */
	public class FansHistoryConsultation{
		public String pageNo;
		public String pageSize;
		public int totals;
		public List<HistorypageData> pageData;
	}
	
	public class HistorypageData{
		public String business_id;
		public String add_date;
		public String question;
		public String status_desc;
		public String status;
		public String type_desc;
		public String type_code;
	}
}
