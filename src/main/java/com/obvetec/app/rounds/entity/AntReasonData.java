package com.obvetec.app.rounds.entity;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so adding or removing fields breaks older serialized copies. Every
 * value, including flags, dates and the duration, is a String.
 */
public class AntReasonData implements Serializable {

	public String opaId;//手术Id
	public String reasonId;//适应症Id
	public String reasonDesc;//适应症描述
	public String suscepts;//敏感细菌
	public String bodyDesc;//使用部位描述
	public String bodyId;//使用部位Id
	public String timeId;//使用时机Id
	public String timeDesc;//使用时机描述
	public String instructId;//医嘱说明Id
	public String instructDesc;//医嘱说明描述
	public String otherCause;//其他原因
	public String indicateId;//指征Id
	public String indicateDesc;//指征描述
	public String appStDate;//申请时间
	public String duration;//疗程天数
	public String isEmergency;//紧急标志
	public String consDocId;//会诊医生Id
	public String consDocDesc;//会诊医生描述
	public String consLocId;//会诊科室Id
	public String consLocDesc;//会诊科室描述
	public String submitFlag;//提交标志
}
