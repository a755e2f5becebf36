/*
 * Calls the remote consultation endpoints: city and province lookup, a paged and filtered expert
 * list, reply threads, sending a reply, and uploading, deleting and listing attachments. Each
 * method builds a URL, sends it through RequestUtil and parses the body with Gson into the
 * matching bean. Every method but listExperts catches exceptions from the request and the parse
 * and returns a new bean whose msg holds a failure text, so callers check msg rather than catch.
 * listExperts rethrows as RegException instead.
 */
package com.galvoro.app.doct.service;

import android.util.Log;

import com.solsanix.app.util.LogMe;
import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.doct.entity.AskOrderImg4J;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.City4Json;
import com.galvoro.app.doct.entity.Expert4Json;
import com.galvoro.app.doct.entity.File4Json;
import com.galvoro.app.doct.entity.FormFile;
import com.galvoro.app.doct.entity.Messages4Json;
import com.galvoro.app.doct.entity.Province4Json;
import com.galvoro.app.doct.entity.Reply;
import com.galvoro.app.doct.entity.Reply4Json;
import com.galvoro.app.doct.exception.RegException;

import java.util.Map;

import org.apache.http.entity.StringEntity;

public class AskExpertService {

	private AskExpertService() {
	}

	private static AskExpertService askExpertService;

	/**
	 * Lazily creates the shared instance. The method is synchronized so that two first calls at
	 * the same time cannot build two instances. The class has no instance fields.
	 */
	public static synchronized AskExpertService getInstance() {
		if (askExpertService == null)
			askExpertService = new AskExpertService();
		return askExpertService;
	}

	public BaseBeanMy delFileId(String id) {
		BaseBeanMy b4j = null;

		try {
			// The id is concatenated as is, with no encoding, into a single key=value body.
			StringEntity params = new StringEntity(
					"uploadAttachmentDto.uploadAttachment.id=" + id);
			String json = RequestUtil
					.postRequest(
							"http://www.health-portal.example/mhealth/mupload/muploadCtrl.htm?BLHMI=mdel",
							params, true);
			// the response wraps the JSON object; cut out the inner object
			json = json.substring(json.indexOf("{", 1), json.length() - 1);

			// Example of the cut above: for a body of [{"a":1}], the search starts at index 1 and
			// finds '{' there, and the last character is dropped, which leaves {"a":1}. If no '{'
			// follows index 0, indexOf gives -1, substring throws, and the catch returns the
			// failure bean.
			Gson gson = new Gson();
				  b4j = gson.fromJson(json,
								new TypeToken<BaseBeanMy>() {
								}.getType());
			// A null parse result is replaced by a File4Json, which is accepted here as a
			// BaseBeanMy, with the same text the catch uses.
			if (b4j == null) {
				b4j = new File4Json();
				b4j.msg = "文件删除失败!";
			}
		} catch (Exception e) {
			e.printStackTrace();
			b4j = new File4Json();
			b4j.msg = "文件删除失败!";
		}

		return b4j;
	}

