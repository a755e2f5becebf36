/*
 * Shows a notice screen whose text view renders the string from getHtml as HTML through
 * Html.fromHtml.
 */
package com.galvoro.app.doct.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.galvoro.app.doct.R;

public class AppNoticeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_notice);
		TextView tv= (TextView)findViewById(R.id.tv_notice);
		
		tv.setText(Html.fromHtml(getHtml()));
	}
	
	private String getHtml()
	{

		// The notice markup is assembled in this builder and returned as one string.
		StringBuilder b= new StringBuilder();
		
		b.append("html");
		
		return b.toString();
	}
	
	
}
