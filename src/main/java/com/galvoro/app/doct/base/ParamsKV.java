/*
 * Pairs a string key with a Serializable value and is itself Serializable, so the pair can be
 * passed as one object.
 */
package com.galvoro.app.doct.base;

import java.io.Serializable;

public class ParamsKV implements Serializable{
	private static final long serialVersionUID = 1L;
	public String key;
	public Serializable data;

	public ParamsKV(){}
	public ParamsKV(String key,Serializable d){
		this.key = key;
		this.data=d;
	}
}
