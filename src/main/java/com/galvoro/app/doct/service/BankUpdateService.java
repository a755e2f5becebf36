/*
 * Manages a doctor's bank accounts: it lists the doctor's accounts, deletes one, marks one as
 * default, lists the available banks, and adds or updates an account. Each method puts its ids
 * into a URL, sends it through RequestUtil and parses the body with Gson. A null parse result
 * becomes a bean built with false and a server-error message. An exception becomes one with a
 * different request-failed message, so msg tells the two cases apart.
 */
package com.galvoro.app.doct.service;

import android.util.Log;

import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.doct.entity.BankUpdateRes4Json;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.QueryBankListRes4Json;

public class BankUpdateService {

	private BankUpdateService() {
		
	}

	private static BankUpdateService bankService;

	/**
	 * Lazily creates one shared instance under the class lock. The service keeps no per-call
	 * state.
	 */
	public static synchronized BankUpdateService getInstance() {

		if (bankService == null)
			bankService = new BankUpdateService();

		return bankService;
	}
	
	public BankUpdateRes4Json getBankListByDoctId(String doctorId){
		BankUpdateRes4Json dsr = null;
		String s = "http://www.health-portal.example/mhealth/dhccApi/doctor/account/"+ doctorId;
		
		try {
			
			String result = RequestUtil.getRequest(s, false);
			
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<BankUpdateRes4Json>() {
			}.getType());
			
			if (dsr == null) {
				dsr = new BankUpdateRes4Json(false,"请求服务器异常！");
			}

		} catch (Exception e) {
			dsr = new BankUpdateRes4Json(false,"请求失败！");
			e.printStackTrace();
		}

		
		return dsr;
	}
	
	/**
	 * Both ids go into the path and the form is null, so all data travels in the URL. The raw
	 * response is logged before it is parsed.
	 */
	public BaseBeanMy deleteBankByDoctId(String doctorId,String bankId){
		BaseBeanMy dsr = null;
		String s = "http://www.health-portal.example/mhealth/dhccApi/doctor/deleteAccount/"+ doctorId+"/"+bankId;
		
		try {
			
			String result = RequestUtil.postForm(s, null, false);
			Log.d("url", result);
			
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<BaseBeanMy>() {
			}.getType());
			
			if (dsr == null) {
				dsr = new BaseBeanMy(false,"请求服务器异常！");
			}

		} catch (Exception e) {
			dsr = new BaseBeanMy(false,"请求失败！");
			e.printStackTrace();
		}
		return dsr;
	}

	
	public BaseBeanMy setDefaultBank(String doctorId,String bankId){
		BaseBeanMy dsr = null;
		
		String s = "http://www.health-portal.example/mhealth/dhccApi/doctor/defaultAccount/"+ doctorId+"/"+bankId;
		
		try {
			
			String result = RequestUtil.postForm(s, null, false);
			Log.d("url", result);
			
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<BaseBeanMy>() {
			}.getType());
			
			if (dsr == null) {
				dsr = new BaseBeanMy(false,"请求服务器异常！");
			}

		} catch (Exception e) {
			dsr = new BaseBeanMy(false,"请求失败！");
			e.printStackTrace();
		}
		return dsr;
	}
	
	public QueryBankListRes4Json listBankManage(){
		
		QueryBankListRes4Json dsr = null;
		String s = "http://www.health-portal.example/mhealth/dhccApi/doctor/banks";
		
		try {
			
			String result = RequestUtil.getRequest(s, false);
			Log.d("url", result);
			
			Gson g = new Gson();
			
			
			dsr = g.fromJson(result, new TypeToken<QueryBankListRes4Json>() {
			}.getType());
			

			if (dsr == null) {
				dsr = new QueryBankListRes4Json(false,"请求服务器异常！");
			}

		} catch (Exception e) {
			dsr = new QueryBankListRes4Json(false,"请求失败！");
			e.printStackTrace();
		}

		return dsr;
	}
	/**
	 * id（双方银行ID），
	 * doctorId（医生ID）
	 * bankCardNo（银行卡号）, 
	 * accountName（银行开户名）, 
	 * accountSubName（银行开户支行）, 
	 * bank（银行）,
	 * idCard（身份证号）, 
	 * defaultFlag（是否默认）
	 */
	public BankUpdateRes4Json addNewBank(String doctorId, String id, String bankCardNo, String accountName,
			String accountSubName, String bank, String idCard, String defaultFlag) {
		String result = null;
		BankUpdateRes4Json dsr = null;
		
		String url = "http://www.health-portal.example/mhealth/dhccApi/doctor/updateAccount/%s?id=%s&bankCardNo=%s&accountName=%s&accountSubName=%s&bank=%s&idCard=%s&defaultFlag=%s";
		// Fills the eight %s slots in order. doctorId enters the path as is, while each of the
		// seven query values first passes through MySettingRoomService.enc. The POST form is null,
		// so the query string carries every field.
		url = String.format(url, doctorId,MySettingRoomService.enc(id),MySettingRoomService.enc(bankCardNo),
				MySettingRoomService.enc(accountName),MySettingRoomService.enc(accountSubName),
				MySettingRoomService.enc(bank),MySettingRoomService.enc(idCard),MySettingRoomService.enc(defaultFlag));
		
		try {
			
			result = RequestUtil.postForm(url, null, false);
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<BankUpdateRes4Json>() {
			}.getType());
			
			if (dsr == null) {
				dsr = new BankUpdateRes4Json(false,"请求服务器异常！");
			}

		} catch (Exception e) {
			dsr = new BankUpdateRes4Json(false,"请求失败！");
			e.printStackTrace();
		}

		return dsr;
	}
	
}
