/*
 * Response wrapper extending BaseBeanMy that adds a data object describing a hospital: province,
 * city, name, short description, address and service URL.
 */
package com.obvetec.app.rounds.entity;

import com.galvoro.app.doct.entity.BaseBeanMy;

public class DocHosInfo4Json extends BaseBeanMy {
	
	private static final long serialVersionUID = 1L;
	public HosInfoData data;
	
	
	public DocHosInfo4Json(){};
	
	/**
	 * Sets only the inherited success and msg fields; data stays null.
	 */
	public DocHosInfo4Json(boolean flag,String msg)
	{
		this.success = flag;
		this.msg = msg;
	}
	
	/**
	 * As a non-static inner class, each instance is tied to an enclosing DocHosInfo4Json.
	 */
	public class HosInfoData {
		public String id;
		public String province_id;
		public String province_desc;
		public String city_id;
		public String city_desc;
		public String hos_name;
		public String simple_desc;
		public String hos_address;
		public String service_url;
	}
}
