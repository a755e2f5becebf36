/*
 * Maps an order's type code and numeric status to whether chat is allowed and to a status badge
 * drawable, both as static lookups with no shared state.
 */
package com.galvoro.app.doct.util;

import com.galvoro.app.doct.R;

/**
 * 订单状态
 * 
 */
public class OrderStatusUtil {

	/**
	 * 是否可以进入聊天室
	 */
	public static boolean canTalk(String orderType, int status,
			int questionTimes) {

		boolean rtn = false;
		// Type "5" may chat in any status except 7; types "4" and "2" never may; every other type
		// needs status 1, 4 or 14 and at least one remaining question, so type "1" with status 4
		// and questionTimes 0 gives false.
		if ("5".equals(orderType)) {
			if (status != 7)
				rtn = true;
		} else if ("4".equals(orderType)) {
			rtn = false;
		} else if ("2".equals(orderType)) {
			rtn = false;
		} else {
			if (status == 1 || status == 4 || status == 14)// 已付款/预约成功/进行中
				rtn = true;
			else
				rtn = false;

			if (questionTimes <= 0)
				rtn = false;
		}

		return rtn;
	}

	public static int getImgResIdByStatusCode(int status) {

		// Statuses outside the cases below, such as 2 or 3, keep this default badge.
		int imgResId = R.drawable.iv_sta_1;
		switch (status) {
		case 0:// 等待付款(未付款)
			imgResId = R.drawable.iv_sta_0;
			break;
		case 1:// 已付款
			imgResId = R.drawable.iv_sta_1;
			break;
		case 4:// 进行中
			imgResId = R.drawable.iv_sta_4;
			break;
		case 5:// 取消
			imgResId = R.drawable.iv_status_6;
			break;
		case 6:// 拒绝
			imgResId = R.drawable.iv_sta_6;
			break;
		case 7:// 关闭
			imgResId = R.drawable.iv_sta_7;
			break;
		case 14:// 预约成功
			imgResId = R.drawable.iv_sta_1;
			break;
		case 8:
		case 9:
		case 10:
			imgResId = R.drawable.iv_order_to_be_oper;
			break;
		case 11:
		case 12:
		case 13:
			imgResId = R.drawable.iv_order_refund;
			break;
		default:
			break;
		}

		return imgResId;
	}
}
