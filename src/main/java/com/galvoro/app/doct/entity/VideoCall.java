/*
 * String holder for a video call: order id, time, user id, doctor id and name.
 */
package com.galvoro.app.doct.entity;

public class VideoCall {
	public String orderId;//订单ID
	public String time;
	public String userId;
	public String doctorId;
	public String doctorName;

}
