/*
 * Response model for one appointment's details: patient, doctor, hospital, visit schedule, status
 * and a list of attached files with their names and URLs.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;
import java.util.List;

public class AppointInfo4Json extends BaseBeanMy {
	public class Data {
		/**
		 * Serializable, unlike its enclosing Data class. Each entry is one uploaded attachment's
		 * name and URL.
		 */
		public class FileList implements Serializable {
			public String upload_attachment_name;
			public String upload_attachment_url;
		}

		/**
		 * doctor 
		 */
		public String dname;
		public String gender_code;
		public String age;
		public String schedule_place;
		public String visit_date;
		public String visit_time;
		public String xingqi;
		public String id;
		public String name;
		public String reason;
		public String disease;
		public String telephone;
		public String status_desc;
		public String file_uuid;
		public List<FileList> fileList;

		public String identity_card_value;// 身份证号
		public String adate;// 预约时间
		public String hospital_id;// 医院ID
		public String hos_name;// 医院名字
		public String app_aim; // 预约就诊目的
		public int status; // 预约状态
		public String disease_desc; // 疾病描述
		public String city_desc; // 就诊城市
	}

	public Data data;

	public AppointInfo4Json() {
		super();
	}

	/**
	 * Sets the inherited success and msg fields directly after the no-argument super call, rather
	 * than going through a two-argument base constructor.
	 */
	public AppointInfo4Json(boolean b, String string) {
		super();
		this.success = b;
		this.msg = string;
	}
}
