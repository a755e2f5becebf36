/*
 * Opens the page named by the intent in an embedded WebView with JavaScript enabled.
 */
package com.galvoro.app.doct.view.grap;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;

/**
 * 网页显示：extra "url" 地址，"adver_name" 标题
 */
public class WebViewActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doc_plan_info_web_view);
		setTitle(getIntent().getStringExtra("adver_name"));
		WebView web = (WebView) findViewById(R.id.web_show);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to an external browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
