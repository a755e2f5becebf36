/*
 * Wraps each order, consultation and video-call endpoint in a blocking method that builds a URL,
 * sends it through RequestUtil and turns the JSON reply into a result object with Gson. GET
 * methods splice their arguments into the path or query string, while POST methods serialise a
 * request object to JSON and send it as the body. Each method catches any Exception from the
 * request or parse and returns a result object holding a failure message instead of throwing. The
 * only shared state is the lazily created instance handed out by getInstance.
 */
package com.galvoro.app.doct.service;

import android.net.Uri;
import android.util.Log;

import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.doct.entity.AskOrderListResult;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.DoctServerListRes4Json;
import com.galvoro.app.doct.entity.GetMesgInfoRes4Json;
import com.galvoro.app.doct.entity.MyConsultInfo4json;
import com.galvoro.app.doct.entity.OrderDetail4Json;
import com.galvoro.app.doct.entity.OrderInfo4json;
import com.galvoro.app.doct.entity.UpdateMsgStatus;
import com.galvoro.app.doct.entity.UpdateVideoStatus;
import com.galvoro.app.doct.entity.VideoCall;
import com.galvoro.app.doct.entity.VideoCall4Json;
import com.galvoro.app.doct.entity.VideoCheckOrder;
import com.galvoro.app.doct.util.LogMe;

public class OrderProcessService {
	/**
	 * Single shared instance, created on the first getInstance call and kept in this static field
	 * afterwards.
	 */
	private static OrderProcessService orderProcessService;

	private OrderProcessService() {

	}

	/**
	 * Synchronized so that two threads calling at the same moment cannot each see null and create
	 * separate instances.
	 */
	public static synchronized OrderProcessService getInstance() {
		if (orderProcessService == null) {
			orderProcessService = new OrderProcessService();
		}
		return orderProcessService;
	}

