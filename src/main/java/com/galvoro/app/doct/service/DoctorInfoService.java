/*
 * Client-side calls for a doctor's own profile: listing titles, loading and submitting the
 * doctor's info, and uploading or deleting attachment files on one host. Each method sends a
 * single request through RequestUtil and maps the reply onto a result bean with Gson. When the
 * parse gives null or an exception is caught, the bean's msg field is set to a failure text. The
 * two file endpoints answer with JSON wrapped in extra characters, so their methods trim the body
 * before parsing.
 */
package com.galvoro.app.doct.service;

import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.DoctInfo4Json;
import com.galvoro.app.doct.entity.Doctor;
import com.galvoro.app.doct.entity.File4Json;
import com.galvoro.app.doct.entity.FormFile;
import com.galvoro.app.doct.entity.Titles4Json;
import com.galvoro.app.doct.util.LogMe;

import java.util.Map;

import org.apache.http.entity.StringEntity;

public class DoctorInfoService {
	/**
	 * Created lazily on the first getInstance call and then reused.
	 */
	private static DoctorInfoService MaintainDoctorInfoService = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized DoctorInfoService getInstance() {
		if (null == MaintainDoctorInfoService) {
			MaintainDoctorInfoService = new DoctorInfoService();
		}
		return MaintainDoctorInfoService;
	}
	
	public Titles4Json ListTitles(){
		Titles4Json dtr = null;
		String result = null;
		String url = "http://www.clinic-portal.example/mhealth/dhccApi/doctor/titles";
		LogMe.d("URL", url);
		try {
			result = RequestUtil.getRequest(url, true);
			LogMe.d("json", result);
			Gson g = new Gson();
			dtr = g.fromJson(result, new TypeToken<Titles4Json>() {}.getType());
			if (null == dtr) {
				dtr = new Titles4Json();
				// Failure beans in this class are built with the no-arg constructor and then given
				// a msg. The (flag, message) constructor used in DiseaseService is not used here.
				dtr.msg = "请求服务器异常，";
			}
		} catch (Exception e) {
			dtr = new Titles4Json();
			// The exception's message is appended after the failure text.
			dtr.msg = "请求服务器异常，" + e.getMessage();
			e.printStackTrace();
		}
		return dtr;
	}
	
	/**
	 * 上传文件操作
	 * @param params
	 * @param arr
	 * @return
	 */
	public File4Json postFile(Map<String,String> params,FormFile[] arr){
		File4Json b4j;
		try {
			// A null reply, or one with no "{" after its first character, makes the trimming below
			// throw. The catch turns that into a failure bean.
			String json = RequestUtil.postFile("http://www.clinic-portal.example/mhealth/mupload/muploadCtrl.htm?BLHMI=msave", params, arr);
			// cut the JSON object out of the wrapped response
			json = json.substring(json.indexOf("{", 1), json.length()-1);
			LogMe.d("==================" + json);
			Gson g = new Gson();
			b4j = g.fromJson(json, new TypeToken<File4Json>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			b4j = new File4Json();
			b4j.msg = "文件上传失败!";
		}
		return b4j;
	}
	
	/**
	 * 删除文件id操作
	 * @param id
	 * @return
	 */
	public BaseBeanMy delFileId(String id){
		BaseBeanMy b4j;
		try {
			// The body is a single form-style pair with the id appended unencoded.
			StringEntity params = new StringEntity("uploadAttachmentDto.uploadAttachment.id="+id);
			String json = RequestUtil.postRequest("http://www.clinic-portal.example/mhealth/mupload/muploadCtrl.htm?BLHMI=mdel", params, true);
			// Same trimming as the upload reply, so a body without a "{" after index 0 ends in the
			// catch.
			json = json.substring(json.indexOf("{", 1), json.length()-1);
			Gson gson = new Gson();
			b4j = gson.fromJson(json, new TypeToken<BaseBeanMy>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			// A File4Json can be used as this method's BaseBeanMy result.
			b4j = new File4Json();
			b4j.msg = "文件删除失败!";
		}
		return b4j;
	}
	
	public BaseBeanMy submitDoctInfo(Doctor b){
		Gson g=new Gson();
		// The Doctor bean is serialized before the try block, so a failure there reaches the
		// caller.
		String j=g.toJson(b);
		BaseBeanMy b4j;
		try {
			String json = RequestUtil.postJson("http://www.clinic-portal.example/mhealth/dhccApi/doctor/maintainDocInfo", j);
			Gson gson = new Gson();
			b4j = gson.fromJson(json, new TypeToken<BaseBeanMy>() {}.getType());
			if (null == b4j) {
				b4j = new BaseBeanMy();
				b4j.msg = "信息提交操作失败!";
			}
		} catch (Exception e) {
			e.printStackTrace();
			b4j = new BaseBeanMy();
			b4j.msg = "信息提交操作失败!";
		}
		return b4j;
	}
	
	/**
	 * @param doctorId
	 * @return DoctInfo4Json
	 */
	public DoctInfo4Json loadDoctorInfo(String doctorId){
		DoctInfo4Json b4j;
			String url="http://www.clinic-portal.example/mhealth/dhccApi/doc/findDocInfo/%s";
			// The doctor id fills the single path segment of the lookup URL.
			String s=String.format(url, doctorId);
			try {
				String json = RequestUtil.getRequest(s, true);
				Gson gson = new Gson();
				b4j = gson.fromJson(json, new TypeToken<DoctInfo4Json>() {}.getType());
				// A null parse and an exception give the same message, so the caller cannot tell
				// the two apart.
				if (null == b4j) {
					b4j = new DoctInfo4Json();
					b4j.msg = "加载失败!";
				}
			} catch (Exception e) {
				e.printStackTrace();
				b4j = new DoctInfo4Json();
				b4j.msg = "加载失败!";
			}
		return b4j;
	}
}
