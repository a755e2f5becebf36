/*
 * Second step of changing the phone number: it takes a new number, sends an SMS code to it,
 * verifies the code, and then asks the server to change the doctor's phone. The number is re-read
 * from et_phone in both the get-code handler and checkVercode, so each request uses whatever the
 * field holds at that moment. A successful validation in checkVercode leads to changePhone while
 * the progress dialog is still showing. That dialog is dismissed only in changePhone's UI
 * callback, or on the failure branch of the validation. The resend countdown works as in step 1,
 * sharing the num field between its thread and the UI runnables.
 */
package com.galvoro.app.doct.view.settings;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.SimpleBean;
import com.galvoro.app.doct.service.UserService;
import com.galvoro.app.doct.util.NetUtil;

public class ChangePhoneStep2Activity extends LoginIcareFilterActivity  implements View.OnClickListener {
	/**
	 * The new number, set from et_phone on each get-code or submit click.
	 */
	private String mPhone;
	private Button btn_get_vercode;
	private EditText et_phone;
	private EditText et_vercode;
	private int num;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_change);
		setTitle("修改手机号");
		initView();
	}
	/**
	 * Uses mPhone as the get-code click handler just set it, giving a path such as "/12345".
	 */
	public void sendMs(){
		final String valueUrl = "/"+mPhone;
		DialogUtil.showProgress(this);
		new Thread(){
			com.galvoro.app.doct.entity.SimpleBean sbean;
			public void run() {
				
				sbean = UserService.getInstance().sendCms(valueUrl);
				runOnUiThread(new Runnable() {
					public void run() {
						DialogUtil.dismissProgress();
						if(sbean.success){
							Toast.makeText(ChangePhoneStep2Activity.this, "验证码已通过短信形式，发送到您的手机上！", Toast.LENGTH_LONG).show();
							startRunNum();
						}else{
							Toast.makeText(ChangePhoneStep2Activity.this, "发送失败，请确认手机号码是否正确！", Toast.LENGTH_LONG).show();
						}
					}
				});
			};
		}.start();
	}
	
	/**
	 * Disables the button and counts from 60 down to 1 once a second, then restores the resend
	 * label; num is shared between this thread and the posted runnables.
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
				// et_phone is assigned later in initView, but this handler only runs on a click
				// after initView has returned.
				mPhone = (et_phone.getText() == null )?"":et_phone.getText().toString();
				if(mPhone.equals("")){
					Toast.makeText(ChangePhoneStep2Activity.this, "请填写新的手机号!", Toast.LENGTH_LONG).show();
				}else if(mPhone.equals(getCurrUserICare().phone)){
					Toast.makeText(ChangePhoneStep2Activity.this, "新手机号不能和原手机号相同!", Toast.LENGTH_LONG).show();
				}else{
					if(!NetUtil.isNetWork(ChangePhoneStep2Activity.this)){
						DialogUtil.showMyToast(ChangePhoneStep2Activity.this);
						return;
					}else{
						sendMs();
					}
				}
			}
		});
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_vercode = (EditText) findViewById(R.id.et_vercode);
		
		Button butback = (Button) findViewById(R.id.btn_submit);// 获取按钮
		butback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.btn_submit:
				if(!NetUtil.isNetWork(this)){
					DialogUtil.showMyToast(this);
				}else{
					checkVercode();
				}
				break;
		}
	}

	private void checkVercode(){
		// Re-read at submit, so validation and the change request use the number in the field now.
		mPhone = (et_phone.getText() == null )?"":et_phone.getText().toString();;
		if(mPhone.equals("")){
			Toast.makeText(ChangePhoneStep2Activity.this, "请填写新的手机号!", Toast.LENGTH_LONG).show();
			return;
		}
		
		String vcode = "";
		if(et_vercode.getText()==null){
			vcode = "";
			
		}else{
			vcode = et_vercode.getText() + "";
			vcode = vcode.trim();
		}
		if(vcode.equals("")){
			Toast.makeText(ChangePhoneStep2Activity.this, "请输入手机验证码!", Toast.LENGTH_LONG).show();
		}else{
			// For example, "12345" with code "678" gives "/12345/678".
			final String valueUrl = "/"+mPhone+"/"+vcode;
			DialogUtil.showProgress(this);
			new Thread(){
				boolean success;
				public void run() {
					success = UserService.getInstance().validateCode(valueUrl);
					runOnUiThread(new Runnable() {
						public void run() {
							// On success the progress dialog stays open; changePhone dismisses it
							// when the change request finishes.
							if(success){
								changePhone();
							}else{
								Toast.makeText(ChangePhoneStep2Activity.this, "验证失败，请确认!", Toast.LENGTH_LONG).show();
								et_vercode.clearFocus();
								DialogUtil.dismissProgress();
							}
						}
					});
					
				};
			}.start();
		}
	}
	
	/**
	 * Sends the change for mUser's doctorId and mPhone on a worker thread, then on the UI thread
	 * dismisses the progress dialog, shows bb.msg and, on success, updates the local user and
	 * finishes.
	 */
	private void changePhone() {
		new Thread(){
			BaseBeanMy bb;
			public void run() {
				Looper.prepare();
				try {
					bb = UserService.getInstance().changePhone(mUser.doctorId, mPhone);
					if(bb.success){
						bb.msg = "修改手机号成功！";
					}else{
						// On failure the server's own message follows the fixed prefix.
						bb.msg = "修改手机号失败!"+bb.msg;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// An exception is turned into a fresh BaseBeanMy carrying a system-error
					// message, so the UI step always has a message to show.
					bb = new BaseBeanMy();
					bb.msg = "系统异常！修改手机号失败！";
				}
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgress();
						showToast(bb.msg);
						if(bb.success){
							// Only a successful change updates the cached user, so step 1 shows
							// the new number the next time it opens.
							getCurrUserICare().phone = mPhone;
							finish();
						}
					}
				});
			}
		}.start();
	}
}