	/**
	 * The province id goes straight into the path. Only exceptions produce the failure bean; a
	 * null parse result is returned as null.
	 */
	public City4Json listCity(String provinceId) {

		String s = "http://www.health-portal.example/mhealth/dhccApi/provinceCity/city/"
				+ provinceId;

		City4Json p = null;

		try {
			String json = RequestUtil.getRequest(s, true);

			Gson g = new Gson();

			p = g.fromJson(json, new TypeToken<City4Json>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
			p = new City4Json();
			p.msg = "请求服务器异常";
		}

		return p;

	}

	public Province4Json listProvince() {

		String s = "http://www.health-portal.example/mhealth/dhccApi/provinceCity/province/";

		Province4Json p = null;

		try {
			String json = RequestUtil.getRequest(s, true);

			Gson g = new Gson();
			p = g.fromJson(json, new TypeToken<Province4Json>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
			p = new Province4Json();
			p.msg = "请求服务器异常";
		}

		return p;
	}

	/**
	 * The page number goes into the path, which already ends in ?test=1, so each non-null filter
	 * is appended in a fixed order as &name=value with no encoding. For example, page 2 with hosId
	 * "7" and departId "3" gives .../doctorList/2/?test=1&hosId=7&departId=3.
	 */
	public Expert4Json listExperts(int page, String hosId, String departId,
			String titleId, String majorId, String provinceId, String cityId,
			String diseaseId) throws Exception {

		
		String url = "http://www.health-portal.example/mhealth/dhccApi/consultation/doctorList/"
				+ page + "/?test=1";

		StringBuilder sb = new StringBuilder();

		if (hosId != null)
			sb.append("&hosId=" + hosId);

		if (departId != null)
			sb.append("&departId=" + departId);

		if (titleId != null)
			sb.append("&titleId=" + titleId);

		if (majorId != null)
			sb.append("&majorId=" + majorId);

		if (provinceId != null)
			sb.append("&provinceId=" + provinceId);

		if (cityId != null)
			sb.append("&cityId=" + cityId);

		if (diseaseId != null)
			sb.append("&diseaseId=" + diseaseId);

		String s = url + sb;

		try {

			String json = RequestUtil.getRequest(s, true);

			Gson g = new Gson();
			 Expert4Json u = g.fromJson(json, new TypeToken<Expert4Json>() {
			}.getType());

			return u;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RegException("请求服务器异常" + e.getMessage());
		}
	}

	public Messages4Json listMessages(String billNo) {

		String url = "http://www.health-portal.example/mhealth/dhccApi/adv/reply/"
				+ billNo;

		Log.d("msg", url);

		Messages4Json b4j = null;

		try {
			String json = RequestUtil.getRequest(url, true);
			Gson gson = new Gson();
			b4j = gson.fromJson(json, new TypeToken<Messages4Json>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			b4j = new Messages4Json();
			b4j.msg = "加载回复信息失败!";
		}

		return b4j;

	}

	/**
	 * The Reply is serialized before the try, so an exception from toJson reaches the caller
	 * rather than becoming a failure bean.
	 */
	public Reply4Json saveReply(Reply r) {

		String url = "http://www.health-portal.example/mhealth/dhccApi/adv/sendreply";

		Gson g = new Gson();

		String dataJson = g.toJson(r);

		Reply4Json b4j = null;

		try {
			String json = RequestUtil.postJson(url, dataJson);

			// Surrounding whitespace and every CR and LF are removed before parsing.
			json = json.trim();
			json = json.replace("\n", "");
			json = json.replaceAll("\r", "");

			Gson gson = new Gson();
			b4j = gson.fromJson(json, new TypeToken<Reply4Json>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			b4j = new Reply4Json();
			b4j.msg = "信息发送失败!";
		}

		return b4j;
	}

	/**
	 * The form fields and files are sent in one call, and the response is unwrapped with the same
	 * cut as in delFileId.
	 */
	public File4Json postFile(Map<String, String> params, FormFile[] arr) {
		File4Json b4j = null;

		try {
			String json = RequestUtil
					.postFile(
							"http://www.health-portal.example/mhealth/mupload/muploadCtrl.htm?BLHMI=msave",
							params, arr);
			// the response wraps the JSON object; cut out the inner object
			json = json.substring(json.indexOf("{", 1), json.length() - 1);

			LogMe.d("==================" + json);

			Gson g = new Gson();
			b4j = g.fromJson(json, new TypeToken<File4Json>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			b4j = new File4Json();
			b4j.msg = "文件上传失败!";
		}

		return b4j;
	}
	/**
	 * billNo goes into the path and businessId into the query, both unencoded. A null parse result
	 * and an exception both yield a bean with the same failure text.
	 */
	public AskOrderImg4J   listOrderImg(String billNo,String businessId){
		
		String s="http://www.health-portal.example/mhealth/dhccApi/adv/attachment/"+
		billNo+"?businessId="+businessId;
		
		AskOrderImg4J b4j=null;
		try {
			String json = RequestUtil.getRequest(s, true);
			
			Gson gson= new Gson();
			
			b4j=gson.fromJson(json, new TypeToken<AskOrderImg4J>(){
				
			}.getType());
			
			
			if(b4j ==null)
			{
				b4j=new AskOrderImg4J();
				b4j.msg = "加载回复信息失败!";
			}
		} catch (Exception e) {
			e.printStackTrace();
			b4j = new AskOrderImg4J();
			b4j.msg = "加载回复信息失败!";
		}
		
		return b4j;
		
	}

}
