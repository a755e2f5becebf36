/*
 * Shows the disease records already set for the logged-in doctor in a load-more list, and reloads
 * them after a record is added. LoadDataTask fetches the records in the background and appends
 * them to mListData, which the adapter shares by reference. The menu's add item opens
 * DiseaseCanSettingListActivity for a result. When that returns result code 1 with the "result"
 * extra equal to "1", the list is cleared and loaded again.
 */
package com.galvoro.app.doct.view.settings;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.solsanix.app.component.LoadMoreListView;
import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.DiseaseSettingRes4Json;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.DiseaseService;
import com.galvoro.app.doct.view.DiseaseSettingAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiseaseSettingActivity extends LoginIcareFilterActivity {

	private LoadMoreListView lv_data;
	private DiseaseSettingAdapter mAdapter;
	/**
	 * The adapter holds this same list, so every change to it must be followed by
	 * notifyDataSetChanged on the UI thread.
	 */
	private List<DiseaseSettingRes4Json.SettedRecord> mListData = new ArrayList<>();
	private UserInfo mUser;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("疾病设置");
		setContentView(R.layout.list_rows_loadmore);
		
		mUser = getUser_2();
		
		lv_data = (LoadMoreListView) findViewById(R.id.lv_data);
		mAdapter = new DiseaseSettingAdapter(this, mListData);
		lv_data.setAdapter(mAdapter);
		
		// Without a user no load starts, so the list stays empty and the no-data view is never
		// toggled.
		if(mUser != null) 
		{
			DialogUtil.showProgress(this);
			new LoadDataTask().execute();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.diea_set_menu, menu);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_add_diease:
			Intent intent = new Intent(this, DiseaseCanSettingListActivity.class);
			// Request code 1 is passed here, but onActivityResult dispatches on the result code
			// only.
			startActivityForResult(intent, 1);
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 1:
			if(data == null) break;
			Bundle bundle = data.getExtras();
			if(bundle == null) break;
			String isSuccess = bundle.getString("result");
			if("1".equals(isSuccess)) 
			{
				DialogUtil.showProgress(this);
				// Clearing first is required because onPostExecute appends with addAll; without it
				// a reload would duplicate every record.
				mListData.clear();
				mAdapter.notifyDataSetChanged();
				new LoadDataTask().execute();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Fetches off the main thread in doInBackground, then updates the list, the progress dialog
	 * and the no-data view in onPostExecute on the main thread.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		DiseaseSettingRes4Json r4j;
		
		@Override
		protected Void doInBackground(Void... arg0) {
			if (!isCancelled()) {
				try {
					r4j = DiseaseService.getInstance().dieaseSettingList(mUser.doctorId);
				} catch (Exception e) {
					e.printStackTrace();
					// A thrown exception becomes a failed result carrying its message, so
					// onPostExecute reports it as a toast.
					r4j = new DiseaseSettingRes4Json(false, "调用接口异常！" + e.getMessage());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			if (r4j.success) 
			{
				mListData.addAll(r4j.data.setted);
				mAdapter.notifyDataSetChanged();
			}else showToast(r4j.msg);
			
			// Runs after both branches, so a failed first load with nothing listed also shows the
			// no-data view.
			if(mListData.size() == 0) showNodata(true);
			else showNodata(false);
			
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
		}
	}
}
