/*
 * One patient evaluation of a doctor, with accessors that turn the raw comment text and the star
 * count into display-ready values.
 */
package com.galvoro.app.doct.entity;

import com.solsanix.app.util.Validator;

public class EvalutedoctInfo {
	
	public String doctor_id;    	        //医生id
	public String add_date;    	         //评论日期    
	public String evaluate_result;     //评价    
	public String business_no;         //咨询号    
	public String username;            //病人姓名    
	public String doctorId;
	public String star_num;
	
	/**
	 * Returns the text untrimmed unless it is blank or the literal word "null" after trimming, in
	 * which case the placeholder "未评论" is shown.
	 */
	public String getEvaluate(){
		if(!Validator.isBlank(evaluate_result) && !"null".equals(evaluate_result.trim()))
			return evaluate_result;
		else
			return "未评论";
	}
	
	/**
	 * Blank star_num gives 0; "4.5" gives 4.5f; text that fails to parse, such as "4.5a", prints
	 * the stack trace and still returns 0.
	 */
	public float getRate(){
		float rate=0f;
		
		try{
		if(Validator.isBlank(star_num))
			rate=0f;
		else
			rate=Float.parseFloat(star_num);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return rate;
	}

}
