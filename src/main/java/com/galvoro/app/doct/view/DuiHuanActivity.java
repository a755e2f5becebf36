/*
 * Shows the exchange-rules page in a WebView and lets the page pick an image from the gallery.
 * Each openFileChooser overload stores the page's callback and starts the image picker;
 * onActivityResult sends the chosen Uri, or null, back to that callback.
 */
package com.galvoro.app.doct.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;

public class DuiHuanActivity extends BaseActivity{
	
	private WebView web;
	private String url;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plan_info_web_view);
		setTitle("兑换规则");
		web = (WebView)findViewById(R.id.web_show);
		url = "http://www.yixiang.example/mhealth/js/dhcc/appstaticjsp/scoreIntroduction.jsp";
		// JavaScript is enabled for the remote page, while file access from the WebView is turned
		// off.
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setAllowFileAccess(false); 
		web.loadUrl(url);
		
		web.setWebChromeClient(new WebChromeClient() {
			// The three overloads differ only in extra arguments, which are ignored; each one
			// opens the external-images picker for the result code FILECHOOSER_RESULTCODE.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent intentPick = new Intent(Intent.ACTION_PICK, null);
				intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intentPick, FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				Intent intentPick = new Intent(Intent.ACTION_PICK, null);
				intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intentPick, FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent intentPick = new Intent(Intent.ACTION_PICK, null);
				intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intentPick, FILECHOOSER_RESULTCODE);
			}
		});
		
	}
	
	/**
	 * Pending callback from the page; it is set when the chooser opens and cleared after one value
	 * is delivered.
	 */
	private ValueCallback<Uri> mUploadMessage;  
	private static final int FILECHOOSER_RESULTCODE = 1;  

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,final Intent intent) {
		// Results for other request codes are ignored, and so is a result that arrives when no
		// callback is pending.
		if (requestCode == FILECHOOSER_RESULTCODE){
			if(null == mUploadMessage) return;
			// A cancelled pick or a missing intent passes null, which still completes the page's
			// pending request, and the field is then cleared so the callback is used only once.
			Uri result = intent == null || resultCode != RESULT_OK ? null  
	                : intent.getData();  
	        mUploadMessage.onReceiveValue(result);  
	        mUploadMessage = null;
		}
	}
}
