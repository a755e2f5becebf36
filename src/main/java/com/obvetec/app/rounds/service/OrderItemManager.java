/*
 * Fetches long-term and temporary order lists and stops an order. Each method sends a code and a
 * flat run of alternating key and value strings to the inherited call. Paging is driven by the
 * caller through conLoad, which both list methods forward unchanged.
 */
package com.obvetec.app.rounds.service;

import com.obvetec.app.rounds.entity.OrderItem;

import java.util.List;

/**
 * 医嘱，按 conLoad 分页（"" 为第一页）
 */
public class OrderItemManager extends BaseManager {
	public static final String CODE_LIST_LONG = "O001";
	public static final String CODE_LIST_TEMP = "O002";
	public static final String CODE_STOP = "O003";

	/** 长期医嘱，isDoc Y/N，orderState V 有效 D 已停 */
	public static List<OrderItem> listOrderItemLong(String isDoc, String userCode, String admId, String orderState,
			String groupId, String departmentId, String conLoad) throws Exception {
		// Keys and values alternate in the request arguments, so adding a parameter means adding a
		// name and a value in matching positions.
		return readList(call(CODE_LIST_LONG, request("isDoc", isDoc, "userCode", userCode, "admId", admId,
				"orderState", orderState, "groupId", groupId, "departmentId", departmentId, "conLoad", conLoad)),
				OrderItem.class);
	}

	/** 临时医嘱，日期 yyyy-MM-dd */
	public static List<OrderItem> listOrderItemTemp(String isDoc, String userCode, String admId, String startDate,
			String endDate, String groupId, String departmentId, String conLoad) throws Exception {
		return readList(call(CODE_LIST_TEMP, request("isDoc", isDoc, "userCode", userCode, "admId", admId,
				"startDate", startDate, "endDate", endDate, "groupId", groupId, "departmentId", departmentId,
				"conLoad", conLoad)), OrderItem.class);
	}

	/** 停止（长期）或撤销（临时）医嘱，返回更新后的医嘱，失败时抛出原因 */
	public static OrderItem stopOrderItem(String userCode, String admId, String departmentId, String orderId)
			throws Exception {
		// Unlike the two list methods, this reads a single OrderItem from the reply.
		return readBean(call(CODE_STOP, request("userCode", userCode, "admId", admId, "departmentId", departmentId,
				"orderId", orderId)), OrderItem.class);
	}
}
