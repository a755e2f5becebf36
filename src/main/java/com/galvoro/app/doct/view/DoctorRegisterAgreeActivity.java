/*
 * Shows the doctor registration agreement from an HTML file bundled in the app's assets.
 */
package com.galvoro.app.doct.view;

import android.os.Bundle;
import android.webkit.WebView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;

/**
 * 医生注册协议界面
 */
public class DoctorRegisterAgreeActivity extends BaseActivity{
	private WebView mWebView;		//医生注册协议
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.doctor_agreement);
		
		setTitle("医享通医生注册协议");
		
		mWebView = (WebView) findViewById(R.id.web_agreement);
		// The page is read from the APK's assets folder, so no network is needed.
		mWebView.loadUrl("file:///android_asset/doctor_agreement.html");
	}
}
