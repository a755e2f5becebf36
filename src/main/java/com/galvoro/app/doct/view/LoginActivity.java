/*
 * Shows the login form, fills it from saved preferences and signs in automatically when both a
 * saved username and a saved password exist. login() checks the fields, saves the username, builds
 * a path from the encoded name and password, and calls UserService on a background thread; the
 * result is handled back on the UI thread. On success the user is saved, a push alias is set, the
 * device is registered, messaging credentials are stored, and the screen named by the "target"
 * extra opens, with MainActivity in place of SplashActivity. A second back press within two
 * seconds leaves to the home screen.
 */
package com.galvoro.app.doct.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.PhoneUtil;
import com.solsanix.app.util.Validator;
import com.obvetec.app.rounds.service.SettingManager;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.MyApplication;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.entity.UserInfo4j;
import com.galvoro.app.doct.service.PrefManager;
import com.galvoro.app.doct.service.PrefManagerICare;
import com.galvoro.app.doct.service.UserService;
import com.galvoro.app.doct.util.NetUtil;
import com.ytx.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * 登录页面
 */
public class LoginActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {


	private ScrollView sv_scroll;
	private Button btn_login_button;
	private EditText et_login_name;
	private EditText et_login_pass;
	private TextView tv_login_forget;
	private TextView tv_login_register;
	UserInfo4j userIcare;
	MyApplication myApplication;
	/**
	 * Android ID read in onCreate and sent with the doctor id by registerJPushDeviceId after a
	 * successful login.
	 */
	private String terminalId=null;

