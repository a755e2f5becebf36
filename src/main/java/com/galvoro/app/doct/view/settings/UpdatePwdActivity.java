/*
 * Password change screen with fields for the old password, the new one and its confirmation.
 * onClick validates them in a fixed order, then updatePwd calls UserService on a worker thread.
 * The worker writes the outcome text into msg and posts textRunSuccess_0, which dismisses the
 * progress dialog, toasts msg, and closes the screen only on the exact success text. msg is
 * therefore the only state passed from the worker to the UI.
 */
package com.galvoro.app.doct.view.settings;

import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.UserService;
import com.galvoro.app.doct.util.NetUtil;

/**
 * 修改密码
 * @path com.galvoro.app.doct.view.settings.UpdatePwdActivity
 */
public class UpdatePwdActivity extends LoginIcareFilterActivity implements View.OnClickListener {
	
	EditText et_old_pwd;//原密码
	EditText et_pwd;//新密码
	EditText et_pwd_next;//新密码再确认一次
	
	/**
	 * Supplies the doctorId sent with the update request.
	 */
	private UserInfo mUser;
	private String old_pwd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_change);
		mUser= getCurrUserICare();
		setTitle("修改密码");
		mUser= getCurrUserICare();
		initView();
	}
	
	
	private void initView() {
		
		// 密码输入框
		et_old_pwd = (EditText)findViewById(R.id.et_pwd);
		et_old_pwd.setHint("输入原密码");
		et_old_pwd.setSingleLine();
		et_old_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		
		et_pwd =(EditText)findViewById(R.id.et_pwd_new);
		et_pwd.setHint("输入新密码.");
		et_pwd.setSingleLine();
		et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		
		et_pwd_next = (EditText)findViewById(R.id.et_pwd_new_next);
		et_pwd_next.setHint("再输入一次密码.");
		et_pwd_next.setSingleLine();
		et_pwd_next.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		
		Button butback=(Button)findViewById(R.id.btn_submit);
		butback.setOnClickListener(this);
	}
	/**
	 * Shared between the worker thread and textRunSuccess_0; success is detected by comparing this
	 * text, so the success string set in updatePwd and the one checked below must stay identical.
	 */
	String msg="";
	// 修改密码
	final Runnable textRunSuccess_0 = new Runnable() {
		public void run() {
			dismissProgress();
			Toast.makeText(UpdatePwdActivity.this, msg,
					Toast.LENGTH_LONG).show();
			// Failure messages carry a "failed" prefix, so they never match and the screen stays
			// open for another try.
			if ("修改密码成功！".equals(msg)) {
				UpdatePwdActivity.this.finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Checks run in order: old password non-empty, new password at least 6 characters,
		// confirmation non-empty, confirmation equal, network present. The first failing check
		// shows a toast and stops. For example, a new password "abc12" has length 5 and is
		// rejected before the confirmation is looked at.
		if (v.getId() == R.id.btn_submit) {
			// Null field text is treated as an empty string.
			old_pwd = et_old_pwd.getText() == null ? "" : et_old_pwd.getText() + "".trim();
			if("".equals(old_pwd)){
				Toast.makeText(this, "请输入密码。", Toast.LENGTH_LONG).show();
			}else{
				String pew = et_pwd.getText() == null ? "" : et_pwd.getText() + "".trim();
				if(pew.length()<6){
					Toast.makeText(this, "密码不少于6位数。", Toast.LENGTH_LONG).show();
				}else{
					String pew_next = et_pwd_next.getText() == null ? "" : et_pwd_next.getText() + "".trim();
					if("".equals(pew_next)){
						Toast.makeText(this, "确认密码，不能为空。", Toast.LENGTH_LONG).show();
					}else if(!pew.equals(pew_next)){
						Toast.makeText(this,"您两次输入的密码不一致，请确认。", Toast.LENGTH_LONG).show();
					}else{
						if(NetUtil.isNetWork(UpdatePwdActivity.this)){
							// pew_next equals pew at this point, so either could be sent as the
							// new password.
							updatePwd(old_pwd,pew_next);
						}else{
							DialogUtil.showMyToast(this);
						}
					}
				}
			}
			
		}
	}
	
	
	// 修改密码
	private void updatePwd(final String pwd,final String newPwd) {
		try {
			// The progress dialog is shown before the thread starts and is dismissed only inside
			// textRunSuccess_0.
			showProgress();
			new Thread() {
				BaseBeanMy bb;
				@Override
				public void run() {
					Looper.prepare();
					try {
						// A false success flag and a thrown exception both produce a failure
						// message, so every path reaches runOnUiThread below.
						bb = UserService.getInstance().updatePsw(mUser.doctorId, old_pwd, newPwd);
						if(bb.success){
							msg="修改密码成功！";
						}else{
							msg="修改密码失败："+bb.msg;
						}
					} catch (Exception e) {
						e.printStackTrace();
						msg="修改密码失败！"+e.getMessage();
					}
					// Posted to the UI thread because the Toast and finish() in textRunSuccess_0
					// must run on the main thread.
					runOnUiThread(textRunSuccess_0);
				}

			}.start();
		} catch (Exception e) {
			e.printStackTrace();
			msg=e.getMessage();
			
			runOnUiThread(textRunSuccess_0);
		}
	}
	

}
