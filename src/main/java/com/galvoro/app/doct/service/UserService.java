/*
 * Wraps the doctor-side HTTP API of the health service. Each method builds a URL from a fixed
 * host, a path and its own arguments, sends it through RequestUtil as a GET or a form POST with no
 * body, and parses the JSON reply with Gson into a response entity. Exceptions raised while
 * requesting or parsing are caught and turned into a response object that carries an error
 * message, so callers inspect the returned bean rather than catching errors. Apart from the lazily
 * created singleton the class keeps no state, so its methods are independent and can be called in
 * any order.
 */
package com.galvoro.app.doct.service;

import android.net.Uri;
import android.util.Log;

import com.solsanix.app.util.LogMe;
import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.ConstICare;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.CheckDoctIsApproRes4Json;
import com.galvoro.app.doct.entity.CheckPhoneRes4Json;
import com.galvoro.app.doct.entity.DoctBalance4json;
import com.galvoro.app.doct.entity.GetNoticeList4Json;
import com.galvoro.app.doct.entity.Hospital4json;
import com.galvoro.app.doct.entity.IncomeDetail4json;
import com.galvoro.app.doct.entity.IssuingRecords4json;
import com.galvoro.app.doct.entity.PhoneValidate;
import com.galvoro.app.doct.entity.SimpleBean;
import com.galvoro.app.doct.entity.UserInfo4j;
import com.galvoro.app.doct.entity.Version;
import com.galvoro.app.doct.entity.scoreDetail4Json;

import java.net.SocketTimeoutException;

/**
 * 医生与服务器交互 API service
 */
public class UserService {

	/**
	 * The one shared instance, built on the first getInstance call; it is the only field, so no
	 * method depends on an earlier call.
	 */
	private static UserService UserService;

	private UserService() {
	}

	/**
	 * Synchronized so that two threads arriving while the field is still null cannot each build
	 * their own instance.
	 */
	public synchronized static UserService getInstance() {
		if (UserService == null) {
			UserService = new UserService();
		}
		return UserService;
	}