	/**
	 * mHandler and isExit together give the double-back exit: the first back press sets isExit and
	 * mHandler clears it 2000 ms later.
	 */
	final Handler mHandler = new Handler();
	boolean isExit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.login_activity);
		myApplication = (MyApplication) getApplication();
		// Read before initView, which can start an automatic login whose callback uses terminalId.
		terminalId = PhoneUtil.getAndroidId(this);
		initView();
		SettingManager.initContext(this);// 加载数据
	}

	private void initView() {
		sv_scroll = (ScrollView) findViewById(R.id.sv_scroll);
		btn_login_button = (Button) findViewById(R.id.btn_login_button);
		et_login_name = (EditText) findViewById(R.id.et_login_name);
		et_login_pass = (EditText) findViewById(R.id.et_login_pass);
		tv_login_forget = (TextView) findViewById(R.id.tv_login_forget);
		tv_login_register = (TextView) findViewById(R.id.tv_login_register);
		String phone=PrefManager.getUsername(this);
		String psw=PrefManager.getPwd(this);
		// The password is filled in only when a username was saved; a saved password without a
		// username is not shown.
		if (!Validator.isBlank(phone)) {
			et_login_name.setText(phone);
			et_login_pass.setText(psw);
		}
		btn_login_button.setOnClickListener(this);
		tv_login_forget.setOnClickListener(this);
		tv_login_register.setOnClickListener(this);
		// Auto-login needs both values non-blank; e.g. a saved phone with the empty password left
		// by a failed login only pre-fills the fields.
		if (!Validator.isBlank(phone) && !Validator.isBlank(psw)) {
			et_login_name.setText(phone);
			et_login_pass.setText(psw);
			login();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
	}

	@Override
	public void onClick(View v) {
		// Only one view can match, so each click starts at most one of the three actions.
		if (v == tv_login_register) {
			Intent intent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(intent);
		}
		if (v == tv_login_forget) {
			Intent intent = new Intent(LoginActivity.this,
					PhoneValidateActivity.class);
			startActivity(intent);
		}
		if (v == btn_login_button) {
			login();
		}
	}

	private void login() {
		String username;
		// Null text becomes an empty string so the checks below show a toast instead of throwing.
		if (et_login_name.getText()==null) {
			username="";
		}else{
			username=(et_login_name.getText() + "").trim();
		}
		String userpass;
		if (et_login_pass.getText()==null) {
			userpass="";
		}else{
			userpass=et_login_pass.getText() + "".trim();
		}
		// The username is checked first; with both fields empty only the username toast appears.
		if ("".equalsIgnoreCase(username)) {
			Toast.makeText(this, "请输入您的用户名",
					Toast.LENGTH_LONG).show();
			et_login_name.clearFocus();
		} else if ("".equals(userpass)) {
			Toast.makeText(this, "请输入您的登录密码",
					Toast.LENGTH_SHORT).show();
			et_login_pass.clearFocus();
		} else {
			// The username is saved before the network check, so it is kept even when offline or
			// when the login fails.
			PrefManager.saveUsername(this, et_login_name.getText()
					.toString().trim());
			// Uri.encode stops spaces and slashes in the credentials from changing the path; e.g.
			// name "a b" and password "x/y" give "/a%20b/x%2Fy".
			final String valueUrl1 = "/" + Uri.encode(username) + "/" + Uri.encode(userpass);
			if (!NetUtil.isNetWork(this)) {
				DialogUtil.showMyToast(this);
			} else {
				DialogUtil.showProgress(this);
				new Thread() {

					public void run() {
						// 与icare通信， 登陆
						userIcare = UserService.getInstance().loginIcare(valueUrl1);

						// Widgets, toasts and startActivity below must run on the UI thread;
						// userIcare was set by the worker thread just before this is posted.
						runOnUiThread(new Runnable() {
							public void run() {
								DialogUtil.dismissProgress();
								if (userIcare.success) {
									// The password is read from the field again and set on the
									// user object before that object is written to preferences.
									String password;// 定义登陆按钮的密码
									if (et_login_pass.getText() == null) {
										password = "";
									} else {
										password = et_login_pass.getText() + "".trim();
									}
									
									UserInfo u=userIcare.data;
									u.password=password;	
									
									
									// 存入共享文件
									PrefManagerICare.saveToPre(LoginActivity.this, u);
									// 设置jpush id, 登陆时
									JPushInterface.setAlias(getApplicationContext(),
											"a"+u.doctorId+"&1",
											null);// 写死设置为1
									// Registration runs on its own thread, so the navigation below
									// does not wait for it.
									registerJPushDeviceId(u.doctorId, terminalId);
									myApplication.setUserICareAndHosUser(userIcare.data);
									
									//保存目标登录信息
									SharedPreferences sharedPrefs = getSharedPreferences(
											"client_preferences", Activity.MODE_PRIVATE);
									   // Both messaging keys under "client_preferences" are set to
									   // doctorId and the XMPP_ keys are removed; commit writes
									   // the change synchronously before the SDK init below.
									   SharedPreferences.Editor editor = sharedPrefs.edit();
						                editor.putString("NEWXMPP_USERNAME", u.doctorId);
						                editor.putString("NEWXMPP_PASSWORD", u.doctorId);
						                editor.remove("XMPP_USERNAME");
						                editor.remove("XMPP_PASSWORD");
						                editor.commit();
									
									Log.d("msg", "登陆页面启动消息");
									SDKCoreHelper.init(LoginActivity.this,ECInitParams.LoginMode.FORCE_LOGIN);
									
									
									
									Class classzz = getCallbackActivityClass();
									
									Intent intent;
									// SplashActivity is also what getCallbackActivityClass falls
									// back to; it is swapped for MainActivity so a successful
									// login does not go back to the splash screen.
									if ("com.galvoro.app.doct.view.SplashActivity".equals(classzz.getName())) {
										intent=new Intent(LoginActivity.this, MainActivity.class);
									}else{
										intent = new Intent(LoginActivity.this, classzz);
									}
									
									
									// Any extras given to the login screen are forwarded to the
									// next screen.
									Bundle b = getIntent().getExtras();
									if (b != null) {
										intent.putExtras(b);
									}
									startActivity(intent);
									LoginActivity.this.finish();
								} else {
									// Clearing the saved password on failure stops the next start
									// from auto-logging in with it.
									PrefManager.savePwd(LoginActivity.this, "");
									Toast.makeText(LoginActivity.this,
											userIcare.msg, Toast.LENGTH_LONG)
											.show();
								}
							}
						});
					}
				}.start();
				
			}

		}
	}

	/**
	 * Calls UserService.registerJpush with the doctor id and device id on a new thread, then reads
	 * the returned success flag on the UI thread.
	 */
	private void registerJPushDeviceId(final String userId, final String deviceId) {
		new Thread() {
			private BaseBeanMy baseBeanMy;

			public void run() {
				baseBeanMy = UserService.getInstance().registerJpush(userId, deviceId);
				runOnUiThread(new Runnable() {
					public void run() {
						if (baseBeanMy.success) {
							
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 获取欢迎界面指定跳转页面
	 */
	protected Class getCallbackActivityClass() {
		Class targetAct;
		// A missing extra makes Class.forName(null) throw NullPointerException, and an unknown
		// name throws ClassNotFoundException; both are caught and give SplashActivity.
		String target = getIntent().getStringExtra("target");
		try {
			targetAct = Class.forName(target);
		} catch (Exception e) {
			e.printStackTrace();
			targetAct = SplashActivity.class;
		}
		return targetAct;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and sent to exit(); other keys get the default handling.
		boolean isOverRide = false;
		// 监听返回事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			isOverRide = true;
		} else {
			isOverRide = super.onKeyDown(keyCode, event);
		}
		return isOverRide;
	}

	// 定义返回按钮
	@Override
	public void onBackPressed() {
		exit();
	}

	public void exit() {
		// First call shows a toast and arms isExit for 2000 ms; a second call in that window opens
		// the home screen and finishes this activity. E.g. presses at 0 and 1500 ms exit, presses
		// at 0 and 2500 ms show the toast twice.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), R.string.msg_exit_next, Toast.LENGTH_SHORT )
					.show();
			mHandler.postDelayed(new Runnable() {
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			finish();
		}
	}

}
