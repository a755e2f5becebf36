/*
 * Settings hub screen titled 我的诊室设置, with three rows in page_sevice_manage. Each row opens its own
 * settings screen (disease, work time or provided services) through a plain intent with no extras,
 * and nothing is returned to this screen.
 */
package com.galvoro.app.doct.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.view.my.MyPrivadeServicesActivity;
import com.galvoro.app.doct.view.settings.DiseaseSettingActivity;

/**
 * 我的诊室设置页面
 * 
 */
public class ConsultantRoomSettingActivity extends LoginIcareFilterActivity {
	
	/**
	 * Each row is kept as a field only so its click handler can be attached in onCreate.
	 */
	private LinearLayout ll_my_good_disease;
	private LinearLayout ll_my_work_time;
	private LinearLayout ll_my_provide_service;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.page_sevice_manage);
		this.setTitle("我的诊室设置");
		
		ll_my_good_disease = (LinearLayout)findViewById(R.id.ll_my_good_disease);
		ll_my_good_disease.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The target starts on top of this screen, so finishing it returns the user here.
				Intent intent = new Intent(ConsultantRoomSettingActivity.this, DiseaseSettingActivity.class);
				startActivity(intent);
			}
		});
		
		ll_my_work_time = (LinearLayout)findViewById(R.id.ll_my_work_time);
		ll_my_work_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ConsultantRoomSettingActivity.this, MyWorkTimeActivity.class);
				startActivity(intent);
			}
		});
		
		ll_my_provide_service = (LinearLayout)findViewById(R.id.ll_my_provide_service);
		ll_my_provide_service.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ConsultantRoomSettingActivity.this, MyPrivadeServicesActivity.class);
				startActivity(intent);
			}
		});
	}

}