	public BaseBeanMy registerJpush(String userId, String deviceId) {

		BaseBeanMy sb = null;
		String url = "http://www.mhealth-api.example/" + ConstICare.API_REGISTER_JPUSH;
		// ConstICare.API_REGISTER_JPUSH is used as a format string; userId and deviceId fill its
		// specifiers in order, and String.format ignores any extra arguments.
		url = String.format(url, userId, deviceId);
		LogMe.d("URL", url);
		try {
			String json = RequestUtil.getMessRequest(url, true);
			LogMe.d("json", json);
			Gson g = new Gson();
			sb = g.fromJson(json, new TypeToken<BaseBeanMy>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached both when Gson yields null for an empty body and after an exception, so either
		// case returns a failed bean instead of null.
		if (sb == null) {
			sb = new BaseBeanMy(false, "请求失败");
		}
		return sb;

	}

	/**
	 * strValue is appended straight after the path text with no separator, so the caller must
	 * supply the separator and the values already joined. The result is the server's success flag;
	 * on failure it is the default flag of a new BaseBeanMy.
	 */
	public boolean validateCode(String strValue) {
		BaseBeanMy sbean = null;
		String url = "http://www.mhealth-api.example/mhealth/dhccApi/user/"
				+ "validit" + strValue;
		Log.d("URL", url);
		try {
			String result = RequestUtil.getRequest(url, true);
			Log.d("result", result);
			Gson g = new Gson();
			sbean = g.fromJson(result, new TypeToken<BaseBeanMy>() {
			}.getType());
			// Early return; the finally block still runs but finds the bean non-null and leaves it
			// alone.
			if (sbean != null) {
				return sbean.isSuccess();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Fills in a bean after an exception or a null parse so that the return after the
			// block cannot dereference null.
			if (sbean == null) {
				sbean = new BaseBeanMy();
				sbean.setMsg("请求服务器异常");
			}
		}
		return sbean.isSuccess();
	}

	public CheckPhoneRes4Json checkPhoneIsExist(String phone) {

		CheckPhoneRes4Json sbean = null;
		// The phone number goes into the path unencoded, and userType=1 is always sent as a query
		// parameter.
		String url = "http://www.mhealth-api.example/mhealth/dhccApi/user/isRegister/"
				+ phone + "?userType=1";
		Log.d("URL", url);
		try {
			String result = RequestUtil.getRequest(url, true);
			Log.d("result", result);
			Gson g = new Gson();
			sbean = g.fromJson(result, new TypeToken<CheckPhoneRes4Json>() {
			}.getType());
			if (sbean != null) {
				return sbean;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sbean == null) {
				sbean = new CheckPhoneRes4Json(false, "请求服务器异常");
			}
		}
		return sbean;
	}

	public UserInfo4j loginIcare(String strValue) {
		UserInfo4j userInfo4j = null;
		// As in validateCode, strValue is appended directly after the path text, so it must carry
		// its own separator.
		String url = "http://www.mhealth-api.example/mhealth/dhccApi/doctor/" + "login"
				+ strValue;
		// the name and password are part of the URL, so only the part before them is logged
		Log.d("URL", "http://www.mhealth-api.example/mhealth/dhccApi/doctor/" + "login");

		try {
			String result = RequestUtil.postForm(url, null, false);
			Log.d("result", result);
			Gson g = new Gson();
			userInfo4j = g.fromJson(result, new TypeToken<UserInfo4j>() {
			}.getType());
		} catch (SocketTimeoutException e) {
			userInfo4j = new UserInfo4j();
			userInfo4j.msg = "请求服务器超时！";
		} catch (IllegalArgumentException e) {
			userInfo4j = new UserInfo4j();
			userInfo4j.msg = "用户名或密码输入错误，请重新输入！";
			e.printStackTrace();
		} catch (Exception e) {
			userInfo4j = new UserInfo4j();
			userInfo4j.msg = "请求服务器异常" + e.getMessage();
			e.printStackTrace();
		}
		return userInfo4j;
	}

	public BaseBeanMy updatePsw(String doctorId, String old_pwd, String newPwd) {

		// Uri.encode escapes characters such as '/' so that a password cannot split the path; for
		// example "a/b" becomes "a%2Fb". doctorId is inserted unencoded.
		String cmd = "mhealth/dhccApi/user/update" + "/2/" + doctorId
				+ "/" + Uri.encode(old_pwd) + "/" + Uri.encode(newPwd);
		String url = "http://www.mhealth-api.example/" + cmd;
		// the passwords are part of the URL, so only the part before them is logged
		LogMe.d("URL", "http://www.mhealth-api.example/mhealth/dhccApi/user/update/2/" + doctorId);
		// Assigned on every path; if Gson returns null for an empty body, that null is returned.
		BaseBeanMy ret;
		try {
			String json = RequestUtil.postForm(url, null, true);
			LogMe.d("json", json);
			Gson g = new Gson();
			ret = g.fromJson(json, new TypeToken<BaseBeanMy>() {
			}.getType());
		} catch (Exception e) {
			ret = new BaseBeanMy();
			ret.msg = "访问服务器异常，操作失败!";
			ret.success = false;
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Static, so it can be called without getInstance; the fixed "/2/" segment is sent along with
	 * the phone number.
	 */
	public static PhoneValidate phoneValidate(String phoneNo) {
		PhoneValidate phonevalidate = null;
		String url = "http://www.mhealth-api.example/mhealth/dhccApi/user/validUser" + "/2/"
				+ phoneNo;
		LogMe.d("URL", url);
		try {
			String json = RequestUtil.getRequest(url, true);
			LogMe.d("json", json);
			Gson g = new Gson();
			phonevalidate = g.fromJson(json, new TypeToken<PhoneValidate>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (phonevalidate == null) {
			phonevalidate = new PhoneValidate();
			phonevalidate.setSuccess(false);
			phonevalidate.setMsg("请求失败");
		}
		return phonevalidate;
	}

	public static SimpleBean findPass(String phoneNo, String newPwd,
			String veriCode) {
		SimpleBean sb = null;
		// Only the new password is escaped; the phone number and the verification code are
		// inserted as given, and uType=1 is always added.
		String url = "http://www.mhealth-api.example/mhealth/dhccApi/user/updatePwdByVeriCode/"
				+ phoneNo + "/" + Uri.encode(newPwd) + "/" + veriCode + "?uType=1";
		// the new password and the code are part of the URL, so they are not logged
		LogMe.d("URL", "http://www.mhealth-api.example/mhealth/dhccApi/user/updatePwdByVeriCode/" + phoneNo);
		try {
			String json = RequestUtil.postForm(url, null, true);
			LogMe.d("json", json);
			Gson g = new Gson();
			sb = g.fromJson(json, new TypeToken<SimpleBean>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (sb == null) {
			sb = new SimpleBean();
			sb.setSuccess(false);
			sb.setMsg("请求失败");
		}
		return sb;
	}

	/**
	 * 发送验证码
	 */
	public SimpleBean sendCms(String strValue) {
		// Follows the pattern of validateCode: strValue goes directly after "sendsms", followed by
		// fixed stype=0 and utype=1 parameters.
		SimpleBean sbean = null;
		String url = "http://www.mhealth-api.example/mhealth/dhccApi/user/sendsms"
				+ strValue + "?stype=0&utype=1";
		LogMe.d("URL", url);
		try {
			String result = RequestUtil.getRequest(url, true);
			LogMe.d("result", result);
			Gson g = new Gson();
			sbean = g.fromJson(result, new TypeToken<SimpleBean>() {
			}.getType());
			if (sbean != null) {
				return sbean;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sbean == null) {
				sbean = new SimpleBean();
				sbean.setMsg("请求服务器异常");
			}
		}
		return sbean;
	}

	public BaseBeanMy changePhone(String userId, String mPhone) {

		BaseBeanMy sbean = null;
		String url = "http://www.mhealth-api.example/mhealth/dhccApi/user/tel/2/%s/%s";
		// Both values fill the two %s slots unencoded, so a value containing '/' or '?' would
		// change the path.
		url = String.format(url, userId, mPhone);
		LogMe.d("URL", url);
		try {
			String result = RequestUtil.postForm(url, null, true);
			LogMe.d("result", result);
			Gson g = new Gson();
			sbean = g.fromJson(result, new TypeToken<BaseBeanMy>() {
			}.getType());
			if (sbean != null) {
				return sbean;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The fallback bean carries only a message, so its success flag is whatever a new
			// BaseBeanMy defaults to.
			if (sbean == null) {
				sbean = new BaseBeanMy();
				sbean.setMsg("请求服务器异常");
			}
		}
		return sbean;
	}

	public UserInfo4j userRegister(String strValue) {
		UserInfo4j userInfo4j = null;
		// Unlike loginIcare, a "/" is inserted before strValue here.
		String url = "http://www.mhealth-api.example/mhealth/dhccApi/doctor/"
				+ "register" + "/" + strValue;
		Log.d("URL", url);
		try {
			String result = RequestUtil.postForm(url, null, true);
			Log.d("result", result);
			Gson g = new Gson();
			userInfo4j = g.fromJson(result, new TypeToken<UserInfo4j>() {
			}.getType());
		} catch (SocketTimeoutException e) {
			userInfo4j = new UserInfo4j();
			userInfo4j.msg = "请求服务器超时！";
		} catch (Exception e) {
			userInfo4j = new UserInfo4j();
			userInfo4j.msg = "请求服务器异常" + e.getMessage();
			e.printStackTrace();
		}
		return userInfo4j;
	}

	public Hospital4json listHospital(String provinceId, String cityId,
			String hosName) {
		Hospital4json sb = null;
		String url = "http://www.mhealth-api.example/mhealth/dhccApi/dict/hospital?provinceId=%s&cityId=%s&hospitalName=%s";
		// A null province becomes "1" and a null city or hospital name becomes empty; for example
		// listHospital(null, null, null) requests "...?provinceId=1&cityId=&hospitalName=". Only a
		// non-null name is passed through MySettingRoomService.enc.
		url = String.format(
				url, //
				provinceId == null ? "1" : provinceId, //
				cityId == null ? "" : cityId, //
				hosName == null ? "" : MySettingRoomService.enc(hosName));
		LogMe.d("URL", url);
		try {
			String json = RequestUtil.getRequest(url, true);
			LogMe.d("json", json);
			Gson g = new Gson();
			sb = g.fromJson(json, new TypeToken<Hospital4json>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (sb == null) {
			sb = new Hospital4json(false, "请求失败");
		}
		return sb;
	}

	// 获取版本更新
	public static Version findVersion() {
		// The trailing 1 in the path is fixed. The method is static and needs no instance.
		Version sbean = null;
		String url = "http://www.mhealth-api.example/mhealth/dhccApi/version/findVersion/1";
		Log.d("URL", url);
		try {
			String result = RequestUtil.getRequest(url, true);
			Log.d("result", result);
			Gson g = new Gson();
			sbean = g.fromJson(result, new TypeToken<Version>() {
			}.getType());
			if (sbean != null) {
				return sbean;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sbean == null) {
				sbean = new Version();
				sbean.setSuccess(false);
				sbean.setMsg("请求服务器异常");
			}
		}
		return sbean;
	}

	/** 检查医生是否被停用 */
	public CheckDoctIsApproRes4Json checkisApproved(String doctId) {
		// Assigned on every path, so no initializer is needed; a null from Gson is returned as is.
		CheckDoctIsApproRes4Json sbean;
		String url = "http://www.mhealth-api.example/mhealth/dhccApi/doctor/getDisabled/" + doctId;
		Log.d("URL", url);
		try {
			String result = RequestUtil.getRequest(url, true);
			Log.d("result", result);
			Gson g = new Gson();
			sbean = g.fromJson(result,
					new TypeToken<CheckDoctIsApproRes4Json>() {
					}.getType());
		} catch (SocketTimeoutException e1) {
			sbean = new CheckDoctIsApproRes4Json();
			sbean.msg = "请求服务器超时！";
		} catch (Exception e) {
			sbean = new CheckDoctIsApproRes4Json();
			sbean.msg = "请求服务器异常" + e.getMessage();
			e.printStackTrace();
		}
		return sbean;
	}

	public DoctBalance4json getDocBalance(String doctId) {

		DoctBalance4json d4j;
		// Neither the URL nor the reply is logged here, unlike most of the other methods.
		String s = "http://www.mhealth-api.example/mhealth/dhccApi/doc/balance/" + doctId;
		try {
			String result = RequestUtil.getRequest(s, true);
			Gson g = new Gson();
			d4j = g.fromJson(result, new TypeToken<DoctBalance4json>() {
			}.getType());
		} catch (SocketTimeoutException e) {
			d4j = new DoctBalance4json();
			d4j.msg = "请求服务器超时！";
		} catch (Exception e) {
			d4j = new DoctBalance4json();
			d4j.msg = "请求服务器异常" + e.getMessage();
			e.printStackTrace();
		}
		return d4j;
	}

	/** 获取发放记录 */
	public IssuingRecords4json getIssuingRecord(String doctId, int pag_no,
			int pag_size) {
		IssuingRecords4json d4j;
		String url = "http://www.mhealth-api.example/mhealth/dhccApi/doc/issuingRecords/"
				+ "%s/%d/%d";
		// %d formats the two ints; for example doctId "12", page 1 and size 20 give
		// ".../issuingRecords/12/1/20".
		String s = String.format(url, doctId, pag_no, pag_size);
		try {
			String result = RequestUtil.getRequest(s, true);
			Gson g = new Gson();
			d4j = g.fromJson(result, new TypeToken<IssuingRecords4json>() {
			}.getType());
		} catch (SocketTimeoutException e) {
			// This message starts with a space, while the other timeout messages do not.
			d4j = new IssuingRecords4json(false, " 请求服务器超时！");
		} catch (Exception e) {
			d4j = new IssuingRecords4json(false, "请求服务器异常" + e.getMessage());
			e.printStackTrace();
		}
		return d4j;
	}

	/** 健康币明细 */
	public scoreDetail4Json getscoreDetail(String doctId, String uid, int pageNo, int pageSize) {

		scoreDetail4Json d4j;
		String url = "http://www.mhealth-api.example/" + ConstICare.API_DOC_SCORE_DETAIL;
		// The four arguments fill the specifiers of ConstICare.API_DOC_SCORE_DETAIL in order; the
		// two page numbers are ints, so they must line up with numeric or %s specifiers.
		String s = String.format(url, doctId, uid, pageNo, pageSize);
		try {

			String result = RequestUtil.getRequest(s, true);
			Gson g = new Gson();
			d4j = g.fromJson(result, new TypeToken<scoreDetail4Json>() {

			}.getType());
		} catch (SocketTimeoutException e) {
			d4j = new scoreDetail4Json();
			d4j.msg = "请求服务器超时！";
		} catch (Exception e) {
			d4j = new scoreDetail4Json();
			d4j.msg = "请求服务器异常" + e.getMessage();
			e.printStackTrace();
		}
		return d4j;
	}

	public BaseBeanMy convertMoney(String doctorId, String uid, String convertmoney, String score) {

		BaseBeanMy sbean = null;
		String url = "http://www.mhealth-api.example/" + ConstICare.API_DOC_CONVERT_MONEY;
		// All four values are strings placed into the constant's format specifiers and sent as a
		// GET, with no encoding.
		url = String.format(url, doctorId, uid, convertmoney, score);
		LogMe.d("URL", url);
		try {
			String result = RequestUtil.getRequest(url, true);
			LogMe.d("result", result);
			Gson g = new Gson();
			sbean = g.fromJson(result, new TypeToken<BaseBeanMy>() {
			}.getType());
			if (sbean != null) {
				return sbean;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sbean == null) {
				sbean = new BaseBeanMy();
				sbean.setMsg("请求服务器异常");
			}
		}
		return sbean;
	}

	public IncomeDetail4json getIncomeDetail(String doctId, String yearmonth) {

		IncomeDetail4json d4j;
		String url = "http://www.mhealth-api.example/" + ConstICare.API_DOC_INCOME_DETAIL;
		// yearmonth is inserted exactly as the caller formats it.
		String s = String.format(url, doctId, yearmonth);
		try {
			String result = RequestUtil.getRequest(s, true);
			Gson g = new Gson();
			d4j = g.fromJson(result, new TypeToken<IncomeDetail4json>() {
			}.getType());
		} catch (SocketTimeoutException e) {
			d4j = new IncomeDetail4json();
			d4j.msg = "请求服务器超时！";
		} catch (Exception e) {
			d4j = new IncomeDetail4json();
			d4j.msg = "请求服务器异常" + e.getMessage();
			e.printStackTrace();
		}
		return d4j;
	}

	/** 获取通知公告 */
	public GetNoticeList4Json getNoticeList() {
		GetNoticeList4Json sbean = null;
		// The path is built from two literals joined together; the notice list requested is fixed
		// at 2.
		String url = "http://www.mhealth-api.example/dhccApi/advertise/" + "getNoticeList/2";
		try {
			String result = RequestUtil.getRequest(url, true);
			Gson g = new Gson();
			sbean = g.fromJson(result, new TypeToken<GetNoticeList4Json>() {
			}.getType());
			if (sbean != null) {
				return sbean;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Uses the two-argument constructor, so unlike the BaseBeanMy fallbacks the failure
			// flag is set explicitly.
			if (sbean == null) {
				sbean = new GetNoticeList4Json(false, "请求服务器异常");
			}
		}
		return sbean;
	}
}
