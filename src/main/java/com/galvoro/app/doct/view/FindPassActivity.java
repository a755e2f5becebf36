/*
 * Lets a user reset the password with an SMS code. The phone number comes from the "phone" intent
 * extra and is shown in a field. It is used both to request the code and to submit the new
 * password. On open, and again on each resend tap, a background thread counts the shared num field
 * down from 60 once per second, writes each value into the resend button's label, and then
 * re-enables the button. Network calls run on plain threads and post their results back through
 * runOnUiThread, which also dismisses the progress dialog shown before the thread starts.
 */
package com.galvoro.app.doct.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.SimpleBean;
import com.galvoro.app.doct.service.UserService;
import com.galvoro.app.doct.util.NetUtil;

/**
 * 找回密码页面
 * 
 */
public class FindPassActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private Button btn_validate_next;

	private Button btn_validate_revcode;
	private EditText et_validate_vcode, et_validate_pass, et_validate_rephone;
	private String mPhone;
	/**
	 * Seconds left before a new code may be requested. Countdown threads write it, and UI-thread
	 * runnables read it when they refresh the label.
	 */
	public int num = 60;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpass_activity);
		setTitle("找回密码");
		// Null if the launching intent has no such extra; the value is then used as-is in the
		// field and in both requests.
		mPhone = getIntent().getStringExtra("phone");
		initView();

	}

	private void initView() {
		btn_validate_next = (Button) findViewById(R.id.btn_validate_next);
		btn_validate_revcode = (Button) findViewById(R.id.btn_validate_revcode);
		et_validate_vcode = (EditText) findViewById(R.id.et_validate_vcode);
		et_validate_pass = (EditText) findViewById(R.id.et_validate_pass);
		et_validate_rephone = (EditText) findViewById(R.id.et_validate_rephone);
		et_validate_rephone.setText(mPhone);
		btn_validate_next.setOnClickListener(this);
		btn_validate_revcode.setOnClickListener(this);
		// Disabled from the start because a countdown begins right away, so the first resend is
		// only possible after 60 seconds.
		btn_validate_revcode.setEnabled(false);

		new Thread() {
			@Override
			public void run() {
				num = 60;
				// Posts 60 labels (60 down to 1) with a one-second sleep after each, then falls
				// through to the resend label.
				while (num > 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// num is read when this runnable runs on the UI thread, not when it
							// was posted.
							btn_validate_revcode.setText("" + num);
						}
					});
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					num--;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						btn_validate_revcode.setText("重发");
						btn_validate_revcode.setEnabled(true);
					}
				});
			}
		}.start();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onClick(View v) {

		if (v == btn_validate_revcode) {

			// The request path is a slash followed by the phone number, e.g. phone 12345 gives
			// "/12345".
			final String valueUrl = "/" + mPhone;

			// Checked before the button is disabled, so an offline tap leaves the button usable.
			if (!NetUtil.isNetWork(this)) {
				DialogUtil.showMyToast(this);
				return;
			}

			DialogUtil.showProgress(this);
			// Disabled at once to block repeat taps until the countdown below re-enables it.
			btn_validate_revcode.setEnabled(false);

			new Thread() {
				SimpleBean sbean;

				@Override
				public void run() {
					sbean = UserService.getInstance().sendCms(valueUrl);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DialogUtil.dismissProgress();
							if (sbean.success) {
								Toast.makeText(FindPassActivity.this,
										"验证码已通过短信形式，发送到您的手机号", Toast.LENGTH_LONG)
										.show();
							} else {
								Toast.makeText(FindPassActivity.this,
										"发送失败，请确认手机号", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}.start();

			// Starts a fresh countdown whether or not the send succeeds.
			new Thread() {
				@Override
				public void run() {
					num = 60;
					while (num > 0) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								btn_validate_revcode.setText("" + num);
							}
						});
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						num--;
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							btn_validate_revcode.setText("重发");
							btn_validate_revcode.setEnabled(true);
						}
					});
				}
			}.start();

		}

		if (v == btn_validate_next) {

			// Null text becomes empty. The password must then be non-empty and at least 6
			// characters long: "abc12" is rejected and "abc123" passes.
			String psw = (et_validate_pass.getText() == null) ? ""
					: et_validate_pass.getText() + "".trim();
			if ("".equals(psw)) {
				Toast.makeText(this, "请输入您的登录密码!", Toast.LENGTH_LONG).show();
				return;
			}
			if (psw.length() < 6) {
				Toast.makeText(this, "密码长度应该大于6位!", Toast.LENGTH_LONG).show();
				return;
			}
			// Copied to a final local so the background thread can read it; psw is then reused for
			// the SMS code.
			final String password = psw;

			psw = (et_validate_vcode.getText() == null) ? ""
					: (et_validate_vcode.getText() + "").trim();
			// The code is trimmed before this check, so a code of only spaces counts as empty.
			if ("".equals(psw)) {
				Toast.makeText(this, "请输入手机短信验证码!", Toast.LENGTH_LONG).show();
				return;
			}

			if (!NetUtil.isNetWork(this)) {
				DialogUtil.showMyToast(this);
				return;
			}

			DialogUtil.showProgress(this);

			final String verifyCode = psw;
			new Thread() {
				SimpleBean sbean;

				@Override
				public void run() {
					// Sends phone, new password and code together. On success the screen closes;
					// otherwise the server's msg is shown.
					sbean = UserService.getInstance().findPass(mPhone,
							password, verifyCode);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DialogUtil.dismissProgress();
							if (sbean.success) {
								Toast.makeText(FindPassActivity.this,
										"密码重置成功！请重新登录", Toast.LENGTH_LONG)
										.show();
								finish();
							} else {
								Toast.makeText(FindPassActivity.this,
										sbean.msg, Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}.start();

		}

	}

}
