/*
 * Hospital list result: data holds Hospital entries; only the flag-and-message constructor exists.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class Hospital4json extends BaseBeanMy{
	//{"msg":"成功","success":true,"data":[{"id":"1","hos_name":"..."}]}
	
	public List<Hospital> data;
	
	public Hospital4json(boolean flag,String msg){
		super(flag,msg);
	}
	
}
