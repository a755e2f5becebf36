/*
 * Serializable consultation record holding patient, bed, visit, contact type, main diagnosis,
 * requesting doctor and department, time and expert assessment.
 */
package com.obvetec.app.rounds.entity;

import com.solsanix.app.annotion.Desc;

import java.io.Serializable;

public class ConsultData  implements Serializable {
    private static final long serialVersionUID = 1L;

	public String conId;//审批Id
	public String patName; //患者姓名
	public String patBed; //床号
	public String admId; //就诊号
	public String type; //联系方式
	public String mainDiag; //主诊断
	public String appDoc; //申请医生姓名
	public String appLoc; //申请科室名称
	public String appDateTime; //申请日期时间
	public String docAttitude; //专家评估

	/**
	 * TYPE_IGNORE marks this field as one that annotation-driven handling leaves out.
	 */
	@Desc(label = "是否为已处理的", type = "TYPE_IGNORE")
	public String conStatus; //是否为已处理的
}
