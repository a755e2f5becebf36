/*
 * Lists the logged-in user's salary payment records, 10 per page, in a load-more list. Each
 * LoadDataTask fetches page mPageNo for the user's doctorId. On success it appends the page to
 * mListData, advances the page and refreshes the adapter. Reaching the end of the list starts
 * another task. Tapping a record opens the income detail screen with that record's date and the
 * doctor id.
 */
package com.galvoro.app.doct.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solsanix.app.component.LoadMoreListView;
import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.IssuingRecords;
import com.galvoro.app.doct.entity.IssuingRecords4json;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.UserService;

import java.util.ArrayList;
import java.util.List;

public class ListIssiuingActivity extends LoginIcareFilterActivity {

	private UserInfo mUser;
	private LoadMoreListView lv_data;
	private List<IssuingRecords> mListData = new ArrayList<IssuingRecords>();
	private ListIssuingRecordAdapter mAdapter;

	/**
	 * Next page to request, starting at 1.
	 */
	private int mPageNo = 1;
	private String date;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_issuingrecord);
		setTitle("工资明细");

		lv_data = (LoadMoreListView) findViewById(R.id.lv_data);
		mAdapter = new ListIssuingRecordAdapter(ListIssiuingActivity.this,
				mListData);
		lv_data.setAdapter(mAdapter);

		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				IssuingRecords r = mListData.get(position);
				if (r.do_date != null) {
					// Removes the year and month characters, so a text like YYYY年MM月 becomes
					// YYYYMM. If do_date is null, the previous tap's date is sent again.
					date = r.do_date.replace("年", "").replace("月", "");
				}
				Intent itt_detail = new Intent(ListIssiuingActivity.this,
						IncomeDetailActivity.class);
				itt_detail.putExtra("date", date);
				itt_detail.putExtra("docId", mUser.doctorId);
				startActivity(itt_detail);
			}

		});

		lv_data.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				new LoadDataTask().execute();
			}
		});
		lv_data.setDivider(null);

		// The first load runs only when a user is logged in; otherwise the list stays empty.
		mUser = getCurrUserICare();
		if (mUser != null) {
			DialogUtil.showProgress(this);
			new LoadDataTask().execute();
		}

	}

	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		IssuingRecords4json r4j;

		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				try {

					r4j = UserService.getInstance().getIssuingRecord(
							mUser.doctorId, mPageNo, 10);

					// A null reply becomes a failure object, so onPostExecute can always read
					// success and msg.
					if (r4j == null) {
						r4j = new IssuingRecords4json(false, "请求服务器异常！");
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Exceptions also become a failure, with the exception message added to the
					// text.
					r4j = new IssuingRecords4json();
					r4j.success = false;
					r4j.msg = "调用接口异常！" + e.getMessage();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			if (r4j.success) {
				try {
					mPageNo++;
					mListData.addAll(r4j.data.pageData);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				showToast(r4j.msg);
			}
			// Tells the list this load finished so it can trigger the next one.
			lv_data.onLoadMoreComplete();
			// The no-data view shows only when nothing has loaded at all, not after a later page
			// fails.
			if (mListData.size() == 0) {
				showNodata(true);
			} else {
				showNodata(false);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			lv_data.onLoadMoreComplete();
		}
	}

}
