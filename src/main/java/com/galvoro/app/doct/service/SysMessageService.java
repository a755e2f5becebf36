/*
 * Wraps the system-message endpoints, listing a user's messages page by page and marking messages
 * read one at a time, by order, by user, or through their enable flag. Each method builds a GET
 * URL, calls RequestUtil, parses the JSON reply with Gson and returns that object. On a null parse
 * or any exception it returns a result built with false and a message instead. Apart from the
 * static instance handed out by getIntance, the class keeps no state.
 */
package com.galvoro.app.doct.service;

import android.util.Log;

import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.MessageInfo4json;
import com.galvoro.app.doct.entity.MessageUpdate;
import com.galvoro.app.doct.util.LogMe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SysMessageService {

	/**
	 * Public and non-final, so other code can read or overwrite it directly, and getIntance
	 * creates an instance only while it is null.
	 */
	public static SysMessageService sms = null;

	/**
	 * 查询消息列表
	 */
	public MessageInfo4json queryMessageList(String pagesize, String pageno, String userid) {
		// The URL ends with "params=" so that the encoded JSON filter built below can be appended
		// as that query value.
		String url = "http://api.service.example/mhealth/dhccApi/message/messageList/%s/%s?params=";
		url = String.format(url, pagesize, pageno);
		LogMe.d("URL", url);
		MessageInfo4json data = null;
		// userid is spliced straight into the JSON text, so userid "u1" gives
		// {"user_id":"u1","enable":"0"}.
		String dataJson = "{\"user_id\":\"" + userid + "\",\"enable\":\"0\"}";
		try {
			// URL-encoding turns that JSON into
			// %7B%22user_id%22%3A%22u1%22%2C%22enable%22%3A%220%22%7D so braces, quotes and colons
			// survive in the query.
			url = url + URLEncoder.encode(dataJson, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Log.d("URL", url);
		try {
			String result = RequestUtil.getRequest(url, true);
			LogMe.d("json", result);
			Gson g = new Gson();
			data = g.fromJson(result, new TypeToken<MessageInfo4json>() {
			}.getType());
			if (data == null) {
				data = new MessageInfo4json(false, "服务器返回数据异常!");
			}
		} catch (Exception e) {
			data = new MessageInfo4json(false, "请求失败!" + e.getMessage());
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Lazy creation without synchronization, unlike OrderProcessService.getInstance.
	 */
	public static SysMessageService getIntance() {
		if (sms == null) {
			sms = new SysMessageService();
		}
		return sms;
	}

	/**
	 * 更新消息为已读状态。msgId消息ID
	 */
	public MessageUpdate updateMessage(String msgId) {
		String url = "http://api.service.example/mhealth/dhccApi/message/updateStatus/1/%s";
		// msgId fills the last path segment, so "42" gives .../updateStatus/1/42.
		url = String.format(url, msgId);
		MessageUpdate data = null;
		try {
			String result = RequestUtil.getRequest(url, true);
			LogMe.d("json", result);
			Gson g = new Gson();
			data = g.fromJson(result, new TypeToken<MessageUpdate>() {
			}.getType());
			if (data == null) {
				data = new MessageUpdate(false, "服务器返回数据异常!");
			}
		} catch (Exception e) {
			data = new MessageUpdate(false, "请求失败!" + e.getMessage());
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 把该订单的消息全部更新为已读
	 * 
	 * @param orderNo
	 *            订单
	 * @param userId
	 *            用户ID
	 */
	public MessageUpdate updateMessageByOrder(String orderNo, String userId) {
		String url = "http://api.service.example/mhealth/dhccApi/message/updateStatusByOrderNo/1/%s/%s";
		// The order matters: orderNo fills the first %s and userId the second.
		url = String.format(url, orderNo, userId);
		MessageUpdate data = null;
		try {
			String result = RequestUtil.getRequest(url, true);
			LogMe.d("json", result);
			Gson g = new Gson();
			data = g.fromJson(result, new TypeToken<MessageUpdate>() {
			}.getType());
			if (data == null) {
				data = new MessageUpdate(false, "服务器返回数据异常!");
			}
		} catch (Exception e) {
			data = new MessageUpdate(false, "请求失败!" + e.getMessage());
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 一次性更新该用户全部消息的状态
	 * 
	 * @param userId
	 *            用户ID
	 */
	public MessageUpdate updateAllMessage(String userId) {
		String url = "http://api.service.example/mhealth/dhccApi/message/updateStatusByUserId/%s";
		url = String.format(url, userId);
		MessageUpdate data = null;
		try {
			String result = RequestUtil.getRequest(url, true);
			LogMe.d("json", result);
			Gson g = new Gson();
			data = g.fromJson(result, new TypeToken<MessageUpdate>() {
			}.getType());
			if (data == null) {
				data = new MessageUpdate(false, "服务器返回数据异常!");
			}
		} catch (Exception e) {
			data = new MessageUpdate(false, "请求失败!" + e.getMessage());
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 更新消息的enable状态
	 * 
	 * @param msgId
	 */
	public BaseBeanMy updateEnable(String msgId) {
		BaseBeanMy bm = null;
		String url = "http://api.service.example/mhealth/dhccApi/message/updateEnable/%s";
		// msgId is wrapped in single quotes inside the path, so "42" produces
		// .../updateEnable/'42'.
		url = String.format(url, "'" + msgId + "'");
		Log.d("msg", url);
		try {
			String result = RequestUtil.getRequest(url, true);
			Log.d("json", result);
			Gson g = new Gson();
			bm = g.fromJson(result, new TypeToken<BaseBeanMy>() {
			}.getType());
			if (bm == null) {
				bm = new BaseBeanMy(false, "服务器返回数据异常!");
			}
		} catch (Exception e) {
			// An exception yields a result built with false and the exception text, while a null
			// parse yields the fixed message above.
			bm = new BaseBeanMy(false, "请求失败!" + e.getMessage());
			e.printStackTrace();
		}
		return bm;
	}

}
