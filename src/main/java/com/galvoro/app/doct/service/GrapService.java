/*
 * Wraps the quick-consultation order calls behind a lazily created singleton: paged listing of all
 * orders and of one doctor's orders, grabbing, returning and transferring an order, and reading
 * and saving replies. Each method formats its ids into the URL, calls RequestUtil with a GET or a
 * JSON POST, and parses the reply with Gson into the matching result type. Failures during the
 * request or the parse come back as a result object carrying a message instead of an exception.
 */
package com.galvoro.app.doct.service;

import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.DoctQuickOrder4Json;
import com.galvoro.app.doct.entity.QuickMessages4Json;
import com.galvoro.app.doct.entity.QuickOrder4Json;
import com.galvoro.app.doct.entity.QuickReply;
import com.galvoro.app.doct.entity.ReplyQuick4Json;

public class GrapService {
	private static GrapService grapService;
	private GrapService(){
		
	}
	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized GrapService getInstance(){
		if(grapService==null){
			grapService = new GrapService();
		}
		return grapService;
	}
	
	public QuickOrder4Json getAllQuickOrde(String doctorId,int pageNo){
		QuickOrder4Json b4j;
		String url = "http://www.health-api.example/mhealth/dhccApi/docQuickOrder/getAllQuickOrder/%s/%d/%d";
		// The page size is fixed at 15 here and in getDoctQuickOrde; only the page number comes
		// from the caller.
		url = String.format(url, doctorId,pageNo,15);
		try {
			String json = RequestUtil.getRequest(url,true);
			Gson gson = new Gson();
			b4j = gson.fromJson(json, new TypeToken<QuickOrder4Json>(){}.getType());
			// A null parse result, as Gson gives for an empty body, is replaced by a failure
			// object. The catch branch below uses the same prefix with the exception message
			// appended.
			if(b4j==null){
				b4j = new QuickOrder4Json(false,"请求服务器异常！");
			}
		} catch (Exception e) {
			b4j = new QuickOrder4Json(false,"请求服务器异常！"+e.getMessage());
			e.printStackTrace();
		}
		return b4j;
	}
	public DoctQuickOrder4Json getDoctQuickOrde(String doctorId,int pageNo){
		DoctQuickOrder4Json b4j;
		String url = "http://www.health-api.example/mhealth/dhccApi/docQuickOrder/getDocQuickOrder?doctorId=%s&pageNo=%d&pageSize=%d";
		url = String.format(url, doctorId,pageNo,15);
		try {
			String json = RequestUtil.getRequest(url,true);
			Gson gson = new Gson();
			b4j = gson.fromJson(json, new TypeToken<DoctQuickOrder4Json>(){}.getType());
			if(b4j==null){
				b4j = new DoctQuickOrder4Json(false,"请求服务器异常！");
			}
		} catch (Exception e) {
			b4j = new DoctQuickOrder4Json(false,"请求服务器异常！"+e.getMessage());
			e.printStackTrace();
		}
		return b4j;
	}
	public BaseBeanMy grabOrder(String doctorId,String orderId){
		Object bean;
		Gson gson = new Gson();
		String url = "http://www.health-api.example/mhealth/dhccApi/docQuickOrder/grabOrder/%s/%s";
		url = String.format(url, doctorId,orderId);
		try{
			// The order action is carried entirely in the path, and the POST body is an empty
			// string. A null reply from postJson is mapped to the same failure bean as an
			// exception.
			String json = RequestUtil.postJson(url, "");
			if(json==null){
				bean=new BaseBeanMy(false,"请求服务器异常");
			}
			else {
				bean = gson.fromJson(json, new TypeToken<BaseBeanMy>(){}.getType());
			}
		}catch(Exception e){
			bean=new BaseBeanMy(false,"请求服务器异常");
			e.printStackTrace();
		}
		return (BaseBeanMy) bean;
	}
	public BaseBeanMy returnOrder(String orderId){
		Object bean;
		Gson gson = new Gson();
		String url = "http://www.health-api.example/mhealth/dhccApi/docQuickOrder/returnOrder/%s";
		url = String.format(url,orderId);
		try{
			String json = RequestUtil.postJson(url, "");
			if(json==null){
				bean=new BaseBeanMy(false,"请求服务器异常");
			}
			else {
				bean = gson.fromJson(json, new TypeToken<BaseBeanMy>(){}.getType());
			}
		}catch(Exception e){
			bean=new BaseBeanMy(false,"请求服务器异常");
			e.printStackTrace();
		}
		return (BaseBeanMy) bean;
	}
	public BaseBeanMy turnOrder(String orderId,String deptId){
		Object bean;
		Gson gson = new Gson();
		String url = "http://www.health-api.example/mhealth/dhccApi/docQuickOrder/turnOrder/%s/%s";
		// orderId and deptId fill the two path segments in that order.
		url = String.format(url,orderId,deptId);
		try{
			String json = RequestUtil.postJson(url, "");
			if(json==null){
				bean=new BaseBeanMy(false,"请求服务器异常");
			}
			else {
				bean = gson.fromJson(json, new TypeToken<BaseBeanMy>(){}.getType());
			}
		}catch(Exception e){
			bean=new BaseBeanMy(false,"请求服务器异常");
			e.printStackTrace();
		}
		return (BaseBeanMy) bean;
	}
	/*
	 * 根据订单号，查询快速问诊的回复信息列表。
	 * @param orderNo 订单号
	 * */
	public QuickMessages4Json listQuickMessages(String orderNo) {
		// A null reply and an exception both produce a new QuickMessages4Json with msg set to the
		// same fixed text.
		QuickMessages4Json b4j = null;
		// uType is fixed at 1; only orderNo varies.
		String url = "http://www.health-api.example/mhealth/dhccApi/quickOrder/replyList?orderNo=%s&uType=1";
		url = String.format(url, orderNo);

		try {
			String json = RequestUtil.getRequest(url, true);
			if (json == null) {
				b4j = new QuickMessages4Json();
				b4j.msg = "加载回复信息失败!";
			} else {
				Gson gson = new Gson();
				b4j = gson.fromJson(json, new TypeToken<QuickMessages4Json>() {
				}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
			b4j = new QuickMessages4Json();
			b4j.msg = "加载回复信息失败!";
		}

		return b4j;
	}
	/*
	 * 保存医生在快速问诊中的回复
	 * */
	public ReplyQuick4Json saveQuickReply(QuickReply reply) {
		ReplyQuick4Json b4j = null;
		String url = "http://www.health-api.example/mhealth/dhccApi/quickOrder/saveReply";

		Gson gson = new Gson();
		// Serialization runs outside the try, so an error here reaches the caller instead of
		// becoming a failure result.
		String dataJson = gson.toJson(reply);
		try {
			String json = RequestUtil.postJson(url, dataJson);
			Gson gson2 = new Gson();
			b4j = gson2.fromJson(json, new TypeToken<ReplyQuick4Json>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			b4j = new ReplyQuick4Json();
			b4j.msg = "信息发送失败!";
		}

		return b4j;
	}
}
