/*
 * Shows the welcome layout for two seconds, then opens LoginActivity and finishes itself, so Back
 * does not return to the splash.
 */
package com.galvoro.app.doct.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.galvoro.app.doct.R;

/**
 * 欢迎页面：显示后进入登录页面
 */
public class SplashActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.welcome);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 不带target：LoginActivity登录成功后转向MainActivity
				startActivity(new Intent(SplashActivity.this, LoginActivity.class));
				finish();
			}
		}, 2000);
	}
}
