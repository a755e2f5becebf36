/*
 * Holds the list of consultation service types a doctor offers, nested as data, results, services
 * to match the sample. Each entry pairs a code and a description with an activity flag.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class DoctServerListRes4Json extends BaseBeanMy {

	//{"msg":"success","success":true,"data":{"results":{"services":[{"active_flag":"1","type_code":"S","type_desc":"文字"},{"active_flag":"1","type_code":"V","type_desc":"语音"},{"active_flag":"0","type_code":"W","type_desc":"视频"},{"active_flag":"0","type_code":"F","type_desc":"面对面"},{"active_flag":"1","type_code":"P","type_desc":"图片"}]}}}
	
	public Data data;
	
	public DoctServerListRes4Json(){}
	
	public DoctServerListRes4Json(boolean flag,String msg){
		super(flag,msg);
	}
	
	public class Data{
		public ServResults results; 
	}
	
	public class ServResults{
		public List<Services> services;
	}
	
	/**
	 * active_flag is a string, "1" or "0" in the sample, so compare it as text; type_code is the
	 * single-letter code beside its description.
	 */
	public class Services{
		public String active_flag;
		public String type_code;
		public String type_desc;
	}
	
}
