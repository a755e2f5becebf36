package com.galvoro.app.doct.entity;

public class UpdateRecord {
	public String id;//id
	public String status;//状态
	public String doctorId;//医生ID
    public String remark;//备注
}
