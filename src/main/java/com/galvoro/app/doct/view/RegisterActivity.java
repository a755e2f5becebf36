/*
 * Runs a doctor sign-up screen in stages. Typing an 11-character phone number starts a background
 * availability check, and a positive answer enables the code button. That button sends a code and
 * starts a 60-second countdown. Typing six code characters starts a background check that sets
 * vCodeIsTrue and locks the phone field. The next button then checks the name, the password, the
 * repeated password and the agreement box in that order before register() submits everything. Each
 * request runs on its own Thread and reports back through runOnUiThread; mPhone, vCodeIsTrue, sfty
 * and the hospital field's tag are the state shared between these steps.
 */
package com.galvoro.app.doct.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Toast;

import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.PhoneUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.base.MyApplication;
import com.galvoro.app.doct.entity.CheckPhoneRes4Json;
import com.galvoro.app.doct.entity.SimpleBean;
import com.galvoro.app.doct.entity.UserInfo4j;
import com.galvoro.app.doct.service.PrefManager;
import com.galvoro.app.doct.service.UserService;
import com.galvoro.app.doct.util.NetUtil;
import com.galvoro.app.doct.view.qa.ListHospitalActivity;
import com.galvoro.app.doct.view.settings.MaintainDocInfoActivity;

import java.util.Date;

/**
 * The activity-level onCheckedChanged is empty; the agreement box has its own anonymous listener,
 * so only the OnClickListener role carries logic here.
 */
public class RegisterActivity extends BaseActivity implements OnClickListener, CheckBox.OnCheckedChangeListener {

	private EditText et_phone_number, et_doctor_name;
	private EditText et_register_pass, et_register_repass,
			et_register_vcode;
	private EditText et_choose_hospital;
	private Button btn_register_next;
	private Button btn_register_revcode;

	/**
	 * Seconds left on the code button. The countdown thread writes it, and the runnables it posts
	 * to the UI thread read it; each press of the code button starts a thread that resets it to
	 * 60.
	 */
	public int num = 0;

