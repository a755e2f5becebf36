/*
 * Base activity that shows or hides the action bar on creation, closes on the home arrow, and
 * gives subclasses login lookup, dialogs and resource-id helpers. The title-bar flag is read only
 * in onCreate, so a subclass must call SetTitleBar before super.onCreate for it to apply. Login
 * lookup goes through the application object: a missing application sends the user to the login
 * screen, and missing login data raises NotLoginException.
 */
package com.obvetec.app.rounds.view;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.solsanix.app.util.LogMe;
import com.galvoro.app.doct.base.MyApplication;
import com.galvoro.app.doct.entity.LoginInfo;
import com.galvoro.app.doct.exception.NotLoginException;

public abstract class BaseFragmentActivity extends FragmentActivity {

	public boolean TitleBarEnable = true;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
        //设置左上角的图标可以点击，并显示向左的箭头
		if (TitleBarEnable) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			// 需要显示actionbar的代码写在此处，始终显示 
		} else {
			actionBar.hide();
			// 需要全屏的代码写在此处，始终隐藏 
		}
	}
	
	public void SetTitleBar(boolean YesOrNo) {
		TitleBarEnable = YesOrNo;
	}

	/**
	 * actionBar点击回调
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(android.R.id.home == item.getItemId()){
			// The home arrow closes this screen; the item is still passed to super, whose result
			// is returned.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	public void toLoginActivity() {
		Intent i = new Intent(this, LoginHospitalActivity.class);
		startActivity(i);
		// Finishing removes this screen from the back stack, so Back does not return to it.
		finish();
	}

	/** 获取app变量 */
	protected MyApplication getMyApplication() {
		MyApplication myapp = (MyApplication) getApplication();
		if (myapp == null) {
			toLoginActivity();
			finish();
		}
		// May return null after starting the login redirect, so callers must check the result.
		return myapp;
	}

	/**
	 * 获取当前医院下当前登陆用户信息，
	 * 
	 * @throws NotLoginException 
	 */
	public LoginInfo getCurrLoginInfo() throws NotLoginException {
		MyApplication myapp = getMyApplication();
		LoginInfo loginInfo = myapp == null ? null : myapp.getCurrUserHospital();
		// A user with no userCode counts as not logged in.
		if (myapp == null || loginInfo == null || loginInfo.userCode == null) {
			throw new NotLoginException("");
		}
		return loginInfo;
	}

	/** 退出确认对话框 */
	private void showExitdialog() {
		Dialog dialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("确定要离开吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int whichButton) {
						dlg.dismiss();
						finish();
					}
				})
				.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int whichButton) {
						dlg.dismiss();
					}
				}).create();
		dialog.show();
	}

	public boolean existSDcard() {
		// A read-only mount reports a different state string and yields false.
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 显示回应得Dialog
	 * 
	 * @param mess
	 */
	protected void showDialog(String mess) {
		new AlertDialog.Builder(this).setTitle("友情提示").setMessage(mess)
				.setNeutralButton("我知道了", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int whichButton) {
						dlg.dismiss();
					}
				}).show();
	}

	public int getResourceFromXml(String name) {
		int resId = 0;
		try {
			Context ctx = getBaseContext();
			// getIdentifier returns 0 when no xml resource has that name, the same value returned
			// after a caught exception, so callers treat 0 as not found.
			resId = getResources().getIdentifier(name, "xml",
					ctx.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			LogMe.d("##########getResource: name" + name);
		}
		return resId;
	}
	
	public int getResourceFromDrawable(String name) {
		int resId = 0;
		try {
			Context ctx = getBaseContext();
			resId = getResources().getIdentifier(name, "drawable",
					ctx.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			LogMe.d("##########getResource: name" + name);
		}
		return resId;
	}
}
