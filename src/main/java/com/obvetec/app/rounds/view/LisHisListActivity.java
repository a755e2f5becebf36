/*
 * Lists every earlier report of one lab item for a patient. onCreate reads the PatientInfo and
 * arcItemId extras, binds an adapter over mList and starts loadData on a background thread.
 * Results come back through runOnUiThread, which appends them and retitles the page from the first
 * entry. Tapping a row whose status is 报告已出 opens LisDetailListActivity with the same patient and
 * that row's ordLabNo.
 */
package com.obvetec.app.rounds.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanix.app.util.DialogUtil;
import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.service.LisManager;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginHospitalFilterActivity;
import com.galvoro.app.doct.entity.LisReportList;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一检验项目（extra "arcItemId"）的历次报告，点击已出的报告看明细
 */
public class LisHisListActivity extends LoginHospitalFilterActivity {
	private List<LisReportList> mList = new ArrayList<LisReportList>();
	private BaseAdapter mAdapter;
	private PatientInfo mPatient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing())
			return;
		setContentView(R.layout.page4_lis_his);
		setTitle("历次记录");
		mPatient = (PatientInfo) getIntent().getSerializableExtra("PatientInfo");
		mAdapter = new ArrayAdapter<LisReportList>(LisHisListActivity.this, 0, mList) {
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.lis_child, null);
				LisReportList l = mList.get(position);
				TextView tv_state = (TextView) convertView.findViewById(R.id.lis_child_state);
				tv_state.setText(l.reportStatus);
				// The exception flag "1" takes priority: such a row is red even if its status is
				// 报告未出. Otherwise 报告未出 is grey and any other status black.
				tv_state.setTextColor("1".equals(l.reportException) ? Color.RED
						: "报告未出".equals(l.reportStatus) ? Color.GRAY : Color.BLACK);
				((TextView) convertView.findViewById(R.id.lis_child_time)).setText(l.ordDate);
				return convertView;
			}
		};
		ListView lv = (ListView) findViewById(R.id.lv_data);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LisReportList l = mList.get(position);
				// Only issued reports have details to open, so taps on rows with any other status
				// do nothing.
				if ("报告已出".equals(l.reportStatus)) {
					Intent i = new Intent(LisHisListActivity.this, LisDetailListActivity.class);
					i.putExtra("PatientInfo", mPatient);
					i.putExtra("ordLabNo", l.ordLabNo);
					startActivity(i);
				}
			}
		});
		loadData(getIntent().getStringExtra("arcItemId"));
	}

	private void loadData(final String arcItemId) {
		showProgress();
		new Thread() {
			List<LisReportList> list;
			String info;

			public void run() {
				try {
					list = LisManager.listLisReportHis(getCurrUserHospital().userCode, mPatient.admId, arcItemId);
				} catch (Exception e) {
					e.printStackTrace();
					info = e.getMessage();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgress();
						// A null list means the request threw or returned nothing; info carries
						// the exception message only when one was thrown.
						if (list == null) {
							DialogUtil.showToasMsg(LisHisListActivity.this, info);
							return;
						}
						// With no entries the title stays 历次记录.
						if (list.size() > 0)
							setTitle(list.get(0).ordItemDesc + " - 历次记录");
						// Results are appended without clearing; in this activity loadData is
						// called only from onCreate.
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}
}
