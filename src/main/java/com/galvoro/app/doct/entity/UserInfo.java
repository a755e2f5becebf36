/*
 * Doctor profile record with identity, hospital, department, file identifiers and rating fields,
 * plus a nested UnifiedUser account record. getRate converts the text star score into a float and
 * falls back to zero when it is blank or cannot be parsed.
 */
package com.galvoro.app.doct.entity;

import com.solsanix.app.util.Validator;

public class UserInfo {

	public String departmentId;
	public String departmentSubId;// 科室id
	public String doctorId;
	public String hisHospitalId;
	public String hospitalId;
	public String hospitalName;
	public String idCard;
	public String majorId;
	public String name;
	public String password;
	public String phone;
	public String email;
	public String photoUrl;
	public String seq;
	public String titleId;
	public String workNo;
	public String fileUuid;
	public String fileHeadUuid;
	public String fileUuidReg;
	public String fileUuidTitle;
	
	public String remark;
	/**
	 * Star score stored as text; getRate is the method that converts it to a number.
	 */
	public String starNum;
	public int attentionNum;

	public String serviceUrl;// 服务到家的地址
	public String serviceUrlIn;// 视频地址
	public String simpleDesc;
	public String unifiedUserId;// 用户id
	public String unifiedUserName;// 用户名
	
	public UnifiedUser unifiedUser;


	
	/**
	 * 获取医生等级星级评分
	 */
	public float getRate() {
		// Starts at 0 so both the blank branch and a parse failure return 0.
		float rate = 0f;
		try {
			// For example, "4.5" gives 4.5f, while "abc" makes parseFloat throw; the trace is
			// printed and the initial 0 is returned.
			if (Validator.isBlank(starNum)) {
				rate = 0f;
			} else {
				rate = Float.parseFloat(starNum);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rate;
	}
	
	/**
	 * Inner, non-static class, so building an instance directly needs an enclosing UserInfo
	 * object.
	 */
	public class UnifiedUser{
		public String email;
		public String memberGrade;
		public String phone;
		public String userId;
		public String username;
		
		
	}
	
	

}
