/*
 * Collects a phone number as the first step of recovering a password. As soon as 11 or more
 * characters are typed, a background request checks whether the number is registered. The field is
 * cleared if the number is unknown or the check fails. The button sends a verification SMS for an
 * exactly 11-character number and, on success, opens FindPassActivity with the number and closes
 * this screen. mPhone is the trimmed number that both paths set before their requests read it.
 */
package com.galvoro.app.doct.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.entity.CheckPhoneRes4Json;
import com.galvoro.app.doct.entity.PhoneValidate;
import com.galvoro.app.doct.service.UserService;
import com.galvoro.app.doct.util.NetUtil;

/**
 * 验证手机号
 */
public class PhoneValidateActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_validate_sendsms;
	private EditText et_validate_phone;

	private String mPhone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("验证手机号");
		setContentView(R.layout.phonevalidate_activity);
		initView();
	}

	private void initView() {
		btn_validate_sendsms = (Button) findViewById(R.id.btn_validate_sendsms);
		et_validate_phone = (EditText) findViewById(R.id.et_validate_phone);
		et_validate_phone.addTextChangedListener(new TextWatcher() {
			// Holds the latest text from onTextChanged, which afterTextChanged then measures.
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			//当输入满11位的时候判断手机号是否存在
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit that leaves 11 or more characters triggers another check, provided
				// the network is available.
				if (temp.length() >= 11) {
					if (!NetUtil.isNetWork(PhoneValidateActivity.this)) {
						DialogUtil.showMyToast(PhoneValidateActivity.this);
					} else {
						checkPhoneIsExist();
					}
				}
			}
		});
		btn_validate_sendsms.setOnClickListener(this);
	}

	/**
	 * 校验手机是否注册
	 */
	private void checkPhoneIsExist() {
		// The trimmed text is kept in mPhone; an empty result skips the request.
		mPhone = et_validate_phone.getText() == null ? "" : (et_validate_phone.getText() + "").trim();
		if (!mPhone.equals("")) {
			new Thread() {
				CheckPhoneRes4Json r4j;

				@Override
				public void run() {
					r4j = UserService.getInstance().checkPhoneIsExist(mPhone);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (r4j.success) {
								// A true data value is treated as "not registered": a message is
								// shown and the field is emptied.
								if (r4j.data) {
									Toast.makeText(PhoneValidateActivity.this, "该手机号未被注册，请确认手机号", Toast.LENGTH_LONG).show();
									// Clearing the field fires the watcher again with length 0,
									// which sends no new check.
									et_validate_phone.setText("");
								}
							}else {
								Toast.makeText(PhoneValidateActivity.this, "验证手机号出错，请重新输入手机号", Toast.LENGTH_LONG).show();
								et_validate_phone.setText("");
							}

						}
					});
				}
			}.start();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_validate_sendsms) {
			mPhone = et_validate_phone.getText() == null ? "" : (et_validate_phone.getText() + "").trim();
			// The trimmed number must be exactly 11 characters long; for example, a 12-character
			// entry goes to the invalid-number toast.
			if (!("").equals(mPhone) && mPhone.length() == 11) {
				if (!NetUtil.isNetWork(this)) {
					DialogUtil.showMyToast(this);
				} else {
					DialogUtil.showProgress(this);
					new Thread() {
						PhoneValidate sbean;

						@Override
						public void run() {
							UserService.getInstance();
							// phoneValidate is called statically; the request that sends the SMS
							// uses mPhone.
							sbean = UserService.phoneValidate(mPhone);
							// 还原UI操作
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// On success the number is passed on, and this screen is
									// finished so that Back skips it.
									if (sbean.success) {
										DialogUtil.dismissProgress();
										Toast.makeText(PhoneValidateActivity.this, "验证码已通过短信形式，发送到您的手机上！", Toast.LENGTH_LONG).show();
										Intent intent = new Intent(PhoneValidateActivity.this, FindPassActivity.class);
										intent.putExtra("phone", mPhone);
										startActivity(intent);
										finish();
									} else {
										// On failure the server message is shown and the user
										// stays on this screen.
										Toast.makeText(PhoneValidateActivity.this, sbean.msg, Toast.LENGTH_LONG).show();
										DialogUtil.dismissProgress();
									}
								}
							});
						}
					}.start();
				}
			} else {
				Toast.makeText(this, "输入的手机号不合法，手机号码11位。", Toast.LENGTH_LONG).show();
			}
		}
	}
}
