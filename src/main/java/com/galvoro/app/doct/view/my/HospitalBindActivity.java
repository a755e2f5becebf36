/*
 * Lets the user enter a username and password for a hospital rounds account and stores them
 * through SettingManager once a hospital has been chosen. onCreate reads the saved hospital id
 * from PrefManager and opens HospitalListActivity when it is blank. onResume then refreshes the
 * hospital label and, if the remember flag is set, prefills both fields from SettingManager. Bind
 * checks the hospital, username and password in that order, then saves the trimmed values with the
 * remember flag set. Cancel clears all three settings and closes the screen.
 */
package com.galvoro.app.doct.view.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanix.app.util.Validator;
import com.obvetec.app.rounds.service.SettingManager;
import com.obvetec.app.rounds.view.HospitalListActivity;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.service.PrefManager;

/**
 * 绑定医生查房账号到 健康乐
 * 
 */
public class HospitalBindActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_to_icare);
		// The returned name is discarded; initView reads it again for the label.
		PrefManager.getHospitalNameDefault(this);
		this.setTitle("绑定医生查房账号到健康乐");
		String hosId = PrefManager.getHospitalIdDefault(HospitalBindActivity.this);
		// Views must exist before onResume runs, because onResume writes to tv_hospital and both
		// input fields.
		initView();
		if (Validator.isBlank(hosId)) {
			Intent i = new Intent(this, HospitalListActivity.class);
			startActivity(i);
		}
	}

	private TextView tv_hospital;
	private EditText et_phone;
	private EditText et_pwd;
	private Button btn_bind;
	private Button btn_cancel;

	private void initView() {
		tv_hospital = (TextView) findViewById(R.id.tv_hospital);
		tv_hospital.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the hospital picker; onResume rereads the saved hospital from PrefManager
				// when this screen comes back.
				toHospitalActivityWithoutFinish("");
			}
		});
		String hosName = PrefManager.getHospitalNameDefault(this);
		if (!Validator.isBlank(hosName)) {
			tv_hospital.setText(hosName);
		}
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		// Masks the password and caps it at 20 characters.
		et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		InputFilter[] filters0 = { new InputFilter.LengthFilter(20) };
		et_pwd.setFilters(filters0);
		et_pwd.requestFocus();
		btn_bind = (Button) findViewById(R.id.btn_bind);
		btn_bind.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		String hosName = PrefManager.getHospitalNameDefault(this);
		String hosId = PrefManager.getHospitalIdDefault(this);
		// The label text and its tag change only when a hospital id is saved; a blank id leaves
		// the existing label as it is.
		if (!Validator.isBlank(hosId)) {
			tv_hospital.setText(hosName);
			tv_hospital.setTag(hosId);
		}
		// 判断是是记住密码
		boolean has = SettingManager.isRememberUser4Hos(this);
		// Prefill happens on every resume, so returning from the hospital list restores the saved
		// credentials over any edits.
		if (has) {
			// 获取用户名
			String userName = SettingManager.getUsername4Hos(this);
			// 获取密码
			String psw = SettingManager.getPassword4Hos(this);
			// 设置输入用户名
			et_phone.setText(userName);
			// 设置输入密码
			et_pwd.setText(psw);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the two buttons; any other view does nothing.
		if (v == btn_bind) {
			// 绑定
			bindToIcare();
		} else if (v == btn_cancel) {
			// 返回并解绑
			clearHosData();
			finish();
		}
	}

	/**
	 * 清除保存的医院账号信息
	 */
	private void clearHosData() {
		// With the flag cleared, the next onResume skips the prefill.
		SettingManager.setRememberPsw4Hos(this, false);
		SettingManager.setPassword4Hos(this, "");
		SettingManager.setUsername4Hos(this, "");
	}

	private void bindToIcare() {
		// The first failing check shows a toast and stops; a missing hospital also opens the
		// hospital list.
		String hosId = PrefManager.getHospitalIdDefault(this);
		if (Validator.isBlank(hosId)) {
			Toast.makeText(HospitalBindActivity.this, "请选择对应的医院！", Toast.LENGTH_LONG).show();
			toHospitalActivity(null);
		} else {
			// 用户名
			String phone = et_phone.getText().toString();
			if (Validator.isBlank(phone)) {
				Toast.makeText(HospitalBindActivity.this, "用户名不能为空！", Toast.LENGTH_LONG).show();
			} else {
				// 登录密码
				String psw = et_pwd.getText().toString();
				if (Validator.isBlank(psw)) {
					Toast.makeText(HospitalBindActivity.this, "密码不能为空！", Toast.LENGTH_LONG).show();
				} else {

					// Stored values are trimmed, so " abc " is saved as "abc".
					SettingManager.setUsername4Hos(this, et_phone.getText().toString().trim());
					SettingManager.setPassword4Hos(this, et_pwd.getText().toString().trim());
					SettingManager.setRememberPsw4Hos(this, true);

					showToast("绑定成功！");
				}
			}
		}
	}

}
