/*
 * One drug's detail record. Eight of the text fields carry a UI label; the remaining fields are
 * plain strings, and only dosage has an accessor, which trims it.
 */
package com.galvoro.app.doct.entity;

import com.solsanix.app.annotion.UI;

import java.io.Serializable;

public class DrugDetail implements Serializable{

	
	/**
	 * Both flags are strings rather than booleans.
	 */
	public String isChecked;
	public String isAllPropNull;
	
	/**
	 * Each labelled field gets its display caption through the UI annotation with an empty type.
	 */
	@UI(label = "商品名：", type = "")
	public String tradeName;

	@UI(label = "通用名：", type = "")
	public String commonName;

	@UI(label = "主要成分：", type = "")
	public String mainIngredients; //主要成份

	@UI(label = "生产厂家：", type = "")
	public String manufacturerName;
	
	@UI(label = "适应症：", type = "")
	public String indication; //功能主治
	
	@UI(label = "禁用及慎用：", type = "")
	public String contraindication; //禁忌 
	
	@UI(label = "用法与用量：", type = "")
	public String dosage; //用法用量

	@UI(label = "不良反应：", type = "")
	public String sideEffects; //不良反应
	
	public String englishTradeName;
	public String englishCommonName;
	public String downloadItemID;
	public String insuranceType;
	public String isBasic;
	
	
	public DrugDetail(){}
	
	/**
	 * Trims surrounding whitespace, so "  2 tablets \n" becomes "2 tablets"; null stays null and
	 * is never turned into an empty string.
	 */
	public String getDosage() {
		
		if(dosage!=null)
			return dosage.trim();
		else
			return null;
	}
}
