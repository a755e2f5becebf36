/*
 * First step of changing the phone number: it shows the logged-in user's current number, sends an
 * SMS code to it, and checks the code the user types before opening step 2. The get-code button
 * calls sendMs. sendMs makes a UserService request on a background thread and then, on the UI
 * thread, reports the result and, on success, starts the 60-second countdown in startRunNum. The
 * submit button goes through onClick to checkVercode, which validates phone and code and, on
 * success, opens ChangePhoneStep2Activity and closes this screen.
 */
package com.galvoro.app.doct.view.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.SimpleBean;
import com.galvoro.app.doct.service.UserService;
import com.galvoro.app.doct.util.NetUtil;

public class ChangePhoneStep1Activity extends LoginIcareFilterActivity implements View.OnClickListener {
	/**
	 * The current user's number, read once in onCreate and used to build both request paths.
	 */
	private String mPhone;
	private Button btn_get_vercode;
	private EditText et_phone;
	private EditText et_vercode;
	/**
	 * Seconds left on the resend countdown; the countdown thread writes it and the UI runnables it
	 * posts read it.
	 */
	private int num;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_change1);
		setTitle("修改手机号");
		// Must come before initView, because initView copies mPhone into et_phone.
		mPhone = getCurrUserICare().phone;
		initView();
	}
	
	/**
	 * Counts num from 60 down to 1, once a second, posting the number to the button and disabling
	 * it; after 60 passes it restores the resend label and enables the button again.
	 */
	private void startRunNum(){
		new Thread(){
			public void run() {
				num = 60;
				while(num>0){
					try {
						runOnUiThread(new Runnable() {
							public void run() {
								btn_get_vercode.setText(num +"");
								btn_get_vercode.setEnabled(false);
							}
						});
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The decrement runs even when the sleep is interrupted, so the loop still
					// ends after 60 passes.
					num--;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						btn_get_vercode.setText("重发");
						btn_get_vercode.setEnabled(true);
					}
				});
				
			};
		}.start();
	}
	
	private void initView(){
		btn_get_vercode = (Button) findViewById(R.id.btn_get_vercode);
		btn_get_vercode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When offline, only the network toast is shown and no code is requested.
				if(!NetUtil.isNetWork(ChangePhoneStep1Activity.this)){
					DialogUtil.showMyToast(ChangePhoneStep1Activity.this);
				}else{
					sendMs();
				}
			}
		});
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_phone.setText(mPhone);
		et_vercode = (EditText) findViewById(R.id.et_vercode);
		
		Button butback = (Button) findViewById(R.id.btn_submit);// 获取按钮
		butback.setOnClickListener(this);
	}
	
	public void sendMs(){
		// For example, mPhone "12345" gives the path "/12345".
		final String valueUrl = "/"+mPhone;
		DialogUtil.showProgress(this);
		new Thread(){
			com.galvoro.app.doct.entity.SimpleBean sbean;
			public void run() {
				
				sbean = UserService.getInstance().sendCms(valueUrl);
				runOnUiThread(new Runnable() {
					public void run() {
						DialogUtil.dismissProgress();
						// The countdown starts only after a successful send, so a failed send
						// leaves the button usable at once.
						if(sbean.success){
							Toast.makeText(ChangePhoneStep1Activity.this, "验证码已通过短信形式，发送到您的手机上！", Toast.LENGTH_LONG).show();
							startRunNum();
						}else{
							Toast.makeText(ChangePhoneStep1Activity.this, "发送失败，请确认手机号码是否正确！", Toast.LENGTH_LONG).show();
						}
					}
				});
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		if(!NetUtil.isNetWork(this)){
			DialogUtil.showMyToast(this);
			return;
		}
		switch (v.getId()) {
			case R.id.btn_submit:
				checkVercode();
				break;
		}
	}

	/**
	 * An empty or all-whitespace code returns without a request or any message.
	 */
	private void checkVercode(){
		String vcode = "";
		if(et_vercode.getText()==null){
			vcode = "";
			
		}else{
			vcode = et_vercode.getText() + "";
			vcode = vcode.trim();
		}
		if(!vcode.equals("")){
			// For example, phone "12345" and typed code " 678 " give "/12345/678" after the trim.
			final String valueUrl = "/"+mPhone+"/"+vcode;
			DialogUtil.showProgress(this);
			new Thread(){
				boolean success;
				public void run() {
					success = UserService.getInstance().validateCode(valueUrl);
					runOnUiThread(new Runnable() {
						public void run() {
							DialogUtil.dismissProgress();
							if(success){
								Toast.makeText(ChangePhoneStep1Activity.this, "验证通过!", Toast.LENGTH_LONG).show();
								// Finishing after starting step 2 means Back from step 2 does not
								// return to this screen.
								Intent intent = new Intent(ChangePhoneStep1Activity.this,ChangePhoneStep2Activity.class);
								startActivity(intent);
								finish();
							}else{
								Toast.makeText(ChangePhoneStep1Activity.this, "验证失败，请确认!", Toast.LENGTH_LONG).show();
								et_vercode.clearFocus();
							}
						}
					});
					
				};
			}.start();
		}
	}
}
