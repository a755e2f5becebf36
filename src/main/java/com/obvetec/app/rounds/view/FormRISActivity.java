/*
 * Shows an exam report's findings and diagnosis from the content_1 and content_2 intent extras in
 * two text views; a missing extra leaves its view empty.
 */
package com.obvetec.app.rounds.view;

import android.os.Bundle;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;

/**
 * 检查报告的检查所见（content_1）和诊断意见（content_2）
 */
public class FormRISActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_ris);
		setTitle("检查报告");
		((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content_1"));
		((TextView) findViewById(R.id.tv_content2)).setText(getIntent().getStringExtra("content_2"));
	}
}
