/*
 * Serializable pair of codes that select a data category and its subcategory.
 */
package com.obvetec.app.rounds.entity;

import java.io.Serializable;

public class HVListData  implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public String dataTypeCode; //类别代码:(“P”:患者基本信息;“DL”:检验申请信息;“DC”:检查申请信息“LR”:检验报告;“CR”:检查报告,“BE”:门诊病历,“BI”:入院记录。)
    public String categoryCode; //子类代码,与dataTypeCode值 一致时设置为“”。

}
