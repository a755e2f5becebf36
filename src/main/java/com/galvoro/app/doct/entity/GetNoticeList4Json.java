/*
 * Notice list: data is a flat list of NoticeData entries, each with date, title and content.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;
import java.util.List;

public class GetNoticeList4Json extends BaseBeanMy{
	//{"msg":"success","success":true,"data":[{"add_date":"2014-08-20","content":"...","title":"..."}]}
	public List<NoticeData> data;
	
	public GetNoticeList4Json(){}
	
	public GetNoticeList4Json(boolean flag,String msg){
		super(flag,msg);
	}
	
	
	/**
	 * Serializable so single notices can be passed along on their own.
	 */
	public class NoticeData implements Serializable{
		public String add_date;
		public String title;
		public String content;
	}
}
