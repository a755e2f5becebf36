/*
 * Lists the at-risk people for the logged-in doctor page by page and, on a row tap, opens the
 * detail screen with that row's risk_code as "riskCode". LoadDataTask fetches page mPageNo in the
 * background, then on success appends it to mListData, which the adapter shares, and advances
 * mPageNo. onCreate requests the first page, and the list's load-more callback requests the
 * following ones. When no current user is found, no page is requested.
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
import com.galvoro.app.doct.entity.RiskListPerson4Json;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.DiseaseService;

import java.util.ArrayList;
import java.util.List;

public class ListRiskPersonActivity extends LoginIcareFilterActivity {
	
	/**
	 * Shared by reference with the adapter, so appending here and calling notifyDataSetChanged
	 * updates the rows.
	 */
	private List<RiskListPerson4Json.RiskPerson> mListData = new ArrayList<RiskListPerson4Json.RiskPerson>();
	private LoadMoreListView lv_data;
	private ListRiskPersonAdapter mAdapter;
	private UserInfo mUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows_loadmore);
		setTitle("高危人群");
		
		lv_data = (LoadMoreListView) findViewById(R.id.lv_data);
		mAdapter = new ListRiskPersonAdapter(this, mListData);
		lv_data.setAdapter(mAdapter);
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				RiskListPerson4Json.RiskPerson e = mListData.get(position);
				Intent intent = new Intent(ListRiskPersonActivity.this,
						ListRiskDetailActivity.class);
				intent.putExtra("riskCode", e.risk_code);
				startActivity(intent);
			}
		});
		lv_data.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				new LoadDataTask().execute();
			}
		});
		lv_data.setDivider(null);
		mUser = super.getCurrUserICare();
		if (mUser != null) {
			DialogUtil.showProgress(this);
			new LoadDataTask().execute();
		}
	}
	
	/**
	 * Next page to request, starting at 1; it advances only after a successful page.
	 */
	private int mPageNo = 1;
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		RiskListPerson4Json r4j;

		@Override
		protected Void doInBackground(Void... params) {
			// Each task is a new object, so r4j starts null here and the request is made unless
			// the task is cancelled.
			if (!isCancelled() && (r4j == null || mListData.size() < r4j.data.total)) {
				try {
					r4j = DiseaseService.getInstance().listRiskRecord(
							mUser.doctorId, mPageNo);
					// A null reply becomes a failed result so onPostExecute has a message to show.
					if (r4j == null) {
						r4j = new RiskListPerson4Json(false, "请求服务器异常！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					r4j = new RiskListPerson4Json();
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
					// Each page is added to the shown rows.
					mListData.addAll(r4j.data.pageData);

					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showToast(r4j.msg);
			}
			// Called after both outcomes, and in onCancelled too, so the load-more state is ended
			// either way.
			lv_data.onLoadMoreComplete();
			
			// The empty view depends on all rows loaded so far, so a failed later page leaves
			// earlier rows visible.
			if(mListData.size()==0){
				showNodata(true);
			}else{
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
