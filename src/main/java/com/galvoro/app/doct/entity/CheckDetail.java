/*
 * Model of one lab test's details. Fields marked with @UI carry a display label. LableValue
 * separately builds a fixed, ordered list of label and value pairs from eight of the fields.
 */
package com.galvoro.app.doct.entity;

import com.solsanix.app.annotion.UI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckDetail implements Serializable {

	public String id;
	public String catalogID;
	@UI(label = "检验原理：", type = "")
	public String testPrinciple;
	public String ver;
	@UI(label = "简介：", type = "")
	public String summary;
	public String isAllPropNull;
	@UI(label = "检验名称：", type = "")
	public String testName;
	public String specimenCollection;
	public String pinyin;
	@UI(label = "样本类型：", type = "")
	public String sampleType;
	@UI(label = "正常范围：", type = "")
	public String normalValue;
	public String pinYinJianXie;
	@UI(label = "参考范围：", type = "")
	public String normalValueDescription;
	public String classTag;
	public String diseaseRelated;
	public String isChecked;
	@UI(label = "影响因素：", type = "")
	public String resultEffectReason;
	public String downloadItemID;
	@UI(label = "临床意义：", type = "")
	public String testDescription;
	public String cname;
	@UI(label = "相关检查：", type = "")
	public String testGuideLineType;

	public List<LableClass> LableValue() {
		List<LableClass> lable = new ArrayList<LableClass>();
		LableClass l = new LableClass("检验名称", testName);
		lable.add(l);
		LableClass l1 = new LableClass("样本类型", sampleType);
		lable.add(l1);
		LableClass l2 = new LableClass("参考范围", normalValueDescription);
		lable.add(l2);
		LableClass l3 = new LableClass("临床意义", testDescription);
		lable.add(l3);
		LableClass l31 = new LableClass("相关疾病", diseaseRelated);
		lable.add(l31);
		LableClass l4 = new LableClass("简介", summary);
		lable.add(l4);
		LableClass l5 = new LableClass("检验原理", testPrinciple);
		lable.add(l5);
		LableClass l6 = new LableClass("影响因素", resultEffectReason);
		lable.add(l6);
		return lable;
	}
}
