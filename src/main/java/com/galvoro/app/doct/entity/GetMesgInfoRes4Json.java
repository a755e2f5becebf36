/*
 * Result of a message request: data holds a status string and an id.
 */
package com.galvoro.app.doct.entity;

public class GetMesgInfoRes4Json extends BaseBeanMy {
	//{"data":{"status":"0","id":"20140905-VR01-G9T1"},"msg":"success","success":true}
	public MesgInfo data;
	
	public GetMesgInfoRes4Json(){}
	
	public GetMesgInfoRes4Json(boolean flag,String msg){
		super(flag,msg);
	}
	
	/**
	 * status arrives as a string code, "0" in the sample.
	 */
	public class MesgInfo{
		public String status;
		public String id;
	}
}
