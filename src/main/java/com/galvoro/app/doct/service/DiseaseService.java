/*
 * Client-side wrappers for a remote clinic HTTP API that cover risk-evaluation records, a doctor's
 * disease settings, and fan groups and messages. Each method builds a URL on one host, by
 * String.format or by joining ConstICare path constants, and sends it through RequestUtil as a
 * GET, a form POST or a JSON POST. The response body is mapped onto a result bean with Gson.
 * Exceptions raised inside the try blocks are caught and turned into a bean built with false and
 * an error message. Each method also turns a null outcome into such a bean: a null parse, or for
 * the JSON posts a null response. The class holds no state beyond its singleton, so calls need no
 * particular order.
 */
package com.galvoro.app.doct.service;

import com.solsanix.app.util.LogMe;
import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.ConstICare;
import com.galvoro.app.doct.entity.AddGroupMember4Json;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.DiseaseCanSettingRes4Json;
import com.galvoro.app.doct.entity.DiseaseSettingRes4Json;
import com.galvoro.app.doct.entity.FansGroupDetail4Json;
import com.galvoro.app.doct.entity.FansGroupList4Json;
import com.galvoro.app.doct.entity.RecordDetail4Json;
import com.galvoro.app.doct.entity.RiskListPerson4Json;
import com.galvoro.app.doct.entity.RiskPerson4Json;
import com.galvoro.app.doct.entity.SaveGroup;
import com.galvoro.app.doct.entity.SendMsgToFans;
import com.galvoro.app.doct.entity.fansHistoryConsultation4Json;
import com.galvoro.app.doct.entity.findFansGroupInfo4Json;

import java.util.List;

public class DiseaseService {
	/**
	 * Created on the first getInstance call and shared after that. The constructor is private, so
	 * getInstance is the only way to obtain it.
	 */
	private static DiseaseService diseaseService = null;

	private DiseaseService() {
	}

	/**
	 * Synchronized so that two threads making the first call at the same time cannot each create
	 * an instance.
	 */
	public static synchronized DiseaseService getInstance() {
		if (null == diseaseService) {
			diseaseService = new DiseaseService();
		}
		return diseaseService;
	}
	
	
	
	/**
	 * @param doctorId
	 * @param pageNo
	 * @return RiskListPerson4Json
	 */
	public RiskListPerson4Json listRiskRecord(String doctorId,int pageNo){
		RiskListPerson4Json data = null;
		String url ="http://www.clinic-portal.example/mhealth/dhccApi/evalute/listperson/%s/%d/%d";
		// The path takes the doctor id, the page number and a fixed page size of 15. For example,
		// doctorId "7" and pageNo 2 give ".../listperson/7/2/15".
		url = String.format(url, doctorId,pageNo,15);
		LogMe.d("URL", url);
		try {
			String json = RequestUtil.getRequest(url, true);
			Gson g = new Gson();
			// Gson returns null rather than throwing when the body is null or empty, so the check
			// below is what catches an empty reply.
			data = g.fromJson(json, new TypeToken<RiskListPerson4Json>() {}.getType());
			if (null == data) {
				data = new RiskListPerson4Json(false, "请求服务器异常！");
			}
		} catch (Exception e) {
			// Unlike the other methods here, this failure message carries the exception's own
			// message, so the caller can show why the request failed.
			data = new RiskListPerson4Json(false, "请求服务器异常！"+e.getMessage());
			e.printStackTrace();
		}
		return data;
	}
	
	public RiskPerson4Json loadRiskRecordDetail(String mRiskCode){
		RiskPerson4Json dsr = null;
		String url ="http://www.clinic-portal.example/mhealth/dhccApi/evalute/record/%s";
		// The risk code fills one path segment as it is. String.format writes a null code as the
		// text "null".
		String s = String.format(url,mRiskCode);
		try {
			String json = RequestUtil.getRequest(s, true);
			Gson g = new Gson();
			dsr = g.fromJson(json, new TypeToken<RiskPerson4Json>() {}.getType());
			if (null == dsr) {
				dsr = new RiskPerson4Json(false, "请求服务器异常！");
			}
		} catch (Exception e) {
			dsr = new RiskPerson4Json(false, "请求服务器异常！");
			e.printStackTrace();
		}
		return dsr;
	}
	
