/*
 * Serializable holder of the ids that identify one requested antibacterial drug, its application
 * and its purpose record.
 */
package com.obvetec.app.rounds.entity;

import java.io.Serializable;

/**
 * 申请的抗菌药物
 */
public class ArcimItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String arcimId; //药品项目Id
	public String antAppId; //申请Id
	public String userReasonId; //使用目的记录Id
}
