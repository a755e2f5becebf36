/*
 * Lets the user choose between the intranet and internet server and edit an address for each.
 * onCreate fills both fields from stored preferences and ticks the radio button that
 * SettingManager reports. The right title button writes the mode and both fields back, passes
 * SettingManager.getServerUrl() to the optional callback, and closes the dialog.
 */
package com.obvetec.app.rounds.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solsanix.app.MyCallback;
import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.service.SettingManager;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.base.BaseDialog;
import com.galvoro.app.doct.service.PrefManager;
import com.galvoro.app.doct.service.PrefManagerICare;

public class SettingsDlg extends BaseDialog {

	private BaseActivity context;
	private PatientInfo mPatientInfo;
	private EditText tv_ip_4_intranet, tv_ip_4_internet;
	private RadioGroup radioGroup;
	private RadioButton radioIntranet, radioInternet;
	private MyCallback callback;

	public SettingsDlg(BaseActivity fragmentActivity, MyCallback callback) {
		super(fragmentActivity);

		this.context = fragmentActivity;
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_settings);

		super.initTitle(0, "系统设置", 0);

		tv_ip_4_intranet = (EditText) this.findViewById(R.id.et_ip_4_intranet);

		// The initial text comes from PrefManager under the keys "url4Intranet" and "Ip4Internet",
		// while saving goes through PrefManagerICare.
		String text = PrefManager.getFromPref(context, "url4Intranet");
		tv_ip_4_intranet.setText(text);

		tv_ip_4_internet = (EditText) this.findViewById(R.id.et_ip_4_internet);

		String ip2 = PrefManager.getFromPref(context, "Ip4Internet");
		tv_ip_4_internet.setText(ip2);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		radioIntranet = (RadioButton)findViewById(R.id.radio_intranet);
		radioIntranet.setOnClickListener(ls);

		radioInternet = (RadioButton)findViewById(R.id.radio_internet);
		radioInternet.setOnClickListener(ls);

		// Exactly one button is ticked at start, so the group begins with a checked id.
		if(SettingManager.isIntranet(context))
		{
			radioIntranet.setChecked(true);
		}
		else
		{
			radioInternet.setChecked(true);
		}
	}

	/**
	 * Shared by both radio buttons; it marks the clicked one as checked.
	 */
	View.OnClickListener ls =new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			RadioButton rb = (RadioButton)v;
			rb.setChecked(true);
		}
	};

	@Override
	protected void onRightBtnClicked() {
		// Any checked id other than the intranet button, including none (-1), saves internet mode.
		if(radioGroup.getCheckedRadioButtonId() == R.id.radio_intranet)
		{
			SettingManager.setIsIntranet(context, true);
		}
		else
		{
			SettingManager.setIsIntranet(context, false);
		}

		PrefManagerICare.saveUrl4Inter(context, tv_ip_4_internet.getText().toString());
		PrefManagerICare.saveUrl4Intra(context, tv_ip_4_intranet.getText().toString());

		// The callback is optional, and the URL it receives is read only after the mode and both
		// addresses have been saved.
		if(callback != null)
		{
			callback.onCallback(SettingManager.getServerUrl());
		}
		
		this.dismiss();
	}
}
