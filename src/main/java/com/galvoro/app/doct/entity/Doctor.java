package com.galvoro.app.doct.entity;

//服务对象为医师的详细信息
public class Doctor {
	
	public String name;
	public String cityId;//城市id
	public String idCard;// 身份证
	public String departmentSubId; // 二级科室编号
	public String departmentId;// 一级科室编号
	public String simpleDesc;//简介
	public String titleId;// 职称id
	//内部医院ID
	public String  hospitalId;// 医院ID
	public String doctorId;
	public String doctorQualificationCerno; //医师资格证号
	public String goodDisease;// 擅长疾病
	public String fileUuid; // 头像
	public String qualificationUnitName;// 医师资格证 授权单位
	public String applyLevel;// 执证范围
	public String starNum;
	public String email;
	
	public String fileUuidReg;  // 医师注册医院签名--图片fileUuid
	public String fileUuidTitle; // 职称证书--图片fileUuid
	public String departmentTel;

	//外部系统医院id
	public String hisHospitalId; // 医院编码
	public String hospitalName; // 医院
	public String phone;
	
	public String workNo;
	
	/**
	 * Fallback head image for DoctInfo4Json.Data.getDoctorHeadUrl; an uploaded HeadFile takes
	 * precedence. Separate from fileUuid.
	 */
	public String photoUrl;
	
	public String seq;
	
	public String disabled;
	
}
