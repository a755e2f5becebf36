package com.obvetec.app.rounds.entity;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps older serialized copies readable after fields change; fields
 * missing from the stream stay null.
 */
public class AntAppData implements Serializable{

	private static final long serialVersionUID = 1L;
	public String antAppId;  //医嘱申请Id
	public String patName; //患者姓名
	public String patBed;//床号
	public String admId;//就诊号
	public String appStatus; //申请状态
	public String arcimDesc; //治疗项目
	public String arcimId; //治疗项目Id
	public String conLoad;
	public String appDocName; //申请医生姓名
	public String appDateTime; //申请日期时间
	public String consInfo;
	public String userReasonId;//会诊申请Id

}
