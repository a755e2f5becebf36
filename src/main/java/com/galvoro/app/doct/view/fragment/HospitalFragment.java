/*
 * Shows the hospital home page: it reads the current hospital login and user from the application,
 * inflates the layout, and wires tap targets that each open an activity. refrushBottom runs on
 * every resume and after logout. It re-reads the hospital login from the application and switches
 * which of three panels is shown. The login link opens LoginHospitalActivity, passing a class name
 * as the "target" extra together with the host activity's own extras.
 */
package com.galvoro.app.doct.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetec.app.rounds.view.LoginHospitalActivity;
import com.obvetec.app.rounds.view.MyRoomActivity;
import com.obvetec.app.rounds.view.fregment.FragmentAntActivity;
import com.obvetec.app.rounds.view.fregment.FragmentConsultActivity;
import com.obvetec.app.rounds.view.fregment.FragmentPatActivity;
import com.obvetec.app.rounds.view.fregment.PageFragReportDataActivity;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.MyApplication;
import com.galvoro.app.doct.entity.LoginInfo;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.view.query.CheckDicPagerActivity;
import com.galvoro.app.doct.view.query.DrugDicPagerActivity;
import com.galvoro.app.doct.view.query.SearchByText;

public class HospitalFragment extends CommonFragment{

	/**
	 * Set in onAttach, which the fragment lifecycle runs before onCreateView, where it is first
	 * dereferenced.
	 */
	private Activity ctx;
	private View mView;
	private  MyApplication app ;

	 LinearLayout ll_cannot_log;
	 LinearLayout ll_logout;
	 LinearLayout ll_login;
	 TextView tv_doct_name;
	 TextView tv_logout;
	 TextView tv_hosp_name ;
	 TextView tv_login;
	 
	 /**
	  * Snapshot of the hospital login, refreshed only by refrushBottom; the login click handler
	  * tests this field, so it sees the value from the last refresh.
	  */
	 LoginInfo loginInfo = null;
	 /**
	  * Read once in onCreateView and never refreshed afterwards, so the hospital name and fallback
	  * doctor name come from the user present when the view was built.
	  */
	 UserInfo userInfo =null ;

