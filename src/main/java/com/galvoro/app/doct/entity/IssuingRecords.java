package com.galvoro.app.doct.entity;

/**
 * Money fields are strings. real_salary is stored as received and is not derived here from salary,
 * fine, bonus or personal_tax.
 */
public class IssuingRecords {

	public String id;    	                //ID
	public String doctorId;    //医生id
	public String doctor_account_id;    //医生账号
	public String start_date;    //起始日期
	public String end_date;    //结束日期
	public String salary;    //工资
	public String fine;    //扣款
	public String bonus;
	public String personal_tax;
	public String real_salary;//实际工资
	public String send_date;//发薪日期
	public String send_time;//发薪时间
	public String send_user_id;//发薪人ID
	public String do_date;//生成日期
	public String do_user_id;//生成人ID
}
