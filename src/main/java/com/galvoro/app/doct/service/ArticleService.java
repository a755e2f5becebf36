/*
 * Singleton wrapping article endpoints: type list, paged list, detail, save and doctor card, plus
 * a multipart file upload. Most URLs are built by prefixing the host to ConstICare templates and
 * filling them with String.format, so argument order must match each template's placeholders. Each
 * request turns a null Gson result or an exception raised inside its try block into a result
 * object whose message explains the failure. Callers therefore test the returned object instead of
 * catching.
 */
package com.galvoro.app.doct.service;

import android.util.Log;

import com.solsanix.app.util.LogMe;
import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.ConstICare;
import com.galvoro.app.doct.entity.ArticleDetail4Json;
import com.galvoro.app.doct.entity.ArticleInfo;
import com.galvoro.app.doct.entity.ArticleList4Json;
import com.galvoro.app.doct.entity.ArticleType4Json;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.DoctorCard4Json;
import com.galvoro.app.doct.entity.File4Json;
import com.galvoro.app.doct.entity.FormFile;

import java.util.Map;

public class ArticleService {
	
	/**
	 * Shared instance; getInstance creates a new one whenever this is null.
	 */
	public static ArticleService articleService;
	
	public static synchronized ArticleService getInstance(){
		if (null==articleService) {
			articleService=new ArticleService();
		}
		return articleService;
	}
	
	/** 
	 * 文献分类
	 */
	public ArticleType4Json loadArticalType(String doctorId){
		ArticleType4Json data;
		String url="http://www.health-platform.example/"+ConstICare.API_ARTICLETYPE;
		// The template is filled with the doctor id only.
		String url_=String.format(url, doctorId);
		try {
			String json=RequestUtil.getRequest(url_,true);
			Log.d("msg", json);
			Gson gson = new Gson();
			data = gson.fromJson(json,
					new TypeToken<ArticleType4Json>() {
					}.getType());
			if (data == null) {
				data = new ArticleType4Json(false, "服务器返回数据异常!");
			}

		} catch (Exception e) {
			data = new ArticleType4Json(false, "请求失败!" + e.getMessage());
			e.printStackTrace();
		}
		return data;
	}
	
	/** 
	 * 文献列表
	 */
	public ArticleList4Json loadArticalList(String doctid,int currPage,int pageRow,String typeid){
		ArticleList4Json data;
		String url="";
		// An empty typeid selects the template without a type filter, filled with doctid, currPage
		// and pageRow in that order; otherwise typeid is added as a fourth value. A null typeid
		// throws a NullPointerException here, before the try block, so it is not turned into a
		// failure result.
		if (typeid.equals("")) {
			url="http://www.health-platform.example/"+ConstICare.API_ARTICLELISTNO;
			url=String.format(url,doctid,currPage,pageRow);
		}else{
			url="http://www.health-platform.example/"+ConstICare.API_ARTICLELIST;
			url=String.format(url,doctid,currPage,pageRow,typeid);
		}
		
		Log.d("msg", url);
		try {
			String json=RequestUtil.getRequest(url,true);
			Log.d("msg", json);
			Gson gson = new Gson();
			data = gson.fromJson(json,
					new TypeToken<ArticleList4Json>() {
					}.getType());
			if (data == null) {
				data = new ArticleList4Json(false, "服务器返回数据异常!");
			}

		} catch (Exception e) {
			data = new ArticleList4Json(false, "请求失败!" + e.getMessage());
			e.printStackTrace();
		}
		return data;
	}
	
	
	/** 
	 * 文献详情
	 */
	public ArticleDetail4Json getArticleDetail(String doctorId,String infoId){
		ArticleDetail4Json data;
		String url="http://www.health-platform.example/"+ConstICare.API_ARTICLEDETAIL;
		// doctorId is passed twice, for the first and third placeholders, with infoId between
		// them.
		url=String.format(url,doctorId,infoId,doctorId);
		Log.d("msg", url);
		try {
			String json=RequestUtil.getRequest(url,true);
			Log.d("msg", json);
			Gson gson = new Gson();
			data = gson.fromJson(json,
					new TypeToken<ArticleDetail4Json>() {
					}.getType());
			if (data == null) {
				data = new ArticleDetail4Json(false, "服务器返回数据异常!");
			}

		} catch (Exception e) {
			data = new ArticleDetail4Json(false, "请求失败!" + e.getMessage());
			e.printStackTrace();
		}
		return data;
	}
	
	
	
	
	
	// 上传文件
	public File4Json updateUserInfo(Map<String, String> params,
			FormFile[] arr) {

		File4Json data;
		String url = "http://www.health-platform.example/mhealth/mupload/muploadCtrl.htm?BLHMI=msave"; // 上传地址
		try {
			Gson gson = new Gson();
			System.out.println("上传url=="+url);
			// The reply is wrapped, so it is trimmed before parsing.
			String json = RequestUtil.postFile(url, params, arr);
			// Keeps the text from the first '{' at index 1 or later and drops the final character.
			// For example, ({"a":1}) becomes {"a":1}. If no '{' appears after index 0, indexOf
			// gives -1, substring throws, and the catch reports an upload failure.
			json = json.substring(json.indexOf("{", 1), json.length() - 1);
			LogMe.d("json", json);

			data = gson.fromJson(json,
					new TypeToken<File4Json>() {
					}.getType());
			// Failures set only msg on a new File4Json, and other fields keep their defaults.
			if (data == null) {
				data = new File4Json();
				data.msg = "返回数据异常!";
			}

		} catch (Exception e) {
			e.printStackTrace();
			data = new File4Json();
			data.msg = "文件上传失败!";
		}
		return data;
	}
	/**
	 * 保存文献
	 */
	public BaseBeanMy saveArticle(String doctorId,ArticleInfo articleInfo){
		BaseBeanMy data;
		// One Gson instance serializes articleInfo and parses the reply.
		Gson gson = new Gson();
		String Url="http://www.health-platform.example/"+ConstICare.API_SAVE_ARTICLE;
		Url=String.format(Url,doctorId);
		Log.d("msg", Url);
		// Formatting and serialization happen before the try block, so an exception from them
		// reaches the caller instead of becoming a failure result.
		String dataJson = gson.toJson(articleInfo);
		Log.d("msg", dataJson);
		try {
			String json=RequestUtil.postJson(Url,dataJson);
			Log.d("msg", json);
			data = gson.fromJson(json,
					new TypeToken<BaseBeanMy>() {
					}.getType());
			if (data == null) {
				data = new BaseBeanMy(false, "服务器返回数据异常!");
			}
		} catch (Exception e) {
			data = new BaseBeanMy(false, "请求失败!" + e.getMessage());
			e.printStackTrace();
		}
		return data;
	}
	
	
	/** 
	 * 医生卡片信息
	 */
	public DoctorCard4Json getDoctorCard(String doctorId){
		DoctorCard4Json data;
		// doctorId is appended directly as the last path segment rather than through a ConstICare
		// template.
		String url="http://www.health-platform.example/mhealth/dhccApi/doctor/getDoctorCard/"+doctorId;
		Log.d("msg", url);
		try {
			String json=RequestUtil.getRequest(url,true);
			Log.d("msg", json);
			Gson gson = new Gson();
			data = gson.fromJson(json,
					new TypeToken<DoctorCard4Json>() {
					}.getType());
			if (data == null) {
				data = new DoctorCard4Json(false, "服务器返回数据异常!");
			}

		} catch (Exception e) {
			data = new DoctorCard4Json(false, "请求失败!" + e.getMessage());
			e.printStackTrace();
		}
		return data;
	}
	
}