	public RecordDetail4Json loadRiskRecord(String recordId){
		RecordDetail4Json rdj=null;
		// The id is joined to the path unencoded, and a null id becomes the text "null".
		String s = "http://www.clinic-portal.example/mhealth/dhccApi/evalute/recorddetail/"+recordId;
		try {
			String json = RequestUtil.getRequest(s, true);
			Gson g = new Gson();
			rdj = g.fromJson(json, new TypeToken<RecordDetail4Json>() {}.getType());
			if (null == rdj) {
				rdj = new RecordDetail4Json(false, "请求服务器异常！");
			}
		} catch (Exception e) {
			rdj = new RecordDetail4Json(false, "请求服务器异常！");
			e.printStackTrace();
		}
		return rdj;
	}
	
	public DiseaseSettingRes4Json deleteDieaseById(String doctorId,String dieasId){
		DiseaseSettingRes4Json dsr=null;
		String url ="http://www.clinic-portal.example/mhealth/dhccApi/doctor/deleteDocDisease/%s/%s";
		String s = String.format(url,doctorId,dieasId);
		try {
			// Both ids travel in the path, so the form POST sends null parameters.
			String result = RequestUtil.postForm(s,null, false);
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<DiseaseSettingRes4Json>() {}.getType());
			if (null == dsr) {
				dsr = new DiseaseSettingRes4Json(false, "请求服务器异常！");
			}
		} catch (Exception e) {
			// The catch message differs from the null-parse message, so the text shows whether the
			// call threw or just returned nothing parseable.
			dsr = new DiseaseSettingRes4Json(false, "请求失败！");
			e.printStackTrace();
		}
		return dsr;
	}

	public BaseBeanMy addDocDisease(String doctorId,String dieasId){
		BaseBeanMy dsr=null;
		String url ="http://www.clinic-portal.example/mhealth/dhccApi/doctor/addDocDisease/%s/%s";
		// Same URL shape as the delete call, but the reply is read as a plain BaseBeanMy.
		String s = String.format(url,doctorId,dieasId);
		try {
			String result = RequestUtil.postForm(s,null, false);
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<BaseBeanMy>() {}.getType());
			if (null == dsr) {
				dsr = new BaseBeanMy(false, "请求服务器异常！");
			}
		} catch (Exception e) {
			dsr = new BaseBeanMy(false, "请求失败！");
			e.printStackTrace();
		}
		return dsr;
	}	
	
	
	
	public DiseaseSettingRes4Json dieaseSettingList(String doctorId){
		DiseaseSettingRes4Json dsr=null;
		String s = "http://www.clinic-portal.example/mhealth/dhccApi/doctor/roomsetDisease/"+doctorId;
		try {
			// Unlike the risk-record GETs, this call and the ones below pass false as
			// RequestUtil's second argument.
			String result = RequestUtil.getRequest(s, false);
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<DiseaseSettingRes4Json>() {}.getType());
			if (null == dsr) {
				dsr = new DiseaseSettingRes4Json(false, "请求服务器异常！");
			}
		} catch (Exception e) {
			dsr = new DiseaseSettingRes4Json(false, "请求失败！");
			e.printStackTrace();
		}
		return dsr;
	}
	
	public DiseaseCanSettingRes4Json doctorCanSelDisease(String doctorId,String keyWord,int pageNo,int pageSize){
		DiseaseCanSettingRes4Json dsr=null;
		String url ="http://www.clinic-portal.example/mhealth/dhccApi/doctor/doctorCanSelDisease/%s?keyWord=%s&pageNo=%d&pageSize=%d";
		// Only keyWord goes through MySettingRoomService.enc before entering the query string,
		// while doctorId goes into the path as it is. For example, doctorId "7", pageNo 1 and
		// pageSize 20 give ".../doctorCanSelDisease/7?keyWord=…&pageNo=1&pageSize=20".
		String s = String.format(url,doctorId,MySettingRoomService.enc(keyWord),pageNo,pageSize);
		try {
			String result = RequestUtil.getRequest(s, false);
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<DiseaseCanSettingRes4Json>() {}.getType());
			if (null == dsr) {
				dsr = new DiseaseCanSettingRes4Json(false, "请求服务器异常！");
			}
		} catch (Exception e) {
			dsr = new DiseaseCanSettingRes4Json(false, "请求失败！");
			e.printStackTrace();
		}
		return dsr;
	}
	
	public BaseBeanMy DoctorEvalute(String recordId,String levelId,String doctorId){
		BaseBeanMy dsr=null;
		String url = "http://www.clinic-portal.example/mhealth/dhccApi/evalute/doctorevalute/%s/%s/%s";
		// The argument order (record, level, doctor) must match the order of the three path
		// segments.
		String s = String.format(url, recordId,levelId,doctorId);
		try {
			String result = RequestUtil.postForm(s,null, false);
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<BaseBeanMy>() {}.getType());
			if (null == dsr) {
				dsr = new BaseBeanMy(false, "请求服务器异常！");
			}
		} catch (Exception e) {
			dsr = new BaseBeanMy(false, "请求失败！");
			e.printStackTrace();
		}
		return dsr;
	}
	
	public FansGroupList4Json FoundGroupList(String doctorId){
		FansGroupList4Json dsr=null;
		// The doctor id is appended directly after the ConstICare path, so that constant has to
		// end exactly where the id begins.
		String s = "http://www.clinic-portal.example/"+ConstICare.API_FIND_GROUP_LIST+doctorId;
		try {
			String result = RequestUtil.getRequest(s, false);
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<FansGroupList4Json>() {}.getType());
			if (null == dsr) {
				dsr = new FansGroupList4Json(false, "请求服务器异常！");
			}
		} catch (Exception e) {
			dsr = new FansGroupList4Json(false, "请求失败！");
			e.printStackTrace();
		}
		return dsr;
	}
	
	public FansGroupDetail4Json FoundGroupDetail(String doctorId,String groupId){
		FansGroupDetail4Json dsr=null;
		String url = "http://www.clinic-portal.example/"+ConstICare.API_FIND_FANSGROUPDETAIL;
		// Here the ConstICare value serves as a format template, filled with doctorId first and
		// then groupId. String.format ignores any arguments beyond the template's placeholders.
		String s = String.format(url,doctorId,groupId);
		try {
			String result = RequestUtil.getRequest(s, false);
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<FansGroupDetail4Json>() {}.getType());
			if (null == dsr) {
				dsr = new FansGroupDetail4Json(false, "请求服务器异常！");
			}
		} catch (Exception e) {
			dsr = new FansGroupDetail4Json(false, "请求失败！");
			e.printStackTrace();
		}
		return dsr;
	}
	
	public BaseBeanMy RemoveGroupUser(String userId,String groupId){
		BaseBeanMy dsr=null;
		String url = "http://www.clinic-portal.example/"+ConstICare.API_REMOVE_USER_GROUP;
		// The removal is sent as a GET, with the user id and the group id filled in that order.
		String s = String.format(url,userId,groupId);
		try {
			String result = RequestUtil.getRequest(s, false);
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<BaseBeanMy>() {}.getType());
			if (null == dsr) {
				dsr = new BaseBeanMy(false, "请求服务器异常！");
			}
		} catch (Exception e) {
			dsr = new BaseBeanMy(false, "请求失败！");
			e.printStackTrace();
		}
		return dsr;
	}
	
	public BaseBeanMy RemoveGroup(String groupId){
		BaseBeanMy dsr=null;
		// The group id is appended to the path constant. The delete is also done with a GET.
		String s = "http://www.clinic-portal.example/"+ConstICare.API_FANS_DELETE_GROUP+groupId;
		try {
			String result = RequestUtil.getRequest(s, false);
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<BaseBeanMy>() {}.getType());
			if (null == dsr) {
				dsr = new BaseBeanMy(false, "请求服务器异常！");
			}
		} catch (Exception e) {
			dsr = new BaseBeanMy(false, "请求失败！");
			e.printStackTrace();
		}
		return dsr;
	}
	
	public AddGroupMember4Json FindOtherGroupDetail(String doctorId,String groupId){
		AddGroupMember4Json dsr=null;
		String url = "http://www.clinic-portal.example/"+ConstICare.API_FIND_OTHER_GROUPDETAIL;
		String s = String.format(url,doctorId,groupId);
		try {
			String result = RequestUtil.getRequest(s, false);
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<AddGroupMember4Json>() {}.getType());
			if (null == dsr) {
				dsr = new AddGroupMember4Json(false, "请求服务器异常！");
			}
		} catch (Exception e) {
			dsr = new AddGroupMember4Json(false, "请求失败！");
			e.printStackTrace();
		}
		return dsr;
	}
	
	public fansHistoryConsultation4Json HistoryConsultation(String userId,String doctorId,int mPageNo){
		fansHistoryConsultation4Json dsr=null;
		String url = "http://www.clinic-portal.example/"+ConstICare.API_FANS_HistoryConsultation;
		// Four values are passed, with page size 15 as in listRiskRecord. Their order (user,
		// doctor, page, size) must match the template's placeholders.
		String s = String.format(url, userId,doctorId,mPageNo,15);
		try {
			String result = RequestUtil.getRequest(s, false);
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<fansHistoryConsultation4Json>() {}.getType());
			if (null == dsr) {
				dsr = new fansHistoryConsultation4Json(false, "请求服务器异常！");
			}
		} catch (Exception e) {
			dsr = new fansHistoryConsultation4Json(false, "请求失败！");
			e.printStackTrace();
		}
		return dsr;
	}
	public BaseBeanMy sendMsgToFans(String doctorId,SendMsgToFans m){
		BaseBeanMy bbm=null;
		Gson g=new Gson();
		String url = "http://www.clinic-portal.example/"+ConstICare.API_FANS_SENDMSGTOFANS+doctorId;
		// The message is serialized before the try block, so an exception during serialization
		// reaches the caller instead of becoming a failure bean.
		String dataJson = g.toJson(m);
		try {
			String result = RequestUtil.postJson(url, dataJson);
			// Only a null response is mapped to a failure here. A non-null body that Gson parses
			// to null is returned as null.
			if(result==null){
				bbm=new BaseBeanMy(false, "请求服务器异常");
				return bbm;
			}
			bbm = g.fromJson(result, new TypeToken<BaseBeanMy>() {}.getType());
		} catch (Exception e) {
			bbm=new BaseBeanMy(false, "请求服务器异常");
			e.printStackTrace();
		}
		return bbm;
	}
	
	public BaseBeanMy saveEditGroup(SaveGroup m){
		BaseBeanMy bbm=null;
		Gson g=new Gson();
		String url = "http://www.clinic-portal.example/"+ConstICare.API_FANS_SAVEGROUP;
		// The whole SaveGroup object is posted as the JSON body, with no id in the URL.
		String dataJson = g.toJson(m);
		try {
			String result = RequestUtil.postJson(url, dataJson);
			if(result==null){
				bbm=new BaseBeanMy(false, "请求服务器异常");
				return bbm;
			}
			bbm = g.fromJson(result, new TypeToken<BaseBeanMy>() {}.getType());
		} catch (Exception e) {
			bbm=new BaseBeanMy(false, "请求服务器异常");
			e.printStackTrace();
		}
		return bbm;
	}
	public BaseBeanMy saveGroupFansDetail(String doctorId,String groupId,List<String> fansList){
		BaseBeanMy bbm=null;
		Gson g=new Gson();
		String url = "http://www.clinic-portal.example/"+ConstICare.API_FANS_saveGroupFansDetail;
		// The template is filled with doctorId and then groupId before the JSON list is posted to
		// it.
		url=String.format(url, doctorId,groupId);
		// The ids are sent as a JSON array of strings. For example, ["a","b"], or [] for an empty
		// list.
		String dataJson = g.toJson(fansList);
		try {
			String result = RequestUtil.postJson(url, dataJson);
			if(result==null){
				bbm=new BaseBeanMy(false, "请求服务器异常");
				return bbm;
			}
			bbm = g.fromJson(result, new TypeToken<BaseBeanMy>() {}.getType());
		} catch (Exception e) {
			bbm=new BaseBeanMy(false, "请求服务器异常");
			e.printStackTrace();
		}
		return bbm;
	}

	public AddGroupMember4Json FindAllGroupDetail(String doctorId){
		AddGroupMember4Json dsr=null;
		// Same read-only lookup as FindOtherGroupDetail and the same result type, but keyed only
		// by the doctor id appended to the path.
		String s = "http://www.clinic-portal.example/"+ConstICare.API_FIND_ALL_GROUP_DETAIL+doctorId;
		try {
			String result = RequestUtil.getRequest(s, false);
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<AddGroupMember4Json>() {}.getType());
			if (null == dsr) {
				dsr = new AddGroupMember4Json(false, "请求服务器异常！");
			}
		} catch (Exception e) {
			dsr = new AddGroupMember4Json(false, "请求失败！");
			e.printStackTrace();
		}
		return dsr;
	}	
	
	public findFansGroupInfo4Json findFansGroupInfo(String userId,String doctorId){
		findFansGroupInfo4Json dsr=null;
		String url = "http://www.clinic-portal.example/"+ConstICare.API_FANS_findFansGroupInfo;
		// The template is filled with userId first and then doctorId.
		String s = String.format(url, userId,doctorId);
		try {
			String result = RequestUtil.getRequest(s, false);
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<findFansGroupInfo4Json>() {}.getType());
			if (null == dsr) {
				dsr = new findFansGroupInfo4Json(false, "请求服务器异常！");
			}
		} catch (Exception e) {
			dsr = new findFansGroupInfo4Json(false, "请求失败！");
			e.printStackTrace();
		}
		return dsr;
	}	

}
