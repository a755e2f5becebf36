/*
 * Manages antibiotic applications for the logged-in doctor's default department, filtered by
 * pending (N) or processed (Y). reload copies the spinner choice into mReadFlag and requests the
 * first page; onLoadMore continues from the conLoad of the last loaded entry. Each request runs on
 * a background thread, and its result is applied on the UI thread only if the flag has not changed
 * in between. A RESULT_OK return from the application form triggers reload.
 */
package com.obvetec.app.rounds.view.fregment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsanix.app.component.LoadMoreListView;
import com.solsanix.app.util.DialogUtil;
import com.obvetec.app.rounds.entity.AntAppData;
import com.obvetec.app.rounds.entity.ArcimItem;
import com.obvetec.app.rounds.entity.LabelValue;
import com.obvetec.app.rounds.service.BusyManager;
import com.obvetec.app.rounds.view.dialog.FormAntiDrugApplyActivity;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginHospitalFilterActivity;
import com.galvoro.app.doct.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 抗菌药物管理：本科室的抗菌药物申请（待审核 / 已处理），按 conLoad 分页；点击打开申请单，审核后刷新
 */
public class FragmentAntActivity extends LoginHospitalFilterActivity {
	private List<AntAppData> mList = new ArrayList<AntAppData>();
	private BaseAdapter mAdapter;
	private LoadMoreListView mListView;
	private Spinner sp_readflg;
	/**
	 * Starts as N to match the first spinner entry. Only reload updates it, so a new spinner
	 * choice takes effect only when the query button is pressed.
	 */
	private String mReadFlag = "N";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing())
			return;
		setContentView(R.layout.page11_ant_app);
		setTitle("抗菌药物管理");
		List<LabelValue> flags = new ArrayList<LabelValue>();
		flags.add(new LabelValue("待审核", "N"));
		flags.add(new LabelValue("已处理", "Y"));
		sp_readflg = (Spinner) findViewById(R.id.sp_readflg);
		sp_readflg.setAdapter(new ArrayAdapter<LabelValue>(this, android.R.layout.simple_spinner_dropdown_item,
				flags));
		findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();
			}
		});
		mAdapter = new ArrayAdapter<AntAppData>(FragmentAntActivity.this, 0, mList) {
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.page11_ant_app_include_header, null);
				AntAppData a = mList.get(position);
				((TextView) convertView.findViewById(R.id.tv_tv_seqNo)).setText(String.valueOf(position + 1));
				((TextView) convertView.findViewById(R.id.tv_patName)).setText(a.patBed + " " + a.patName);
				((TextView) convertView.findViewById(R.id.tv_arcimDesc)).setText(a.arcimDesc);
				((TextView) convertView.findViewById(R.id.tv_consInfo)).setText(a.consInfo);
				((TextView) convertView.findViewById(R.id.tv_appDocName)).setText(a.appDocName + "\n" + a.appDateTime);
				((TextView) convertView.findViewById(R.id.tv_appStatus)).setText(a.appStatus);
				return convertView;
			}
		};
		mListView = (LoadMoreListView) findViewById(R.id.lv_data);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on positions with no entry in mList are ignored, so an extra row beyond the
				// data cannot index out of range.
				if (position < mList.size())
					toApply(mList.get(position));
			}
		});
		mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// An empty list restarts from the first page with ""; otherwise the last entry's
				// conLoad is passed, e.g. after 20 rows it is the 20th row's conLoad.
				loadData(mList.size() == 0 ? "" : mList.get(mList.size() - 1).conLoad);
			}
		});
		reload();
	}

	private void reload() {
		mReadFlag = ((LabelValue) sp_readflg.getSelectedItem()).getValue();
		loadData("");
	}

	/** 申请单的 "antAppId" 带的是就诊号（申请单按它查询），申请号在 "arc" 中；待审核的以审核方式打开 */
	private void toApply(AntAppData a) {
		ArcimItem arc = new ArcimItem();
		arc.arcimId = a.arcimId;
		arc.antAppId = a.antAppId;
		arc.userReasonId = a.userReasonId;
		Intent i = new Intent(this, FormAntiDrugApplyActivity.class);
		i.putExtra("antAppId", a.admId);
		i.putExtra("arc", arc);
		i.putExtra("tobeVerify", "N".equals(mReadFlag));
		startActivityForResult(i, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancel, leaves the list as it is.
		if (resultCode == Activity.RESULT_OK)
			reload();
	}

	private void loadData(final String conLoad) {
		// Login and flag are captured before the thread starts, so the response can later be
		// checked against the flag current at that time.
		final LoginInfo login = getCurrUserHospital();
		final String readFlag = mReadFlag;
		showProgress();
		new Thread() {
			List<AntAppData> list;
			String info;

			public void run() {
				try {
					list = BusyManager.listAntAppData(login.userCode, login.defaultDeptId, readFlag, conLoad);
				} catch (Exception e) {
					e.printStackTrace();
					info = e.getMessage();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgress();
						// A response for an outdated flag is dropped, e.g. a slow N query that
						// finishes after the user switched to Y and pressed query.
						if (!readFlag.equals(mReadFlag))
							return;
						if (list == null) {
							// The list's loading state is ended before the error toast is shown.
							mListView.onLoadMoreComplete();
							DialogUtil.showToasMsg(FragmentAntActivity.this, info);
							return;
						}
						// An empty conLoad marks a first-page load, which replaces the list; any
						// other conLoad appends to it.
						if ("".equals(conLoad))
							mList.clear();
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
						// 空页说明已全部加载，不再触发加载更多
						mListView.onLoadMoreComplete(list.size() == 0 ? 0 : mList.size() + 1, mList.size());
						// The toast appears only when the whole list is empty, not when a later
						// page comes back empty.
						if (mList.size() == 0)
							DialogUtil.showToasMsg(FragmentAntActivity.this, "无数据！");
					}
				});
			}
		}.start();
	}
}
