/*
 * Shows one system message's text from the "msgDetail" extra and, when a "msgId" extra is present,
 * marks that message read through SysMessageService on a background thread.
 */
package com.galvoro.app.doct.view.sysmessage;

import android.os.Bundle;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.service.SysMessageService;

/**
 * 系统消息的详情界面
 */
public class SysMessageDetailActivity extends BaseActivity {
	
	public TextView tv_sysmessagedetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sysmessagedetail);
		setTitle("系统消息");
		
		tv_sysmessagedetail = (TextView) findViewById(R.id.tv_sysmessagedetail);
		tv_sysmessagedetail.setText(getIntent().getStringExtra("msgDetail"));
		
		// The update runs only when a message id was passed, and the screen does not wait for its
		// result.
		if(getIntent().getStringExtra("msgId")!=null){
			updateMessage(getIntent().getStringExtra("msgId"));
		}
	}
	
	private void updateMessage(final String id) {
		new Thread() {
			public void run() {
				SysMessageService.getIntance().updateMessage(id);
			};
		}.start();
	}
}
