package com.galvoro.app.doct.entity;

import com.solsanix.app.annotion.Desc;

import java.io.Serializable;
import java.util.List;

public class DiseaseContent implements Serializable{

	/**   
	*疾病信息实体   
	*/   
	
	public String id;   //id
	
	public String name;//疾病名称
	
	public String cure;//疾病疗效及描述
	
	public String prevention;//预防  防范
	
	public String attention;//疾病注意事项
	
	public String checkups;//疾病检查
	
	public String price;//费用
	
	@Desc(label = "", type = "")
	public String symptoms;//病症
	
	/**
	 * alias and department are lists and are null when unset.
	 */
	public List<String> alias;//别名
	
	public String description;//疾病描述
	
	public List<String> department;//科室
	
}
