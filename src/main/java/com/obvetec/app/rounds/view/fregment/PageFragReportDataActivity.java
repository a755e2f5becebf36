package com.obvetec.app.rounds.view.fregment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.Validator;
import com.obvetec.app.rounds.entity.HVListData;
import com.obvetec.app.rounds.service.BusyManager;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginHospitalFilterActivity;
import com.galvoro.app.doct.entity.LoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报表：左边为可查看的类别，右边显示所选类别的报表
 */
public class PageFragReportDataActivity extends LoginHospitalFilterActivity {
	private static final Map<String, String> TYPE_NAMES = new HashMap<String, String>();
	static {
		TYPE_NAMES.put("P", "患者基本信息");
		TYPE_NAMES.put("DL", "检验申请信息");
		TYPE_NAMES.put("DC", "检查申请信息");
		TYPE_NAMES.put("LR", "检验报告");
		TYPE_NAMES.put("CR", "检查报告");
		TYPE_NAMES.put("BE", "门诊病历");
		TYPE_NAMES.put("BI", "入院记录");
	}

	private List<HVListData> mList = new ArrayList<HVListData>();
	private BaseAdapter mAdapter;
	private TextView tv_info;
	private WebView web_report;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing())
			return;
		setContentView(R.layout.pagedata_activity);
		setTitle("报表");
		tv_info = (TextView) findViewById(R.id.tv_info);
		web_report = (WebView) findViewById(R.id.web_report);
		mAdapter = new ArrayAdapter<HVListData>(PageFragReportDataActivity.this, 0, mList) {
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.report_link, null);
				((TextView) convertView.findViewById(R.id.txt_name)).setText(getName(mList.get(position)));
				return convertView;
			}
		};
		ListView lv = (ListView) findViewById(R.id.lv_data);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				loadReport(mList.get(position));
			}
		});
		loadData();
	}

	/** 类别名称，子类与类别不同时附上子类代码 */
	private static String getName(HVListData d) {
		String name = TYPE_NAMES.containsKey(d.dataTypeCode) ? TYPE_NAMES.get(d.dataTypeCode) : d.dataTypeCode;
		return Validator.isBlank(d.categoryCode) ? name : name + " - " + d.categoryCode;
	}

	private void loadData() {
		final LoginInfo login = getCurrUserHospital();
		showProgress();
		new Thread() {
			List<HVListData> list;
			String info;

			public void run() {
				try {
					list = BusyManager.listReportData(login.userCode, login.defaultDeptId);
				} catch (Exception e) {
					e.printStackTrace();
					info = e.getMessage();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgress();
						if (list == null) {
							DialogUtil.showToasMsg(PageFragReportDataActivity.this, info);
							return;
						}
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
						if (mList.size() > 0)
							loadReport(mList.get(0));
					}
				});
			}
		}.start();
	}

	private void loadReport(final HVListData d) {
		final LoginInfo login = getCurrUserHospital();
		tv_info.setText(getName(d));
		showProgress();
		new Thread() {
			String html;
			String info;

			public void run() {
				try {
					html = BusyManager.loadReportData(login.userCode, login.defaultDeptId, d);
				} catch (Exception e) {
					e.printStackTrace();
					info = e.getMessage();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgress();
						if (html == null) {
							DialogUtil.showToasMsg(PageFragReportDataActivity.this, info);
							return;
						}
						web_report.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
					}
				});
			}
		}.start();
	}
}
