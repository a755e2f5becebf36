/*
 * Shows one lab report. onCreate reads the PatientInfo and ordLabNo extras, binds an adapter over
 * mList and starts loadData. loadData calls LisManager.loadLisReport on a background thread, then
 * on the UI thread fills the header fields and appends the result rows. A row with a non-blank abb
 * is drawn entirely in red, otherwise in black.
 */
package com.obvetec.app.rounds.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.Validator;
import com.obvetec.app.rounds.entity.LisDetail;
import com.obvetec.app.rounds.entity.LisReport;
import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.service.LisManager;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginHospitalFilterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一份检验报告（extra "ordLabNo"）的结果，异常项标红
 */
public class LisDetailListActivity extends LoginHospitalFilterActivity {
	private List<LisDetail> mList = new ArrayList<LisDetail>();
	private BaseAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If finish() was already called during super.onCreate, no layout, adapter or request is
		// set up.
		if (isFinishing())
			return;
		setContentView(R.layout.page4_lis_detail_list);
		// PatientInfo must be present: its name sets the provisional title and its admId goes into
		// the request.
		final PatientInfo p = (PatientInfo) getIntent().getSerializableExtra("PatientInfo");
		setTitle(p.patName + " - 检验报告");
		mAdapter = new ArrayAdapter<LisDetail>(LisDetailListActivity.this, 0, mList) {
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.lis_compare_item, null);
				LisDetail d = mList.get(position);
				// One colour covers all five columns, so any non-blank abb turns the whole row
				// red.
				int color = Validator.isBlank(d.abb) ? Color.BLACK : Color.RED;
				setText(convertView, R.id.tv_name, d.name, color);
				setText(convertView, R.id.tv_result, d.result, color);
				setText(convertView, R.id.tv_unit, d.unit, color);
				setText(convertView, R.id.tv_range, d.range, color);
				setText(convertView, R.id.tv_abb, d.abb, color);
				return convertView;
			}
		};
		((ListView) findViewById(R.id.lv_lis_detail)).setAdapter(mAdapter);
		loadData(p.admId, getIntent().getStringExtra("ordLabNo"));
	}

	private static void setText(View row, int id, String text, int color) {
		TextView tv = (TextView) row.findViewById(id);
		tv.setText(text);
		tv.setTextColor(color);
	}

	private void loadData(final String admId, final String ordLabNo) {
		showProgress();
		// The request runs off the UI thread; its outcome is held in fields of the thread object
		// and read back inside runOnUiThread.
		new Thread() {
			LisReport report;
			String info;

			public void run() {
				try {
					report = LisManager.loadLisReport(getCurrUserHospital().userCode, admId, ordLabNo);
				} catch (Exception e) {
					e.printStackTrace();
					info = e.getMessage();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgress();
						// A null report covers both a thrown exception and a null return; info
						// holds the exception message only in the first case.
						if (report == null) {
							DialogUtil.showToasMsg(LisDetailListActivity.this, info);
							return;
						}
						// The report's item description replaces the provisional patient-name
						// title.
						setTitle(report.ordItemDesc);
						((TextView) findViewById(R.id.tv_specName)).setText(report.specName);
						((TextView) findViewById(R.id.tv_authDateTime)).setText(report.authDateTime);
						((TextView) findViewById(R.id.tv_reportMemo)).setText(report.reportMemo);
						// A report without a detail list leaves the table empty instead of
						// failing.
						if (report.LisDetailList != null)
							mList.addAll(report.LisDetailList);
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}
}
