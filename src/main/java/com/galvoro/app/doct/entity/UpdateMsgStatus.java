/*
 * String holder for a message id, the status to set and a doctor name.
 */
package com.galvoro.app.doct.entity;

public class UpdateMsgStatus {
	   public String videoId;//消息id
	   public String status;//修改状态
	   public String doctorName;//医生姓名

}
