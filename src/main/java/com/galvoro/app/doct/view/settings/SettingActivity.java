/*
 * Settings screen that shows the installed version name and wires four rows: password change,
 * phone change, a disclaimer web page and a version check. CheckVersion looks up the server's
 * version on a plain background thread, then compares it on the UI thread with PhoneUtil's version
 * name. When they differ, a yes/no dialog offers to open the server's download URL through an
 * ACTION_VIEW intent.
 */
package com.galvoro.app.doct.view.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solsanix.app.MyCallback;
import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.PhoneUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.entity.Version;
import com.galvoro.app.doct.service.UserService;
import com.galvoro.app.doct.util.NetUtil;
import com.galvoro.app.doct.view.grap.WebViewActivity;

public class SettingActivity extends BaseActivity {

	public TextView tv_versionname;
	/**
	 * Written by the background thread in CheckVersion and read later by the UI-thread runnable
	 * and by the dialog callback.
	 */
	private Version version;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sys_setting_act);
		setTitle("设    置");
		tv_versionname=(TextView)findViewById(R.id.tv_versionname);
		
		String versonName = PhoneUtil.getVersionName(this);
		tv_versionname.setText(versonName);
		
		findViewById(R.id.ll_psw_change).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				toActivity(UpdatePwdActivity.class);
			}
		});
		
		findViewById(R.id.ll_phone_change).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(SettingActivity.this, ChangePhoneStep1Activity.class);
				startActivity(i);
			}
		});
		findViewById(R.id.ll_declare).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// WebViewActivity receives the page address in the "url" extra and its title in
				// "adver_name".
				Intent i = new Intent(SettingActivity.this, WebViewActivity.class);
				String url = "https://download.example:8449/doc_agreement.html";
				i.putExtra("url", url);
				i.putExtra("adver_name", "免责声明");
				startActivity(i);
			}
		});
		
		findViewById(R.id.ll_refresh).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Network availability is checked before any thread starts; when offline, only
				// DialogUtil's toast is shown.
				if(NetUtil.isNetWork(SettingActivity.this)){
					// 检查新版本
					CheckVersion();
				}else{
					DialogUtil.showMyToast(SettingActivity.this);
				}
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Starts the given activity class with no extras.
	 */
	private void toActivity(Class classz) {
		Intent i = new Intent(SettingActivity.this, classz);
		startActivity(i);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	public void CheckVersion(){
		new Thread(){
			@Override
			public void run() {
				// Blocking server call, kept off the main thread; its result is handed to the UI
				// through runOnUiThread.
				version = UserService.findVersion();
				runOnUiThread(new Runnable() {
					public void run() {
						String versonName = PhoneUtil.getVersionName(SettingActivity.this);
						if (version.success) {
							// Plain string equality, not a version ordering: server "2.1" against
							// installed "2.0" prompts, and any other difference in the strings
							// prompts too.
							if (!(version.data.version.equals(versonName))) {
								DialogUtil.showAlertYesOrNoOnUIThread(SettingActivity.this, "发现新的版本，建议更新", new MyCallback() {
									public void onCallback(Object value) {
										// The callback value is a Boolean; true means the user
										// confirmed, and only then is the download URL opened.
										if (((Boolean) value)) {
											Intent intent = new Intent();
											intent.setAction("android.intent.action.VIEW");
											Uri content_url = Uri.parse(version.data.download_url);
											intent.setData(content_url);
											startActivity(intent);
										}
									}
								});
							} else {
								showToast("已经是最新版本，无需更新");
							}
						}else{
							// A failed lookup tells the user that the version check failed.
							showToast("检查新版本失败，请稍后重试");
						}
					}
				});
			}}.start();
	
	
	
	}
	

}