	/**
	 * 咨询列表
	 * 
	 * @param doctorId
	 */
	public OrderInfo4json listQuestions(String doctorId, int rows, int page, int stype) {
		String url = "http://api.service.example/mhealth/dhccApi/doc/findPat/%d/%s/%d/%d";
		// The %d slots need ints and %s takes the id: stype 1, doctorId "D7", rows 10, page 2
		// gives .../findPat/1/D7/10/2.
		url = String.format(url, stype, doctorId, rows, page);
		Log.d("URL", url);
		OrderInfo4json dtr = null;
		try {
			String result = RequestUtil.getRequest(url, true);
			Log.d("json", result);
			Gson g = new Gson();
			// No null check follows, so an empty body, which Gson parses to null, reaches the
			// caller as null rather than as an error object.
			dtr = g.fromJson(result, new TypeToken<OrderInfo4json>() {
			}.getType());
		} catch (Exception e) {
			dtr = new OrderInfo4json();
			// The exception text is appended after the fixed prefix so the caller can show the
			// cause of the failure.
			dtr.msg = "请求服务器异常，" + e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}

	/**
	 * 根据问诊单ID获取详细信息
	 * 
	 * @param orderno
	 */
	public OrderDetail4Json getAskOrderResult(String orderno) {
		// orderno is concatenated without encoding, so it must already be valid as a single path
		// segment.
		String s = "http://api.service.example/mhealth/dhccApi/adv/order/" + orderno;
		OrderDetail4Json dtr = null;
		try {
			String result = RequestUtil.getRequest(s, true);
			LogMe.d("result", result);
			Gson g = new Gson();
			dtr = g.fromJson(result, new TypeToken<OrderDetail4Json>() {
			}.getType());
			// A null parse is replaced by a failure result, so callers can read msg without
			// checking for null first.
			if (dtr == null) {
				dtr = new OrderDetail4Json(false, "请求服务器异常，");
			}
		} catch (Exception e) {
			dtr = new OrderDetail4Json();
			dtr.msg = "请求服务器异常，" + e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}

	/**
	 * 视频预约查询订单
	 * 
	 * @param vco
	 */
	public BaseBeanMy videoCheckOrder(VideoCheckOrder vco) {
		String url = "http://api.service.example/mhealth/dhccApi/order/checkOrder";
		BaseBeanMy bb = null;
		try {
			Gson g = new Gson();
			// The fields of the request object become the keys of the JSON body sent by postJson.
			String j = g.toJson(vco);
			String json = RequestUtil.postJson(url, j);
			Gson gson = new Gson();
			bb = gson.fromJson(json, new TypeToken<BaseBeanMy>() {
			}.getType());
			if (bb == null) {
				// The same fixed message is used for a null parse and for an exception, so callers
				// cannot tell the two cases apart.
				bb = new BaseBeanMy(false, "操作失败!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bb = new BaseBeanMy(false, "操作失败!");
		}
		return bb;
	}

	/**
	 * UNIT 获取我的顾问列表
	 * 
	 * @param doctorId
	 */
	public MyConsultInfo4json getMyConsultantResult(String doctorId, String stype, String name, int pageNo, int pageSize) {
		String url = "http://api.service.example/mhealth/dhccApi/doctor/patient/%s?stype=%s&name=%s&pageNo=%d&pageSize=%d";
		// Only name goes through Uri.encode, so free text with spaces or non-ASCII characters
		// cannot break the query string; a space becomes %20, while doctorId and stype are
		// inserted as given.
		String s = String.format(url, doctorId, stype, Uri.encode(name), pageNo, pageSize);
		MyConsultInfo4json dtr = null;
		try {
			String result = RequestUtil.getRequest(s, true);
			Gson g = new Gson();
			dtr = g.fromJson(result, new TypeToken<MyConsultInfo4json>() {
			}.getType());
		} catch (Exception e) {
			dtr = new MyConsultInfo4json(false, "请求服务器异常，" + e.getMessage());
			e.printStackTrace();
		}
		return dtr;
	}

	/**
	 * 获取提问列表
	 * 
	 * @param userid
	 * @param pageNo
	 * @param doctId
	 */
	public AskOrderListResult getAskOrderListResult(String userid, String pageNo, String doctId) {
		// userid and doctId are inserted raw, and pageNo arrives already as a string rather than
		// an int.
		String url = "http://api.service.example/mhealth/dhccApi/consultation/" + "advQuestion/" + userid + "?pageNo=" + pageNo + "&doctorId=" + doctId;
		Log.d("URL", url);
		AskOrderListResult dtr = null;
		String mInfo = "";
		try {
			String result = RequestUtil.getRequest(url, true);
			Log.d("result", result);
			Gson g = new Gson();
			dtr = g.fromJson(result, new TypeToken<AskOrderListResult>() {
			}.getType());
		} catch (Exception e) {
			mInfo = "请求服务器异常，" + e.getMessage();
			e.printStackTrace();
		}finally{
			// mInfo is set only in the catch block, and dtr is assigned only after a successful
			// parse. So when an exception occurs dtr is still null, and the generic fallback below
			// is what the caller receives.
			if(dtr != null && mInfo.length() > 0){
				dtr.setMsg(mInfo);
			}
			// Because this runs in finally, it also covers a successful request whose empty body
			// parsed to null.
			if(dtr == null){
				dtr = new AskOrderListResult();
				dtr.setMsg("请求失败");
			}
		}
		return dtr;
	}

	/**
	 * UNIT:获取顾问服务列表
	 * 
	 * @param doctId
	 */
	public DoctServerListRes4Json getDoctServiceList(String doctId) {
		String s = "http://api.service.example/mhealth/dhccApi/doc/findService/" + doctId;
		DoctServerListRes4Json dtr = null;
		String mInfo = "";
		try {
			String result = RequestUtil.getRequest(s, true);
			Gson g = new Gson();
			dtr = g.fromJson(result, new TypeToken<DoctServerListRes4Json>() {
			}.getType());
		} catch (Exception e) {
			mInfo = "请求服务器异常，" + e.getMessage();
			e.printStackTrace();
		}finally{
			// Same fallback pattern as getAskOrderListResult: an exception or a null parse both
			// end in a fresh object carrying the generic failure message.
			if(dtr != null && mInfo.length() > 0){
				dtr.setMsg(mInfo);
			}
			if(dtr == null){
				dtr = new DoctServerListRes4Json();
				dtr.setMsg("请求失败");
			}
		}
		return dtr;
	}

	/**
	 * UNIT:发起视频
	 * 
	 * @param vc
	 */
	public VideoCall4Json videoCall(VideoCall vc) {
		String url = "http://api.service.example/mhealth/dhccApi/videoCall/save";
		VideoCall4Json bb = null;
		try {
			Gson g = new Gson();
			String j = g.toJson(vc);
			// The VideoCall object is serialised by Gson and posted as the JSON body, and the
			// reply is parsed into VideoCall4Json.
			String json = RequestUtil.postJson(url, j);
			Gson gson = new Gson();
			bb = gson.fromJson(json, new TypeToken<VideoCall4Json>() {
			}.getType());
			if (bb == null) {
				bb = new VideoCall4Json(false, "视频发起失败!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bb = new VideoCall4Json(false, "视频发起失败!");
		}
		return bb;
	}

	/**
	 * UNIT：视频列表获取消息
	 * 
	 * @param videoId
	 */
	public GetMesgInfoRes4Json getMsgInfo(String videoId) {
		String s = "http://api.service.example/mhealth/dhccApi/videoCall/getMsgInfo/" + videoId;
		GetMesgInfoRes4Json dtr = null;
		String mInfo = "";
		try {
			String result = RequestUtil.getRequest(s, true);
			Gson g = new Gson();
			dtr = g.fromJson(result, new TypeToken<GetMesgInfoRes4Json>() {
			}.getType());
		} catch (Exception e) {
			mInfo = "请求服务器异常" + e.getMessage();
			e.printStackTrace();
		}finally{
			// Same finally-based fallback as the other list methods, so a null parse or an
			// exception never returns null.
			if(dtr != null && mInfo.length() > 0){
				dtr.setMsg(mInfo);
			}
			if(dtr == null){
				dtr = new GetMesgInfoRes4Json();
				dtr.setMsg("请求失败");
			}
		}
		return dtr;
	}
	
	/**
	 * 更新消息表的消息已经阅读
	 * @param um
	 */
	public BaseBeanMy updateMsgStatus(UpdateMsgStatus um){
		String url = "http://api.service.example/mhealth/dhccApi/videoCall/updateMsgStatus";
		BaseBeanMy bb = null;
		try {
			Gson g = new Gson();
			String j = g.toJson(um);
			// The UpdateMsgStatus object is posted as JSON, and the reply only needs to fit
			// BaseBeanMy.
			String json = RequestUtil.postJson(url, j);
			Gson gson = new Gson();
			bb = gson.fromJson(json, new TypeToken<BaseBeanMy>() {
			}.getType());
			if (bb == null) {
				bb = new BaseBeanMy(false, "服务器异常!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bb = new BaseBeanMy(false, "服务器异常!");
		}
		return bb;
	}
	
	/**
	 * UNIT:更新视频状态
	 * @param uvs
	 */
	public BaseBeanMy updateVideoStatus(UpdateVideoStatus uvs){
		String url = "http://api.service.example/mhealth/dhccApi/order/updateVideoStatus";
		BaseBeanMy bb = null;
		try {
			Gson g = new Gson();
			String j = g.toJson(uvs);
			// Same POST-and-parse path as updateMsgStatus, but against the order endpoint with the
			// video-status object as the body.
			String json = RequestUtil.postJson(url, j);
			Gson gson = new Gson();
			bb = gson.fromJson(json, new TypeToken<BaseBeanMy>() {
			}.getType());
			if (bb == null) {
				bb = new BaseBeanMy(false, "服务器异常!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bb = new BaseBeanMy(false, "服务器异常!");
		}
		return bb;
	}
}
