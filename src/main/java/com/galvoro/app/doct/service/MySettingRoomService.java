/*
 * Wraps a set of clinic API endpoints for work schedules, suspension notices and priced services.
 * Each public method builds a URL, sends it through RequestUtil as a GET, a form POST or a JSON
 * POST, logs the reply and parses it with Gson into a result bean. Exceptions raised while
 * requesting and parsing are caught and turned into a fresh bean whose msg holds error text, so
 * callers inspect msg instead of catching. Most query-string values pass through enc, while path
 * segments are inserted as given. The only shared state is the singleton reference; no method
 * keeps data between calls.
 */
package com.galvoro.app.doct.service;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.doct.entity.ApplyAppointBill;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.MyPrivadeServiceNewRes4Json;
import com.galvoro.app.doct.entity.MyPrivadeServiceRes4Json;
import com.galvoro.app.doct.entity.MyWorkTimeRes4Json;
import com.galvoro.app.doct.entity.StopNoticeBill;
import com.galvoro.app.doct.util.LogMe;

public class MySettingRoomService {	
	/**
	 * Lazily created by getInstance; the class has no other fields, so one instance serves every
	 * caller.
	 */
	private static MySettingRoomService service;
	private MySettingRoomService(){}
	/**
	 * synchronized so two threads making the first call at the same time cannot each build an
	 * instance.
	 */
	public static synchronized MySettingRoomService getInstance(){
		if(null == service){
			service = new MySettingRoomService();
		}
		return service;
	}

