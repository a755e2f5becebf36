/*
 * Lists consultation requests for the logged-in doctor's default department and lets the doctor
 * answer pending ones. A radio choice sets mConStatus to Y for the history option and to N
 * otherwise, and each change reloads. The load runs on a background thread, and its result is used
 * only if the status is unchanged when it returns. Tapping a row opens a details dialog, and a
 * non-blank opinion is sent with BusyManager.updateConsultData; result code "0" then reloads the
 * list.
 */
package com.obvetec.app.rounds.view.fregment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.Validator;
import com.obvetec.app.rounds.entity.BaseBean;
import com.obvetec.app.rounds.entity.ConsultData;
import com.obvetec.app.rounds.service.BusyManager;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginHospitalFilterActivity;
import com.galvoro.app.doct.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊：邀请本科室会诊的申请（未处理 / 已处理），点击查看并填写会诊意见
 */
public class FragmentConsultActivity extends LoginHospitalFilterActivity {
	private List<ConsultData> mList = new ArrayList<ConsultData>();
	private BaseAdapter mAdapter;
	/**
	 * Starts as N, the pending list. It drives both the query and, through each entry's conStatus,
	 * whether the dialog offers an answer.
	 */
	private String mConStatus = "N";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing())
			return;
		setContentView(R.layout.page10_consult_data);
		setTitle("会诊");
		((RadioGroup) findViewById(R.id.rg_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than radio_his means pending.
				mConStatus = checkedId == R.id.radio_his ? "Y" : "N";
				loadData();
			}
		});
		mAdapter = new ArrayAdapter<ConsultData>(FragmentConsultActivity.this, 0, mList) {
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.page10_consult_data_include_header, null);
				ConsultData c = mList.get(position);
				((TextView) convertView.findViewById(R.id.tv_patBed)).setText(c.patBed);
				((TextView) convertView.findViewById(R.id.tv_patName)).setText(c.patName);
				((TextView) convertView.findViewById(R.id.tv_mainDiag)).setText(c.mainDiag);
				((TextView) convertView.findViewById(R.id.tv_appLoc)).setText(c.appLoc);
				((TextView) convertView.findViewById(R.id.tv_appDoc)).setText(c.appDoc);
				((TextView) convertView.findViewById(R.id.tv_appDateTime)).setText(c.appDateTime);
				return convertView;
			}
		};
		ListView lv = (ListView) findViewById(R.id.lv_data);
		lv.setAdapter(mAdapter);
		// The no-data view shows whenever mList is empty, including after a failed load.
		lv.setEmptyView(findViewById(R.id.ll_nodata));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showConsult(mList.get(position));
			}
		});
		loadData();
	}

	private void loadData() {
		final LoginInfo login = getCurrUserHospital();
		// Captured so the response can be matched against the status selected when it arrives.
		final String conStatus = mConStatus;
		showProgress();
		new Thread() {
			List<ConsultData> list;
			String info;

			public void run() {
				try {
					list = BusyManager.listConsultData(login.userCode, login.defaultDeptId, conStatus);
				} catch (Exception e) {
					e.printStackTrace();
					info = e.getMessage();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgress();
						// A stale response is dropped, e.g. an N query that finishes after the
						// user picked history.
						if (!conStatus.equals(mConStatus))
							return;
						// The list is cleared even on failure, so a failed load shows the empty
						// view rather than old rows.
						mList.clear();
						if (list == null) {
							DialogUtil.showToasMsg(FragmentConsultActivity.this, info);
						} else {
							for (ConsultData c : list) {
								// Each entry is stamped with the status it was queried under,
								// because showConsult decides from c.conStatus whether an answer
								// may be entered.
								c.conStatus = conStatus;
							}
							mList.addAll(list);
						}
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	/** 会诊详情；未处理的可提交会诊意见 */
	private void showConsult(final ConsultData c) {
		View v = getLayoutInflater().inflate(R.layout.form_consult_info, null);
		((TextView) v.findViewById(R.id.tv_patName)).setText(c.patName);
		((TextView) v.findViewById(R.id.tv_patBed)).setText(c.patBed);
		((TextView) v.findViewById(R.id.tv_mainDiag)).setText(c.mainDiag);
		((TextView) v.findViewById(R.id.tv_appLoc)).setText(c.appLoc);
		((TextView) v.findViewById(R.id.tv_appDoc)).setText(c.appDoc);
		((TextView) v.findViewById(R.id.tv_appDateTime)).setText(c.appDateTime);
		((TextView) v.findViewById(R.id.tv_docAttitude)).setText(c.docAttitude);
		final EditText et_conAttitude = (EditText) v.findViewById(R.id.et_conAttitude);
		View btn_update = v.findViewById(R.id.btn_update);
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("会诊信息").setView(v).create();
		// Processed consultations hide the input and the button, so only pending ones can be
		// answered.
		if ("Y".equals(c.conStatus)) {
			et_conAttitude.setVisibility(View.GONE);
			btn_update.setVisibility(View.GONE);
		}
		btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String text = et_conAttitude.getText().toString().trim();
				// A blank or whitespace-only opinion leaves the dialog open and shows a prompt.
				if (Validator.isBlank(text)) {
					showToast("请填写会诊意见！");
					return;
				}
				// The dialog closes before the request starts, so the typed text is not kept if
				// the update fails.
				dialog.dismiss();
				update(c, text);
			}
		});
		dialog.show();
	}

	private void update(final ConsultData c, final String conAttitude) {
		final LoginInfo login = getCurrUserHospital();
		showProgress();
		new Thread() {
			BaseBean result;
			String info;

			public void run() {
				try {
					result = BusyManager.updateConsultData(login.userCode, c.conId, conAttitude);
					// The returned description becomes the toast text whatever the result code.
					info = result.getResultDesc();
				} catch (Exception e) {
					e.printStackTrace();
					info = e.getMessage();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgress();
						DialogUtil.showToasMsg(FragmentConsultActivity.this, info);
						// Only result code "0" reloads with the current status; any other code or
						// an exception leaves the list unchanged.
						if (result != null && "0".equals(result.getResultCode()))
							loadData();
					}
				});
			}
		}.start();
	}
}
