/*
 * Serves as the shared base for the app's plain activities. It sets up the action bar in onCreate
 * and closes the screen on the home button. It redirects to the login or hospital-list screens
 * with a "target" extra that names the class to return to, and getCallbackActivityClass reads that
 * extra back to resolve the class. The current screen's own extras are forwarded on each redirect.
 * User data comes from MyApplication, and small helpers wrap toasts, the progress dialog and the
 * no-data view.
 */
package com.galvoro.app.doct.base;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.LogMe;
import com.obvetec.app.rounds.view.HospitalListActivity;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.LoginInfo;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.view.LoginActivity;
import com.galvoro.app.doct.view.MainActivity;

@SuppressLint("NewApi")
public abstract class BaseActivity extends Activity {
    /**
     * Read once in onCreate, so a subclass must call SetTitleBar(false) before super.onCreate to
     * hide the action bar instead of showing the up arrow.
     */
    public boolean TitleBarEnable=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar actionBar = getActionBar();
		if (actionBar!=null) {
			if(TitleBarEnable){
				actionBar.setHomeButtonEnabled(true);
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowHomeEnabled(true);
			}else{
				actionBar.hide();
			}
		}
	}
	public void SetTitleBar(boolean YesOrNo){
			this.TitleBarEnable=YesOrNo;
		}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.isCheckable()) {
			item.setChecked(true);
		}
		// Every item is reported as handled by returning true; only the home (up) item has an
		// action, which finishes this activity.
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		}
		return true;
	}


	/**
	 * 检查网络状态，网络不可用时提示用户
	 */
	protected void checkAndSetNetwork() {
		// getActiveNetworkInfo returns null when no network is active, so the first getter call
		// throws and the catch shows the toast; both getters' results are discarded.
		try {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWrokInfo = manager.getActiveNetworkInfo();
			netWrokInfo.getExtraInfo();
			netWrokInfo.getTypeName();
		} catch (Exception e) {
			DialogUtil.showMyToast(this);
			e.printStackTrace();
		}

	}

	
	public void toLoginActivity(){
		Intent i = new Intent(this,LoginActivity.class);
		// The caller's class name goes in "target" so the login screen can return here; CLEAR_TOP
		// removes activities above an existing login instance, and this screen then finishes.
		i.putExtra("target", getClass().getName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle params = getIntent().getExtras();
		LogMe.d("============"+getCallingActivity());
		if(params!=null)
			i.putExtras(params);
		startActivity(i);
		finish();
	}
	
	protected Class getCallbackActivityClass(){
		String target = getIntent().getStringExtra("target");
		Class targetAct=null;
		try {
			// A missing "target" extra gives null and Class.forName(null) throws, so both that
			// case and an unknown class name fall back to MainActivity.
			targetAct = Class.forName(target);
		} catch (Exception e1) {
			e1.printStackTrace();
			targetAct=MainActivity.class;
		}
		return targetAct;
	}
	
	/**
	 * Works like toLoginActivity() but takes an explicit return-target class name instead of using
	 * this class.
	 */
	public void toLoginActivity(String callbackActivity){
		Intent i = new Intent(this,LoginActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("target", callbackActivity);
		Bundle params = getIntent().getExtras();
		if(params!=null)
			i.putExtras(params);
		startActivity(i);
		finish();
	}
	/**
	 * Opens the hospital list with className as "target" and then closes this screen; the
	 * WithoutFinish variant keeps this screen on the back stack.
	 */
	public void toHospitalActivity(String className){
		toHospitalActivityWithoutFinish(className);
		finish();
	}
	public void toHospitalActivityWithoutFinish(String className){
		Intent i = new Intent(this,HospitalListActivity.class);
		i.putExtra("target", className);
		Bundle params = getIntent().getExtras();
		if(params!=null)
			i.putExtras(params);
		LogMe.d("============"+getCallingActivity());
		startActivity(i);
	}
	
	/**
	 * Casts the Application to MyApplication; if it is null this screen is finished, but null is
	 * still returned to the caller.
	 */
	protected MyApplication getMyApplication(){
		MyApplication myapp = (MyApplication)getApplication();
		if(myapp==null){
			finish();
		}
		return myapp;
	}
	
	public LoginInfo getCurrUserHospital(){
		MyApplication myapp = getMyApplication();
		LoginInfo li = myapp.getCurrUserHospital();
		return li;
	}
	
	public UserInfo getCurrUserICare(){
		MyApplication myapp = getMyApplication();
		UserInfo ui = myapp.getCurrUserICare();
		return ui;
	}

	/**
	 * Confirming closes this activity; cancelling only dismisses the dialog.
	 */
	protected void showExitdialog(String msg) {
		Dialog dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("您确定要离开吗")
				.setMessage(msg)
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								finish();
							}
						})
				.setNeutralButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}

	/**
	 * 检查sd卡是否存在
	 * */
	public boolean existSDcard() {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	protected void showToast(String mess) {
		Toast.makeText(this, mess, Toast.LENGTH_LONG).show();
	}


	protected void showProgress() {
			DialogUtil.showProgress(this);
	}

	protected void dismissProgress() {
			DialogUtil.dismissProgress();
	}

	/**
	 * Both ll_nodata and ll_content_area must exist in the current layout, and exactly one of them
	 * is shown: true hides the content and shows the empty view.
	 */
	protected void showNodata(boolean isNodata){
		View v = this.findViewById(R.id.ll_nodata);
		View content = this.findViewById(R.id.ll_content_area);
		if(isNodata){
			content.setVisibility(View.GONE);
			v.setVisibility(View.VISIBLE);
		}else{
			content.setVisibility(View.VISIBLE);
			v.setVisibility(View.GONE);
		}
	}
	/**
	 * Can be called from worker threads, because the toast is posted to the UI thread.
	 */
	public	void  showToastMsg(final String msg) {
          this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

}
