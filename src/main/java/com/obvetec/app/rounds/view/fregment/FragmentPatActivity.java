package com.obvetec.app.rounds.view.fregment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanix.app.MyCallback;
import com.solsanix.app.util.DialogUtil;
import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.service.BusyManager;
import com.obvetec.app.rounds.view.PatientViewPagerActivity;
import com.obvetec.app.rounds.view.dialog.SettingsDlg;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginHospitalFilterActivity;
import com.galvoro.app.doct.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的患者：当前医生在登录科室的在院患者，点击进入查房
 */
public class FragmentPatActivity extends LoginHospitalFilterActivity {
	private List<PatientInfo> mList = new ArrayList<PatientInfo>();
	private BaseAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing())
			return;
		setContentView(R.layout.view_list_patient);
		LoginInfo login = getCurrUserHospital();
		setTitle("我的患者 - " + login.defaultDeptName);
		mAdapter = new ArrayAdapter<PatientInfo>(FragmentPatActivity.this, 0, mList) {
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.list_item_patient_detail, null);
				PatientInfo p = mList.get(position);
				((TextView) convertView.findViewById(R.id.tv_bedCode)).setText(p.bedCode);
				((TextView) convertView.findViewById(R.id.tv_patName)).setText(p.patName);
				((TextView) convertView.findViewById(R.id.tv_patSex)).setText(p.patSex);
				((TextView) convertView.findViewById(R.id.tv_patAge)).setText(p.patAge);
				((TextView) convertView.findViewById(R.id.tv_patMedNo)).setText(p.patMedNo);
				((TextView) convertView.findViewById(R.id.tv_inDate)).setText(p.inDate);
				return convertView;
			}
		};
		ListView lv_pat = (ListView) findViewById(R.id.lv_pat);
		lv_pat.setAdapter(mAdapter);
		lv_pat.setEmptyView(findViewById(R.id.ll_nodata));
		lv_pat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(FragmentPatActivity.this, PatientViewPagerActivity.class);
				i.putExtra("PatientInfo", mList.get(position));
				startActivity(i);
			}
		});
		loadData(login);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	}

	/** 网络设置：保存后从所选地址重新加载 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_setting) {
			new SettingsDlg(this, new MyCallback<String>() {
				public void onCallback(String url) {
					loadData(getCurrUserHospital());
				}
			}).show();
		}
		return super.onOptionsItemSelected(item);
	}

	private void loadData(final LoginInfo login) {
		showProgress();
		new Thread() {
			List<PatientInfo> list;
			String info;

			public void run() {
				try {
					list = BusyManager.listPatient(login.userCode, login.defaultDeptId);
				} catch (Exception e) {
					e.printStackTrace();
					info = e.getMessage();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgress();
						if (list == null) {
							DialogUtil.showToasMsg(FragmentPatActivity.this, info);
						} else {
							mList.clear();
							mList.addAll(list);
							mAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		}.start();
	}
}
