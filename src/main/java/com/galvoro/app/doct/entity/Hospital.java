/*
 * A hospital as id and display name.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

public class Hospital implements Serializable{
	//id:"",hos_name:""
	private static final long serialVersionUID = 1L;
	
	public String id;
	public String hosName;
	
	public Hospital(){}
	
	/**
	 * The name argument is stored in hosName.
	 */
	public Hospital(String id,String name){
		this.id=id;
		this.hosName=name;
	}
}