	/**
	 * Form-style UTF-8 encoding: a space becomes '+' and '&' becomes %26, so "a b&c" is sent as
	 * "a+b%26c" and cannot split a query parameter. A null input stays null, and String.format
	 * later prints it as the literal text "null".
	 */
	static String enc(String value){
		if(value == null){
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is mandatory on Java platforms, so in practice this fallback to the
			// raw value is not reached.
			return value;
		}
	}
	/**
	 * 工作室工作时间安排
	 * @param doctId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public MyWorkTimeRes4Json getWorkTimeSchedule(String doctId){
		MyWorkTimeRes4Json dtr;
		// doctId is concatenated unencoded, so any characters in it go into the path as they are.
		String url="http://www.clinic-api.example/mhealth/dhccApi/doctor/roomSetting/"+doctId;
		LogMe.d("URL", url);
		try {
			String result=RequestUtil.getRequest(url ,true);
			LogMe.d("json", result);
			Gson g=new Gson();
			// Gson returns null for an empty response body, which the null check below handles.
			dtr=(MyWorkTimeRes4Json)g.fromJson(result, new TypeToken<MyWorkTimeRes4Json>(){}.getType());
			if(null==dtr){
				dtr=new MyWorkTimeRes4Json();
				// Only msg is filled in; every other field keeps its default value.
				dtr.msg="请求服务器异常，";
			}
		} catch (Exception e) {
			dtr=new MyWorkTimeRes4Json();
			// The exception text is appended so the caller's message shows the cause.
			dtr.msg="请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}

	/**
	 * 保存工作室工作时间排版
	 * @param doctId 医生ID
	 * @param scheduleDay 工作日
	 * @param dayDesc
	 * @param place
	 * @param scheduleType 排班类型
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public BaseBeanMy scheduleSave(String doctId,String scheduleDay,String dayDesc,String place,String scheduleType,String id){
		BaseBeanMy dtr;
		String url = "http://www.clinic-api.example/mhealth/dhccApi/doctor/roomSetting/scheduleSave/%s?scheduleDay=%s&dayDesc=%s&place=%s&scheduleType=%s&id=%s";
		// doctId goes into the path unencoded, and the five query values are encoded; a null id
		// becomes "id=null" in the query.
		url = String.format(url,doctId,enc(scheduleDay),enc(dayDesc),enc(place),enc(scheduleType),enc(id));
		LogMe.d("URL", url);
		try {
			// The form body is null, so every parameter travels in the query string of the POST.
			String result = RequestUtil.postForm(url,null,false);
			LogMe.d("json", result);
			Gson g = new Gson();
			dtr=(BaseBeanMy)g.fromJson(result, new TypeToken<BaseBeanMy>(){}.getType());
			if(null==dtr){
				dtr = new BaseBeanMy();
				dtr.msg="请求服务器异常，";
			}
		} catch (Exception e) {
			dtr = new BaseBeanMy();
			dtr.msg="请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}
	
	/**
	 * 删除停诊时间排班
	 * @param doctId
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public BaseBeanMy stopDateDelete(String doctId,String id){
		BaseBeanMy dtr;
		String url = "http://www.clinic-api.example/mhealth/dhccApi/doctor/roomSetting/stopDateDelete/%s/%s";
		// Neither value is encoded, so a '/' in id would add an extra path segment.
		url=String.format(url,doctId,id);
		try {
			String result=RequestUtil.postForm(url, null,false);
			LogMe.d("json", result);
			Gson g = new Gson();
			dtr=(BaseBeanMy)g.fromJson(result, new TypeToken<BaseBeanMy>(){}.getType());
			if(null==dtr){
				dtr = new BaseBeanMy();
				dtr.msg="请求服务器异常，";
			}
		} catch (Exception e) {
			dtr = new BaseBeanMy();
			dtr.msg="请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}
	
	/**
	 * 保存停诊时间
	 * @param b
	 * @return
	 */
	public BaseBeanMy saveStopNotice(StopNoticeBill b){
		BaseBeanMy dtr;
		Gson gson = new Gson();
		// Serialization runs before the try block, so only the request and parse steps fall back
		// to an error bean.
		String j=gson.toJson(b);
		String url="http://www.clinic-api.example/mhealth/dhccApi/doctorService/saveNotice";
		try {
			// Sends the serialized bill as the JSON request body, not as URL parameters.
			String result=RequestUtil.postJson(url, j);
			LogMe.d("json", result);
			
			Gson g = new Gson();
			dtr=(BaseBeanMy)g.fromJson(result, new TypeToken<BaseBeanMy>(){}.getType());
			if(null==dtr){
				dtr = new BaseBeanMy();
				dtr.msg="请求服务器异常，";
			}
		} catch (Exception e) {
			dtr = new BaseBeanMy();
			dtr.msg="请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}
	
	/**
	 * 工作室工作时间安排停诊超级版
	 * @param doctId 医生ID
	 * @param time  停诊日期
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public BaseBeanMy stopDateAdd(String doctId,String time){
		// Logs through android.util.Log directly rather than LogMe, as does the URL line below.
		Log.d("msg","stopDateAdd");
		BaseBeanMy dtr;
		String url = "http://www.clinic-api.example/mhealth/dhccApi/doctor/roomSetting/stopDateSave/%s?stopdate=%s";
		// Only the date value is encoded; doctId stays raw in the path.
		url = String.format(url, doctId,enc(time));
		Log.d("msg",url);
		try {
			String result = RequestUtil.postForm(url,null,false);
			LogMe.d("json", result);
			Gson g=new Gson();
			dtr=(BaseBeanMy)g.fromJson(result, new TypeToken<BaseBeanMy>(){}.getType());
			if(null==dtr){
				dtr = new BaseBeanMy();
				dtr.msg="请求服务器异常，";
			}
		} catch (Exception e) {
			dtr = new BaseBeanMy();
			dtr.msg="请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}		
		return dtr;
	}
	/**
	 * 隐私服务查询
	 * @param doctId
	 * @param type
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public MyPrivadeServiceRes4Json getMyPrivadeService(String doctId,String type){
		MyPrivadeServiceRes4Json dtr;
		String url = "http://www.clinic-api.example/mhealth/dhccApi/consultation/doctorSupply/%s?typeId=%s";
		url = String.format(url, doctId,enc(type));
		LogMe.d("URL", url);
		try {
			String result = RequestUtil.getRequest(url,true);
			LogMe.d("json", result);
			Gson g = new Gson();
			dtr=(MyPrivadeServiceRes4Json
					)g.fromJson(result, new TypeToken<MyPrivadeServiceRes4Json>(){}.getType());
			if(null==dtr){
				dtr = new MyPrivadeServiceRes4Json();
				// Unlike the BaseBeanMy fallbacks, this one also clears success, so callers can
				// branch on the flag as well as on msg.
				dtr.success = false;
				dtr.msg="请求服务器异常";
			}
		} catch (Exception e) {
			dtr = new MyPrivadeServiceRes4Json();
			dtr.success = false;
			dtr.msg="请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}
		
	/**
	 * 隐私服务查询
	 * @param doctId
	 * @param type
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public MyPrivadeServiceNewRes4Json getMyPrivadeServiceNew(String doctId,String type){
		MyPrivadeServiceNewRes4Json dtr;
		// Matches getMyPrivadeService except for the doctorService path segment and the result
		// type.
		String url = "http://www.clinic-api.example/mhealth/dhccApi/doctorService/doctorSupply/%s?typeId=%s";
		url = String.format(url, doctId,enc(type));
		LogMe.d("URL", url);
		try {
			String result = RequestUtil.getRequest(url,true);
			LogMe.d("json", result);
			Gson g = new Gson();
			dtr=(MyPrivadeServiceNewRes4Json
					)g.fromJson(result, new TypeToken<MyPrivadeServiceNewRes4Json>(){}.getType());
			if(null==dtr){
				dtr = new MyPrivadeServiceNewRes4Json();
				// success is forced to false here for the same reason as in the older query.
				dtr.success = false;
				dtr.msg="请求服务器异常";
			}
		} catch (Exception e) {
			dtr = new MyPrivadeServiceNewRes4Json();
			dtr.success = false;
			dtr.msg="请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}
	

	/**
	 * 提交出诊申请
	 * @param b    出诊申请实体 JSON
	 * @return
	 */
	public BaseBeanMy submitAppointBill(ApplyAppointBill b){
		Gson g=new Gson();
		String j=g.toJson(b);
		BaseBeanMy b4j;
		try{
			String url = "http://www.clinic-api.example/mhealth/dhccApi/doctorService/saveApply";
			// Posts the serialized application bill as the JSON body.
			String json=RequestUtil.postJson(url,j);
			Gson gson=new Gson();
			b4j=gson.fromJson(json,new TypeToken<BaseBeanMy>(){}.getType());
			if(null==b4j){
				b4j=new BaseBeanMy();
				// Uses a fixed message without the exception text, both here and in the catch
				// branch below.
				b4j.msg="提交申请失败!";
			}
		}catch(Exception e){
			e.printStackTrace();
			b4j=new BaseBeanMy();
			b4j.msg="提交申请失败!";
		}
		return b4j;
	}
	
	@SuppressWarnings("unchecked")
	/**
	 * 医生供应商的更新状态
	 * @param doctId
	 * @param supplyId
	 * @param type
	 * @param typdecode
	 * @return
	 */
	public BaseBeanMy updateSupplyState(String doctId,String supplyId,int type,int typdecode){
		BaseBeanMy dtr;
		// type fills the %d path segment and typdecode fills the %s typecode value; an int
		// formatted with %s prints as plain decimal, so type 2 and typdecode 1 give
		// ".../2?typecode=1".
		String url = "http://www.clinic-api.example/mhealth/dhccApi/consultation/updateSupplyState/%s/%s/%d?typecode=%s";
		url=String.format(url, doctId,supplyId,type,typdecode);
		try {
			// A body-less form POST; everything is already in the URL.
			String result = RequestUtil.postForm(url, null,false);
			LogMe.d("json", result);
			Gson g=new Gson();
			dtr=(BaseBeanMy)g.fromJson(result, new TypeToken<BaseBeanMy>(){}.getType());
			if(null==dtr){
				dtr = new BaseBeanMy();
				dtr.msg="请求服务器异常，";
			}
		} catch (Exception e) {
			dtr = new BaseBeanMy();
			dtr.msg="请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}
	
	/**
	 * 删除医院服务中电话，视频，图文的信息
	 * @param serviceId
	 * @param doctorId
	 * @param type
	 * @param status
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public BaseBeanMy deletePhoneService(String serviceId,String doctorId,int type,int status){
		BaseBeanMy dtr;
		String url="http://www.clinic-api.example/mhealth/dhccApi/doctorService/deletePhoneService/%s/%s/%s/%d";
		// type is formatted with %s and status with %d, and both print as decimals: ids "s1" and
		// "d1" with 3 and 0 give ".../s1/d1/3/0".
		url = String.format(url, serviceId,doctorId,type,status);
		try {
			// This delete is sent as a GET request.
			String result = RequestUtil.getRequest(url, true);
			LogMe.d("json", result);
			Gson g=new Gson();
			dtr=(BaseBeanMy)g.fromJson(result, new TypeToken<BaseBeanMy>(){}.getType());
			if(null==dtr){
				dtr = new BaseBeanMy();
				dtr.msg="请求服务器异常，";
			}
		} catch (Exception e) {
			dtr = new BaseBeanMy();
			dtr.msg="请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}
	
	
	/*
	 * 新增或修改服务
	 */
	public BaseBeanMy saveOrUpdateService(String doctorId,String serviceId,String cost,String limitValue,String serviceDesc,int typeId){
		BaseBeanMy dtr;
		String url = "http://www.clinic-api.example/mhealth/dhccApi/doctorService/saveOrUpdateService?doctorId=%s&serviceId=%s&cost=%s&limitValue=%s&serviceDesc=%s&typeId=%d";
		// Every string parameter is encoded as a query value; typeId is an int and needs no
		// encoding.
		url = String.format(url,enc(doctorId),enc(serviceId),enc(cost),enc(limitValue),enc(serviceDesc), typeId);
		try {
			String result = RequestUtil.getRequest(url,true);
			LogMe.d("json", result);
			Gson g=new Gson();
			// No cast is needed here because the assignment target's type comes from the generic
			// fromJson return.
			dtr = g.fromJson(result, new TypeToken<BaseBeanMy>(){}.getType());
			if(null==dtr){
				dtr = new BaseBeanMy();
				dtr.msg="请求服务器异常，";
			}
		} catch (Exception e) {
			dtr = new BaseBeanMy();
			dtr.msg="请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}
	
	@SuppressWarnings("unchecked")
	public BaseBeanMy openFreeService(String doctorId,String serviceTime,String persionCount, String supplyId,String endTime){
		BaseBeanMy dtr;
		String url="http://www.clinic-api.example/mhealth/dhccApi/doctorService/openFreeService/%s/%s/%s?supplyId=%s&serviceEndTime=%s";
		// serviceTime and persionCount are raw path segments, while supplyId and endTime are
		// encoded query values.
		url=String.format(url, doctorId,serviceTime,persionCount,enc(supplyId),enc(endTime));
		try {
			String result=RequestUtil.getRequest(url,true);
			LogMe.d("json", result);
			Gson g=new Gson();
			dtr=(BaseBeanMy)g.fromJson(result, new TypeToken<BaseBeanMy>(){}.getType());
			if(null==dtr){
				dtr = new BaseBeanMy();
				dtr.msg="请求服务器异常，";
			}
		} catch (Exception e) {
			dtr = new BaseBeanMy();
			dtr.msg="请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}
	
	/**
	 * 更新服务状态
	 * @param doctorId
	 * @param typeId
	 * @param status
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public BaseBeanMy updateService(String doctorId,String typeId,int status){
		BaseBeanMy dtr;
		String url="http://www.clinic-api.example/mhealth/dhccApi/doctorService/updateServiceStatus/%s/%s/%d";
		// All three values become path segments without encoding; status is rendered as a decimal.
		url=String.format(url, doctorId,typeId,status);
		try {
			String result=RequestUtil.getRequest(url,true);
			LogMe.d("json", result);
			Gson g=new Gson();
			dtr=(BaseBeanMy)g.fromJson(result, new TypeToken<BaseBeanMy>(){}.getType());
			if(null==dtr){
				dtr = new BaseBeanMy();
				dtr.msg="请求服务器异常，";
			}
		} catch (Exception e) {
			dtr = new BaseBeanMy();
			dtr.msg="请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}
	
	
	/**
	 * 修改隐私服务
	 * @param doctId 医生ID
	 * @param supplyId    隐私服务ID
	 * @param cost   费用
	 * @param time    时间
	 * @param typeId 隐私服务的类型
	 * @param personcount 预约量
	 * @param constraintnum    限制数量
	 * @param constraintdesc    限制描述
	 * @param constraintId    限制ID
	 * @param scheduleTypes     时间类型
	 * @param serviceDesc      服务描述
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public BaseBeanMy ModifySupply(String doctId,String supplyId,String cost,String time,String typeId,String personcount,String constraintnum,
			String constraintdesc,String constraintId, String scheduleTypes, String serviceDesc){
		BaseBeanMy dtr;
		String url = "http://www.clinic-api.example/mhealth/dhccApi/consultation/updateSupply/%s?supplyId=%s&cost=%s&time=%s&typeCode=%s&personcount=%s&constraintnum=%s&constraintdesc=%s&constraintId=%s&scheduleTypes=%s&serviceDesc=%s";
		// doctId stays raw in the path, and the other ten values are encoded; typeId is sent under
		// the query name typeCode.
		url= String.format(url, doctId,enc(supplyId),enc(cost),enc(time),enc(typeId),enc(personcount),enc(constraintnum),enc(constraintdesc),enc(constraintId),enc(scheduleTypes),
				enc(serviceDesc));
		LogMe.d("URL", url);
		try {
			// Also a body-less POST with all data in the query string.
			String result = RequestUtil.postForm(url,null,false);
			LogMe.d("json", result);
			Gson g = new Gson();
			dtr=(BaseBeanMy
					)g.fromJson(result, new TypeToken<BaseBeanMy>(){}.getType());
			if(null==dtr){
				dtr = new BaseBeanMy();
				dtr.msg="请求服务器异常，";
			}
		} catch (Exception e) {
			dtr = new BaseBeanMy();
			dtr.msg="请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}
	
	/**
	 * 删除工作室时间排班类型
	 * @param doctId
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public BaseBeanMy scheduleDelete(String doctId,String id){
		BaseBeanMy dtr;
		String url = "http://www.clinic-api.example/mhealth/dhccApi/doctor/roomSetting/scheduleDelete/%s/%s";
		// Same raw path layout as stopDateDelete, but under the scheduleDelete route.
		url = String.format(url, doctId,id);
		try {
			String result=RequestUtil.postForm(url, null,false);
			LogMe.d("json", result);
			Gson g = new Gson();
			dtr=(BaseBeanMy)g.fromJson(result, new TypeToken<BaseBeanMy>(){}.getType());
			if(null==dtr){
				dtr = new BaseBeanMy();
				dtr.msg="请求服务器异常，";
			}
		} catch (Exception e) {
			dtr = new BaseBeanMy();
			dtr.msg="请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}
	/*
	 * 停诊修改时间
	 */
	@SuppressWarnings("unchecked")
	public BaseBeanMy stopTimeChange(String sid,String cval,String check){
		BaseBeanMy dtr;
		String url = "http://www.clinic-api.example/mhealth/dhccApi/doctor/roomSetting/stopTimeChange/%s/%s/%s";
		// sid, cval and check are all placed into the path without encoding, so each must already
		// be path-safe.
		url = String.format(url,sid,cval,check);
		Log.d("msg",url);
		try {
			// This change request is sent as a GET, like the other service-status updates.
			String result=RequestUtil.getRequest(url,true);
			LogMe.d("json", result);
			Gson g = new Gson();
			dtr=(BaseBeanMy)g.fromJson(result, new TypeToken<BaseBeanMy>(){}.getType());
			if(null==dtr){
				dtr = new BaseBeanMy();
				dtr.msg="请求服务器异常，";
			}
		} catch (Exception e) {
			dtr = new BaseBeanMy();
			dtr.msg="请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}
	
}
