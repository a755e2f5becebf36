/*
 * Opens the web page named by the reportURL extra in the layout's WebView, with JavaScript turned
 * on.
 */
package com.solsanix.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvoro.app.doct.R;

/**
 * 在 WebView 中打开 extra reportURL 指定的网页
 */
public class CommonBrowserActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, links and redirects would leave the app for an outside browser;
		// this one keeps them inside the view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("reportURL"));
	}
}
