/*
 * Gives dialogs a shared frame: onCreate makes the window title-less and full-screen and keeps the
 * soft keyboard hidden. After a subclass sets its content view, it calls initTitle to bind the
 * header's back button, title and right button. Clicks on those buttons go to onBackBtnClick and
 * the abstract onRightBtnClicked. setTitle and getTitle work through the title view that initTitle
 * stores.
 */
package com.galvoro.app.doct.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galvoro.app.doct.R;

public abstract class BaseDialog  extends Dialog implements View.OnClickListener{
	private ImageButton btn_back;


	private Button btn_ok;

	/**
	 * Kept for showMessage, which shows toasts against the owning activity.
	 */
	private Activity ctx;
	public BaseDialog(Activity context) {
		super(context);
		this.ctx=context;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature only takes effect before content is set, so subclasses should set
		// their content after calling super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private TextView tv_title;

	/**
	 * Visibility arguments take View constants such as View.VISIBLE or View.GONE; the layout must
	 * already be set, because the header views are found by id.
	 */
	public void initTitle(int isLeftBtnVisible, String title, int isRightBtnVisible) {
		btn_back=(ImageButton) findViewById(R.id.header_left_small);
		btn_back.setVisibility(isLeftBtnVisible);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackBtnClick();
			}
		});
		tv_title=(TextView) findViewById(R.id.tv_title);
		tvTitle=tv_title;
		if(title!=null)
			tv_title.setText(title);

		btn_ok=(Button) findViewById(R.id.btn_right);
		btn_ok.setVisibility(isRightBtnVisible);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightBtnClicked();
			}
		});

	}

	/**
	 * Works like the String version but takes a string resource id; a null id leaves the title
	 * text unchanged.
	 */
	public void initTitle(int isLeftBtnVisible, Integer titleResId, int isRightBtnVisible) {
		btn_back=(ImageButton) findViewById(R.id.header_left_small);
		btn_back.setVisibility(isLeftBtnVisible);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackBtnClick();
			}
		});
		tv_title=(TextView) findViewById(R.id.tv_title);
		tvTitle=tv_title;
		if(titleResId!=null)
			tv_title.setText(titleResId);

		btn_ok=(Button) findViewById(R.id.btn_right);
		btn_ok.setVisibility(isRightBtnVisible);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightBtnClicked();
			}
		});
	}

	protected abstract  void onRightBtnClicked();
	/**
	 * The default back behaviour cancels the dialog, which, unlike dismiss, also notifies any
	 * cancel listener.
	 */
	protected  void onBackBtnClick(){
		cancel();
	};
	protected TextView tvTitle;
	// tvTitle未初始化时只记录错误
	public void setTitle(CharSequence title) {
		try {
			tvTitle.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("setTitle","ssz>>>>>>>--initTitleComponents must be invoked !!!!");
		}
	}

	/**
	 * Needs initTitle to have run, because tvTitle is only assigned there.
	 */
	public CharSequence getTitle() {
		return tvTitle.getText();
	}


	@Override
	public void onClick(View v) {

	}


	/**
	 * Back dismisses the dialog and reports the key as handled; every other key returns false
	 * without being passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst=false;
		if (KeyEvent.KEYCODE_BACK==keyCode) {
			this.dismiss();
			rst=true;
		}
		return rst;
	}

	public void showMessage(String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}
}
