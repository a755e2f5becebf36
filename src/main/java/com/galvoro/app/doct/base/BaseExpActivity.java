/*
 * Serves as a base for expandable-list screens. It checks connectivity in onCreate and offers
 * login redirects, a login-info lookup that throws when nobody is logged in, and a tracked
 * progress dialog. The Back key first cancels that progress dialog and then calls onBackBtnClick,
 * which finishes the screen by default; subclasses can override it to change the back behaviour.
 */
package com.galvoro.app.doct.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.Toast;

import com.solsanix.app.widget.CustomProgressDialog;
import com.galvoro.app.doct.entity.LoginInfo;
import com.galvoro.app.doct.exception.NotLoginException;
import com.galvoro.app.doct.view.LoginActivity;

/**
 * ExpandableListActivity基类，按返回键时关闭
 */
public abstract class BaseExpActivity extends ExpandableListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on every creation, so the offline toast appears each time the screen opens without
		// a network.
		checkAndSetNetwork();
	}

	/**
	 * 检查网络状态，网络不可用时提示用户
	 */
	protected void checkAndSetNetwork() {
		// With no active network the returned info is null, the first getter call throws, and the
		// catch shows the offline toast.
		try {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWrokInfo = manager.getActiveNetworkInfo();
			netWrokInfo.getExtraInfo();
			netWrokInfo.getTypeName();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this,"网络不可用，请检查手机是否已联网！", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Unlike the overload below, this passes no return target and no extras, so login starts
	 * fresh.
	 */
	public void toLoginActivity(){
		Intent i = new Intent(this,LoginActivity.class);
		showToast("请登录！");
		startActivity(i);
		finish();
	}
	public void toLoginActivity(String callbackActivity){
		Intent i = new Intent(this,LoginActivity.class);
		i.putExtra("target", callbackActivity);
		Bundle params = getIntent().getExtras();
		if(params!=null)
			i.putExtras(params);
		startActivity(i);
		finish();
	}
	/**
	 * When the application object is null, the user is sent to login and this screen finishes, but
	 * null is still returned.
	 */
	protected MyApplication getMyApplication(){
		MyApplication myapp = (MyApplication)getApplication();
		if(myapp==null){
			toLoginActivity();
			finish();
		}
		return myapp;
	}
	/**
	 * Throws NotLoginException when MyApplication holds no hospital login info.
	 */
	public LoginInfo getCurrLoginInfo() throws NotLoginException {
		MyApplication myapp = getMyApplication();
		LoginInfo li = myapp.getCurrUserHospital();
		if(myapp==null || li==null){
			throw new NotLoginException("");
		}
		return li;
	}

	protected void onBackBtnClick(){
		finish();
	};

	private void showExitdialog() {
		Dialog dialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("确定要离开吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						BaseExpActivity.this.finish();
					}
				})
				.setNeutralButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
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

	// 按返回键时对本窗口操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Dismissing the progress dialog first keeps it from outliving the finished activity; the
		// key event is still passed to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			dismissProgress();
			onBackBtnClick();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void showDialog(String mess) {
		new AlertDialog.Builder(this).setTitle("友情提示").setMessage(mess)
				.setNeutralButton("我知道了",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int whichButton) {
								dialog.dismiss();
							}
						}).show();
	}

	protected void showToast(String mess) {
		Toast.makeText(this, mess, Toast.LENGTH_LONG).show();
	}

	/**
	 * 对话框对象实例
	 * **/
	private CustomProgressDialog progressDialog = null;

	public void showProgress() {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Pressing Back while the dialog is showing cancels it; returning false leaves the
				// key event unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}

				return false;
			}

		});
		progressDialog.show();

	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * Can be called from worker threads, because the toast is posted to the UI thread.
	 */
	public	void  showToastMsg(final String msg) {
		BaseExpActivity.this	.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseExpActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
}
