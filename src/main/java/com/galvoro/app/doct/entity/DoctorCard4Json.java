/*
 * Doctor business-card data; the only constructor sets the inherited success and msg, and data
 * carries the card fields.
 */
package com.galvoro.app.doct.entity;

public class DoctorCard4Json extends BaseBeanMy {
	public DocCardInfo data;

	/**
	 * Assigns the inherited fields directly instead of calling the parent constructor.
	 */
	public DoctorCard4Json(boolean flag, String msg) {
		this.success = flag;
		this.msg = msg;
	}

	public class DocCardInfo {
		public String img_buffer;
		public String doctor_id;
		public String hos_name;
		public String department;
		public String head_url;
		public String name;
		public String title_name;
		public String short_url;
	}

}