	private Button btn_choose_hospital;
	private static final int REQUEST_CODE_HOS = 3;
	/**
	 * Mirrors the agreement checkbox; submission stops with a toast while this is false.
	 */
	private boolean sfty = false;
	private CheckBox cb_tyxy;
	private String doctName;
	/**
	 * Set from the phone field by checkPhoneIsExist and again by the code button; reused in the
	 * validation path, the register URL and the saved username.
	 */
	private String mPhone;
	private String terminalId;
	/**
	 * Every send of a new code resets this to false, so a code validated earlier must be validated
	 * again.
	 */
	private boolean vCodeIsTrue = false; // 判断验证码是否填写正确
	public String lastNumber = ""; // 上次输入的电话
	public String thisNumber = ""; // 这次输入的电话
	public long lastTime = 0; // 上次获取到的时间
	public long thisTime = 0; // 这次获取到的时间

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.page_user_register);
		this.setTitle("医生注册");
		initView();
	}

	private void initView() {

		et_phone_number = (EditText) findViewById(R.id.et_phone_number);
		// The check runs on every edit that leaves 11 or more characters, so extra digits trigger
		// further checks.
		et_phone_number.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 当前输入的文本

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// temp holds the text recorded by onTextChanged just before this call. For
				// example, the 11th digit makes the length 11 and starts the check.
				if (temp.length() >= 11) {
					if (!NetUtil.isNetWork(RegisterActivity.this)) {
						DialogUtil.showMyToast(RegisterActivity.this);
					} else {
						checkPhoneIsExist();
					}
				}
			}
		});

		btn_register_next = (Button) findViewById(R.id.btn_register_next);
		btn_register_revcode = (Button) findViewById(R.id.btn_register_revcode);
		// Stays disabled until a check reports the number as unused.
		btn_register_revcode.setEnabled(false);
		et_register_vcode = (EditText) findViewById(R.id.et_register_vcode);
		et_register_pass = (EditText) findViewById(R.id.et_register_pass);
		et_register_repass = (EditText) findViewById(R.id.et_register_repass);
		et_doctor_name = (EditText) findViewById(R.id.et_doctor_name);
		cb_tyxy = (CheckBox) super.findViewById(R.id.cb_tyxy);
		cb_tyxy.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				sfty = isChecked;
			}
		});

		// 选择医院
		this.et_choose_hospital = (EditText) findViewById(R.id.et_choose_hospital);
		// An empty tag means no hospital was picked from the list; register then sends the typed
		// text instead of an id.
		this.et_choose_hospital.setTag("");
		this.et_choose_hospital.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only an empty field resets the tag; editing the text by hand keeps the id picked
				// earlier.
				if ("".equals(et_choose_hospital.getText().toString())) {
					et_choose_hospital.setTag("");
				}
			}
		});
		this.btn_choose_hospital = (Button) findViewById(R.id.btn_choose_hospital);
		this.btn_choose_hospital.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The pick comes back through onActivityResult under REQUEST_CODE_HOS.
				startActivityForResult(new Intent(RegisterActivity.this,
						ListHospitalActivity.class), REQUEST_CODE_HOS);
			}
		});
		btn_register_next.setOnClickListener(this);
		et_register_vcode.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 当前输入的文本

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Six or more characters trigger server validation on each edit.
				if (temp.length() >= 6) {
					checkVercode();
				}
			}
		});
		btn_register_revcode.setOnClickListener(this);

		findViewById(R.id.tv_protocol).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(RegisterActivity.this,
						DoctorRegisterAgreeActivity.class);
				startActivity(it);
			}
		});
	}

	/**
	 * Validates the trimmed code against mPhone off the UI thread and applies the result on the UI
	 * thread; an empty code sends nothing.
	 */
	private void checkVercode() {
		String vcode = et_register_vcode.getText() == null ? "" : (et_register_vcode
				.getText() + "").trim();
		if (vcode.equals("")) {
			return;
		}
		// For example, mPhone 12345678901 and code 123456 give "/12345678901/123456".
		final String valueUrl = "/" + mPhone + "/" + vcode;
		new Thread() {
			boolean success;

			public void run() {
				success = UserService.getInstance().validateCode(valueUrl);
				RegisterActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						if (success) {
							Toast.makeText(RegisterActivity.this,"验证通过!",Toast.LENGTH_LONG).show();
							// Locking the field keeps mPhone equal to the number the validated
							// code belongs to.
							et_phone_number.setEnabled(false);
							vCodeIsTrue = true;
						} else {
							Toast.makeText(RegisterActivity.this,"验证码错误，请确认您输入的验证码!",Toast.LENGTH_LONG).show();
							vCodeIsTrue = false;
							et_register_vcode.clearFocus();
						}
					}
				});
			};
		}.start();

	}

	/**
	 * Stores the trimmed number in mPhone and asks the server about it. A failed reply, or data
	 * false (number taken), clears the field; data true enables the code button.
	 */
	private void checkPhoneIsExist() {
		mPhone = et_phone_number.getText() == null ? "" : (et_phone_number
				.getText() + "").trim();
		if (!mPhone.equals("")) {
			new Thread() {
				CheckPhoneRes4Json r4j;

				public void run() {
					r4j = UserService.getInstance()
							.checkPhoneIsExist(mPhone);
					RegisterActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							if (r4j.success) {
								if (r4j.data) {// 返回true时，手机号可以使用
									btn_register_revcode.setEnabled(true);
									Toast.makeText(RegisterActivity.this,"该手机号未被注册，可以使用",Toast.LENGTH_LONG)
											.show();
								} else {
									Toast.makeText(RegisterActivity.this, "该手机号已被注册，请更换手机号",Toast.LENGTH_LONG)
											.show();
									// Clearing the field drops its length below 11, so no new
									// check starts until another full number is typed.
									et_phone_number.setText("");
								}
							} else {
								Toast.makeText(RegisterActivity.this, "验证手机号出错，请重新输入手机号",Toast.LENGTH_LONG).show();
								et_phone_number.setText("");
							}
						}
					});
				};
			}.start();
		}
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		// Send-code branch. It reads the untrimmed field text into mPhone, overwriting the value
		// stored by checkPhoneIsExist.
		if (v == btn_register_revcode) { // 重发按钮
			mPhone =et_phone_number.getText().toString();
			if ("".equals(mPhone) || mPhone == null) {
				Toast.makeText(this, "请输入您的手机号!", Toast.LENGTH_LONG).show();
				return;
			}
			// The send path is just "/" plus the number, e.g. "/12345678901".
			final String valueUrl = "/" + mPhone;
			if (!NetUtil.isNetWork(this)) {
				DialogUtil.showMyToast(this);
				return;
			} else {
				DialogUtil.showProgress(RegisterActivity.this);
				// Disabled during the send; the countdown below also keeps it disabled on every
				// tick.
				btn_register_revcode.setEnabled(false);
				new Thread() {
					SimpleBean sbean;

					public void run() {
						sbean = UserService
								.getInstance().sendCms(
										valueUrl);
						RegisterActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								if (sbean.success) {
									Toast.makeText(RegisterActivity.this, "验证码已通过短信形式，发送到您的手机号",Toast.LENGTH_LONG).show();
									// Both outcomes clear vCodeIsTrue, forcing validation of the
									// newly sent code.
									vCodeIsTrue = false;
								} else {
									Toast.makeText(RegisterActivity.this,
											sbean.msg, Toast.LENGTH_LONG).show();
									vCodeIsTrue = false;
								}
								DialogUtil.dismissProgress();
							}
						});

					};
				}.start();
			}
			// 60秒倒计时
			new Thread() {
				// Runs only after a send has started, because the empty-number and offline paths
				// return earlier. It posts the remaining seconds each second, then restores the
				// label "重发" and enables the button.
				public void run() {
					num = 60;
					while (true) {
						if (num <= 0) {
							break;
						}
						RegisterActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								btn_register_revcode.setText(num + "");
								btn_register_revcode.setEnabled(false);
							}
						});
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Decremented after each one-second sleep: the button shows 60 down to 1,
						// the loop exits when num reaches 0, and then the button is enabled again.
						num--;
					}
					RegisterActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							btn_register_revcode.setText("重发");
							btn_register_revcode.setEnabled(true);
						}
					});
				};
			}.start();
		}

		// Checks run in a fixed order and stop at the first failure, which is reported with a
		// toast: phone, validated code, name, password, repeat, agreement.
		if (v == btn_register_next) {
			if (!"".equals(mPhone) && mPhone != null) {
				// Submission is blocked until checkVercode has succeeded for the current code.
				if (vCodeIsTrue==false) {
					Toast.makeText(RegisterActivity.this, "验证码不正确,请重新输入验证码！",Toast.LENGTH_LONG).show();
					et_register_vcode.clearFocus();
				} else {// 验证码正确，验证真实姓名
					doctName = et_doctor_name.getText() == null ? ""
							: et_doctor_name.getText().toString().trim();
					if ("".equals(doctName)) {
						Toast.makeText(RegisterActivity.this, "请输入您的真实姓名!",Toast.LENGTH_LONG).show();
					} else {// 验证密码
						String psw = et_register_pass.getText() == null ?  "" : et_register_pass.getText()
								+ "".trim();
						if ("".equals(psw)) {
							Toast.makeText(RegisterActivity.this, "请输入您的登录密码!",Toast.LENGTH_LONG).show();
						} else if (psw.length() < 6) {
							Toast.makeText(RegisterActivity.this, "密码长度应该大于6位!",Toast.LENGTH_LONG).show();
						} else {
							String pew_next = et_register_repass.getText() ==null ?  "" : et_register_repass
									.getText() + "".trim();
							if ("".equals(pew_next)) {
								Toast.makeText(RegisterActivity.this, "请输入您的确认密码!",Toast.LENGTH_LONG).show();
							} else if (!psw.equals(pew_next)) {
								Toast.makeText(RegisterActivity.this, "您两次输入的密码不一致，请确认!",Toast.LENGTH_LONG).show();
							} else {// 两次密码相同
								if (!sfty) {// 协议确认
									Toast.makeText(RegisterActivity.this, "请仔细阅读乐诊所协议，并确认!",Toast.LENGTH_LONG).show();
								} else {
									// 注册账号
									terminalId = PhoneUtil.getAndroidId(this);
									// The device id is read just before submission and added to
									// the register URL.
									register();
								}
							}
						}
					}
				}
			} else {
				Toast.makeText(RegisterActivity.this, "请输入手机号码！", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	// 返回系统当前时间
	public Long getNowTime() {
		Date dt = new Date();
		Long time = dt.getTime(); // 系统当前时间
		return time;
	}

	/*
	 * 注册账号
	 */

	private void register() {
		// The password is read from the field again here rather than passed in.
		String psw = et_register_pass.getText().toString();
		String hospitalId = "";
		// A picked hospital id in the tag takes priority over the typed text.
		if ("".equals(et_choose_hospital.getTag().toString())) {
			hospitalId = et_choose_hospital.getText().toString();
		} else {
			hospitalId = et_choose_hospital.getTag().toString();
		}
		// Name, password, phone and hospital are each passed through Uri.encode so that spaces or
		// slashes cannot break the path or query; for example, "A B" becomes "A%20B". workno is
		// sent empty, and terminalId is appended as it is.
		final String valueUrl = Uri.encode(doctName) + "/" + Uri.encode(psw) + "/" + Uri.encode(mPhone)
				+ "?hospital=" + Uri.encode(hospitalId) + "&workno=&terminalId="
				+ terminalId;
		if (!NetUtil.isNetWork(this)) {
			DialogUtil.showMyToast(this);
		} else {
			// Disabling the button and showing progress until the reply is posted prevents a
			// second submission while the request is running.
			btn_register_next.setEnabled(false);
			DialogUtil.showProgress(this);
			new Thread() {
				private UserInfo4j u;

				public void run() {
					try {
						u = UserService.getInstance()
								.userRegister(valueUrl);
					} catch (Exception e) {
						// A thrown request is turned into a UserInfo4j that carries only an error
						// message, so the UI runnable still has an object to read.
						u = new UserInfo4j();
						u.msg = "操作失败！" + e.getMessage();
					}
					RegisterActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							btn_register_next.setEnabled(true);
							DialogUtil.dismissProgress();
							// On success it saves the phone as the username, stores the returned
							// data in the application and opens the profile screen; the server
							// message is shown in either case.
							if (u.success) {
								PrefManager.saveUsername(
										RegisterActivity.this, mPhone);
								MyApplication app = (MyApplication) getApplication();
								app.setUserICareAndHosUser(u.data);
								Intent i = new Intent(RegisterActivity.this,
										MaintainDocInfoActivity.class);
								startActivity(i);
							}
							Toast.makeText(RegisterActivity.this, u.msg,Toast.LENGTH_LONG)
									.show();
						}
					});

				};
			}.start();
		}

	}

	public void onBackPressed() {
		// Back asks for confirmation through showExitdialog instead of leaving at once.
		showExitdialog("离开本界面后，输入的内容会丢失!");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Checkable items are marked checked, home behaves like back, and every item reports as
		// handled.
		if (menuItem.isCheckable()) {
			menuItem.setChecked(true);
		}
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			showExitdialog("离开本界面后，输入的内容会丢失!");
			break;
		default:
			break;
		}
		return true;
	}

	// 获取所选医院的名称和编号
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with REQUEST_CODE_HOS is handled. The tag is set after the text because
		// setting the text runs the watcher, which can clear the tag.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_HOS:
				String hosName = data.getExtras().getString("hosName");
				String hospitalId = data.getExtras().getString("hosId");
				this.et_choose_hospital.setText(hosName);
				this.et_choose_hospital.setTag(hospitalId);
				break;
			}
		}
	}

}
