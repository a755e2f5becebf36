/*
 * Lets the user pick a hospital. The list is fetched on a background thread and passed to a
 * main-thread handler for display. A tap stores the chosen hospital's id, name and network
 * addresses in preferences. An optional "target" extra, read at startup, decides whether a login
 * screen opens before the activity closes.
 */
package com.obvetec.app.rounds.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.solsanix.app.util.PhoneUtil;
import com.solsanix.app.util.Validator;
import com.obvetec.app.rounds.entity.HospitalInfo;
import com.obvetec.app.rounds.service.BusyManager;
import com.obvetec.app.rounds.service.SettingManager;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.service.PrefManager;
import com.galvoro.app.doct.service.PrefManagerICare;

import java.util.ArrayList;
import java.util.List;

public class HospitalListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private String mMsg = " ";

	private ListView mListView;

	private List<HospitalInfo> mListData = new ArrayList<HospitalInfo>();

	private String terminalId;

	private String mTargetActivity = null;

	/**
	 * Created on the main thread with no looper given, so it binds to the main looper and its UI
	 * updates run on that thread; what 0 carries the loaded list, and any other value shows mMsg
	 * as a toast.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgress();
			mListData = (List<HospitalInfo>) msg.obj;
			switch (msg.what) {
			case 0:
				if (mListData != null) {
					HospitalListAdapter mAdapter = new HospitalListAdapter(
							HospitalListActivity.this, mListData);
					mListView.setAdapter(mAdapter);
				}
				break;
			default:
				showResultToast();
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTargetActivity = getIntent().getStringExtra("target");
		setContentView(R.layout.list_hospital);
		setTitle("选择医院");
		mListView = (ListView) findViewById(R.id.lv_data);
		mListView.setCacheColorHint(0);
		mListView.setOnItemClickListener(this);
		terminalId = PhoneUtil.getAndroidId(this);
		loadDataThread("");
	}

	private void loadDataThread(final String schDate) {
		showProgress();
		new Thread() {
			List<HospitalInfo> list;

			public void run() {
				Message message = new Message();
				try {
					Looper.prepare();

					list = BusyManager.listHospital();

					message.obj = list;
					message.what = 0;

				} catch (Exception e) {
					e.printStackTrace();
					message.what = -1;
					mMsg = "加载医院列表失败！";
					return;
				} finally {
					myHandler.sendMessage(message);
				}
			};
		}.start();
	}

	private void showResultToast() {
		Toast.makeText(HospitalListActivity.this, mMsg, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
		// The index maps straight into mListData because the adapter was built from this same
		// list.
		HospitalInfo hos = mListData.get(index);
		choiceDone(hos);
	}

	private void choiceDone(HospitalInfo h) {
		PrefManager.saveToPref(this, "KEY_DEFAULT_HOS_ID",
				h.hospitalId);
		PrefManager.saveToPref(this, "KEY_DEFAULT_HOS_NAME",
				h.hospitalName);
		PrefManagerICare.saveUrl4Inter(this, h.internet);
		PrefManagerICare.saveUrl4Intra(this, h.intranet);
		// Every new choice resets the intranet flag to false.
		SettingManager.setIsIntranet(this, false);

		// With a target, the login screen opens before this activity closes; otherwise it just
		// closes.
		if (!Validator.isBlank(mTargetActivity)) {
			toLoginActivity(mTargetActivity);
			finish();
		} else {
			finish();
		}

	}
}
