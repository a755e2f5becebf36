/*
 * Guards screens that need a hospital login: in onCreate, when MyApplication holds no hospital
 * login info, the user is redirected to the hospital login screen with this class as the return
 * target.
 */
package com.galvoro.app.doct.base;

import android.content.Intent;
import android.os.Bundle;

import com.obvetec.app.rounds.view.LoginHospitalActivity;
import com.galvoro.app.doct.entity.LoginInfo;
import com.galvoro.app.doct.entity.UserInfo;

public abstract class LoginHospitalFilterActivity extends BaseActivity{
	private LoginInfo mLogin;
	private UserInfo mUser;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLogin = getCurrUserHospital();
		mUser = getCurrUserICare();
		if(mLogin==null){
			toLoginHospitalActivity(getClass().getName());
			finish();
		}
	}
	/**
	 * Forwards this screen's extras so they reach the return target after login, then finishes
	 * this screen.
	 */
	public void toLoginHospitalActivity(String callbackActivity){
		Intent i = new Intent(this,LoginHospitalActivity.class);
		i.putExtra("target", callbackActivity);
		Bundle params = getIntent().getExtras();
		if(params!=null)
			i.putExtras(params);
		startActivity(i);
		finish();
	}
	@Override
	public LoginInfo getCurrUserHospital(){
		MyApplication myapp = getMyApplication();
		LoginInfo li = myapp.getCurrUserHospital();
		return li;
	}

}
