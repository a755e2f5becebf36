/*
 * Shows a searchable, paged list of diseases the current doctor can add, and adds the one the user
 * taps. LoadDataTask fetches pages of 15 from DiseaseService using keyWord and mPageNo and appends
 * them to mListData, the same list the adapter displays. Every edit in the search box clears the
 * list, resets the page to 1 and reloads. startLoadTask cancels any running task before it starts
 * a new one. Tapping a row calls addNewDisease, which on success returns result code 1 to the
 * caller and closes the screen.
 */
package com.galvoro.app.doct.view.settings;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.solsanix.app.component.LoadMoreListView;
import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.DiseaseCanSettingRes4Json;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.DiseaseService;

import java.util.ArrayList;
import java.util.List;

public class DiseaseCanSettingListActivity extends LoginIcareFilterActivity {
	private LoadMoreListView lv_data;
	/**
	 * Shared by reference with the adapter; appended by onPostExecute and cleared on each search
	 * edit.
	 */
	private List<DiseaseCanSettingRes4Json.pageData> mListData = new ArrayList<DiseaseCanSettingRes4Json.pageData>();
	private DiseaseCanSettingListAdapter mAdapter;
	/**
	 * Next page to request, starting at 1; it advances only after a successful load.
	 */
	private int mPageNo = 1;
	private EditText et_search_text;
	private String keyWord = "";
	private UserInfo mUser;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows_search_diease);
		setTitle("选择要新增的疾病");
		mUser = getUser_2();
		et_search_text = (EditText) findViewById(R.id.et_search_text);
		lv_data = (LoadMoreListView) findViewById(R.id.lv_data);
		mAdapter = new DiseaseCanSettingListAdapter(this,mListData);
		lv_data.setAdapter(mAdapter);
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				addNewDisease(mListData.get(position).diseaseId);
			}
		});
		lv_data.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			public void onLoadMore(){
				startLoadTask();
			}
		});
		
		et_search_text.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// Clearing and resetting before the load makes a new keyword start again from page
				// 1 with an empty list.
				mListData.clear();
				mPageNo = 1;
				mAdapter.notifyDataSetChanged();
				DialogUtil.showProgress(DiseaseCanSettingListActivity.this);
				keyWord = et_search_text.getText().toString();
				startLoadTask();
			}
		});
		
		// The first load runs only when a user was found; otherwise the list stays empty.
		if(mUser != null){
			DialogUtil.showProgress(this);
			startLoadTask();
		}
	}
	
	
	private LoadDataTask mLoadTask;

	private void startLoadTask() {
		if (mLoadTask != null) {
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the replaced
			// task's page is not appended.
			mLoadTask.cancel(true);
		}
		mLoadTask = new LoadDataTask();
		mLoadTask.execute();
	}
	
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		DiseaseCanSettingRes4Json r4j;
		// 加载更多
		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				// Fetches when there is no earlier response or when fewer rows are loaded than the
				// server's total.
				if(r4j == null || mListData.size()<r4j.data.totals){
					try {
						// 加载更多的条目
						r4j = DiseaseService.getInstance().doctorCanSelDisease(mUser.doctorId,keyWord, mPageNo,15);
					} catch (Exception e) {
						e.printStackTrace();
						// A failed call becomes an unsuccessful response with a message, so
						// onPostExecute shows a toast and does not read the data.
						r4j = new DiseaseCanSettingRes4Json(false,"调用接口异常！"+e.getMessage());
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			if(r4j.success){
				// For example, after page 1 brings 15 rows, the next scroll or load asks for page
				// 2.
				mPageNo++;
				mListData.addAll(r4j.data.pageData);
				mAdapter.notifyDataSetChanged();
			}else{
				showToast(r4j.msg);
			}
			// Clears the list's loading state so a later scroll can trigger another load.
			lv_data.onLoadMoreComplete();
			if(mListData.size() == 0){
				showNodataInListView(true);
			}else{
				showNodataInListView(false);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			lv_data.onLoadMoreComplete();
		}

		// 判断没记录的时候，显示的样式
		protected void showNodataInListView(boolean isNodata) {
			// Toggles between the list and the ll_nodata view so that exactly one of them is
			// visible.
			View v = findViewById(R.id.ll_nodata);
			
			if(isNodata){
				findViewById(R.id.lv_data).setVisibility(View.GONE);
				v.setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.lv_data).setVisibility(View.VISIBLE);
				v.setVisibility(View.GONE);
			}
		}
	}
	
	private void addNewDisease(final String diseaseId){
		DialogUtil.showProgress(this);
		new Thread(){
			BaseBeanMy oc = null;
			public void run() {
				Looper.prepare();
				try {
					oc = DiseaseService.getInstance().addDocDisease(mUser.doctorId,diseaseId);
					if(oc.success){
						showToast("新增疾病成功");
						Intent intent = new Intent();
						intent.putExtra("result", "1");
						// Result code 1 with extra "result" = "1" tells the calling screen that a
						// disease was added.
						setResult(1,intent);
						finish();
					}else{
						showToast("请求服务出错:"+oc.msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs whether the add succeeded, failed or threw.
				DialogUtil.dismissProgress();
				// quitSafely comes before loop, so loop handles any messages already queued on
				// this thread's looper and then returns, letting the thread end.
				Looper.myLooper().quitSafely();
				Looper.loop();
			};
		}.start();
	}
}
