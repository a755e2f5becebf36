/*
 * Shows a list of notices that the caller passes in the intent extra "mListData", bound to a
 * ListView through MyNoticeAdapter. The list is read in onCreate before initView, so the adapter
 * gets it at construction.
 */
package com.galvoro.app.doct.view.my;

import android.os.Bundle;
import android.widget.ListView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.GetNoticeList4Json;
import com.galvoro.app.doct.view.fragment.MyNoticeAdapter;

import java.util.List;

public class MyNoticeActivity extends LoginIcareFilterActivity {
	private List<GetNoticeList4Json.NoticeData> mListData;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_my_notice);
		this.setTitle("我的公告");
		// Unchecked cast; when the extra is absent, getSerializableExtra returns null and the
		// adapter receives null.
		mListData = (List<GetNoticeList4Json.NoticeData>) getIntent().getSerializableExtra("mListData");
		initView();
	}
	private ListView lv_data;
	MyNoticeAdapter mAdapter;
	private void initView(){
		lv_data = (ListView) findViewById(R.id.lv_data);
		mAdapter = new MyNoticeAdapter(this, mListData);
		lv_data.setAdapter(mAdapter);
	}

}