	@Override
	public void onAttach(Activity activity) {
		ctx = activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // The cast requires the application class to be MyApplication; any other type throws
		 // ClassCastException here.
		 app =(MyApplication) ctx.getApplication();
		 loginInfo =app.getCurrUserHospital();
		 userInfo =app.getCurrUserICare();
		 
		 mView = inflater.inflate(R.layout.page_hospital, null);
		 ll_cannot_log=(LinearLayout)mView.findViewById(R.id.ll_cannot_log);
		 ll_logout=(LinearLayout)mView.findViewById(R.id.ll_logout);
		 ll_login=(LinearLayout)mView.findViewById(R.id.ll_login);
		 tv_doct_name=(TextView)mView.findViewById(R.id.tv_doct_name);
		 tv_logout=(TextView)mView.findViewById(R.id.tv_logout);
		 tv_hosp_name=(TextView)mView.findViewById(R.id.tv_hosp_name);
		 tv_login=(TextView)mView.findViewById(R.id.tv_login);
		 
		 tv_logout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//退出医院登录，清空登录信息
				app.setLoginInfo(null);
				// Redraws the panels at once; refrushBottom re-reads the hospital login from the
				// application rather than trusting the cached field.
				refrushBottom();
			}

		});
		 // Only a null cached login starts the login flow; when logged in, tapping does nothing.
		 tv_login.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					//如果还没登录，就去登录，否则什么都不做
					if (loginInfo == null){
						//登录成功，转向我的患者
						toLoginHospitalActivity("com.obvetec.app.rounds.view.fregment.FragmentPatActivity");
					}
				}
			});
		 
		 // These entry tiles open their activities directly, with no check of the hospital login
		 // state.
		 mView.findViewById(R.id.ll_mypat).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i =new Intent(ctx,FragmentPatActivity.class);
				startActivity(i);
				
			}
			 
		 });
		 
		 mView.findViewById(R.id.ll_mydpt).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent i =new Intent(ctx,MyRoomActivity.class);
					startActivity(i);
				}
			 
		 });
		 
		 mView.findViewById(R.id.ll_pagefrag).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					
					Intent i =new Intent(ctx,PageFragReportDataActivity.class);
					startActivity(i);

				}
			 
		 });
		 
		 mView.findViewById(R.id.ll_healthcharge).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					
					Intent i =new Intent(ctx,FragmentConsultActivity.class);
					startActivity(i);

				}
			 
		 });
		 
		 mView.findViewById(R.id.ll_antmanage).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					
					Intent i =new Intent(ctx,FragmentAntActivity.class);
					startActivity(i);

				}
			 
		 });
		 //药品字典click事件
		 mView.findViewById(R.id.ll_1).setOnClickListener(new OnClickListener(){
			 
			 @Override
			 public void onClick(View v){
				 
				 Intent i = new Intent(ctx, DrugDicPagerActivity.class);
				 startActivity(i);
			 }
		 });
		 
		 mView.findViewById(R.id.ll_2).setOnClickListener(new OnClickListener(){
			 
			 @Override
			 public void onClick(View v){
				 
				 Intent i = new Intent(ctx, CheckDicPagerActivity.class);
				 startActivity(i);
			 }
			 
		 });
		 
		 //全局搜索点击事件
		 mView.findViewById(R.id.viewPager).setOnClickListener(new OnClickListener(){
			 
			 @Override
			 public void onClick(View v){				 
				 Intent i = new Intent(ctx, SearchByText.class);
				 startActivity(i);
			 }
			 
		 });
		 
		return mView;
	}
	/**
	 * Hospital name comes from userInfo, or a fixed fallback text when it is null. Doctor name
	 * prefers loginInfo.userName, then userInfo.name, then empty: userName "" with userInfo null
	 * gives "". ll_cannot_log is set to GONE in both branches.
	 */
	private void refrushBottom(){
		if (userInfo !=null)
			 tv_hosp_name.setText(userInfo.hospitalName);
		 else
			 tv_hosp_name.setText("未知医院");
		 
		// Re-reading here means a login or logout finished in another activity shows up when this
		// fragment resumes.
		loginInfo = app.getCurrUserHospital();
		 if (loginInfo!=null){
			
			 if (loginInfo.userName ==null || "".equals(loginInfo.userName))
				 tv_doct_name.setText(userInfo != null ? userInfo.name : "");
			 else
				 tv_doct_name.setText(loginInfo.userName);
			 
			 ll_logout.setVisibility(View.GONE);
			 ll_cannot_log.setVisibility(View.GONE);
			 ll_login.setVisibility(View.VISIBLE);
		 }
		 else {
			
			 ll_logout.setVisibility(View.VISIBLE);
			 ll_cannot_log.setVisibility(View.GONE);
			 ll_login.setVisibility(View.GONE);
		 }
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		
		super.setUserVisibleHint(isVisibleToUser);
		
		
	}
	@Override
	public void onResume() {
		// Runs on every resume, including the return from LoginHospitalActivity, so the panels
		// match the current login.
		refrushBottom();
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	
	//跳转到医院登录界面，登录后转向callbackActivity
	public void toLoginHospitalActivity(String callbackActivity) {

		// putExtras runs after putExtra, so a "target" key in the host activity's extras
		// overwrites the one set here.
		Intent i = new Intent(ctx,LoginHospitalActivity.class);
		i.putExtra("target", callbackActivity);
		// getExtras returns null when the host intent carries no extras, hence the check.
		Bundle params = ctx.getIntent().getExtras();
		if (params != null) {
			i.putExtras(params);
		}
		startActivity(i);
	}
}
