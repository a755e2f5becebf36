/*
 * BaseBeanMy response whose data is a CallInfo with a system type and video id; the two-argument
 * constructor passes a success flag and message up to BaseBeanMy.
 */
package com.galvoro.app.doct.entity;

public class VideoCall4Json extends BaseBeanMy{
	
	public CallInfo data;
	
	public VideoCall4Json(){
		super();
		
	}

	public VideoCall4Json(boolean success, String msg) {
		super(success, msg);
	}
	
	public class CallInfo{
		
		 public String systemType;//系统类型
		 public String videoId;//视频编号

	}

}
