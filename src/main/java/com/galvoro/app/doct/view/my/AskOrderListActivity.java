/*
 * Pages through a patient's consultation orders in a load-more list. onCreate reads patient_id
 * from the Intent and binds mListData to AskOrderListAdapter. It starts the first LoadDataTask
 * only when a user is logged in, and each load-more callback starts another task. Each task
 * requests page mPage, appends the results to mListData, advances mPage and refreshes the adapter,
 * then shows the no-data view if the list is still empty. Tapping a row opens TalkListActivity
 * with that order's number, name and question.
 */
package com.galvoro.app.doct.view.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solsanix.app.component.LoadMoreListView;
import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.AskOrderList;
import com.galvoro.app.doct.entity.AskOrderListResult;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.OrderProcessService;
import com.galvoro.app.doct.view.qa.TalkListActivity;

import java.util.LinkedList;

public class AskOrderListActivity extends LoginIcareFilterActivity {

	private UserInfo mUser;
	private LoadMoreListView lv_data;
	private AskOrderListAdapter mAdapter;
	private LinkedList<AskOrderList> mListData;
	private String patient_id;
	/**
	 * Next page to request, starting at 1; it only advances after a successful page, so after a
	 * failure the next load asks for the same page again.
	 */
	private int mPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askorderlist_rows);
		setTitle("我的咨询");
		mUser = getUser_2();
		lv_data = (LoadMoreListView) findViewById(R.id.lv_data);
		mListData = new LinkedList<AskOrderList>();
		mAdapter = new AskOrderListAdapter(this, mListData);
		patient_id=getIntent().getStringExtra("patient_id");
		lv_data.setAdapter(mAdapter);
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mListData directly, which works because the adapter is
				// built on this same list.
				AskOrderList mOrderDetail = mListData.get(position);
				try {
					Intent i = new Intent(AskOrderListActivity.this, TalkListActivity.class);
					if(mOrderDetail != null){
						i.putExtra("orderNo", mOrderDetail.order_no);
						i.putExtra("doctName",  mOrderDetail.name);
						i.putExtra("question", mOrderDetail.question);
						startActivity(i);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		lv_data.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				new LoadDataTask().execute();
			}
		});
		if (mUser != null) {
			DialogUtil.showProgress(this);
			new LoadDataTask().execute();
		}
	}
	/**
	 * Swaps visibility between the list and the ll_nodata view, so exactly one of them shows.
	 */
	protected void showNodataInListView(boolean isNodata) {
		View noDataView = (View) (this.findViewById(R.id.ll_nodata));
		if (isNodata) {
			findViewById(R.id.lv_data).setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.lv_data).setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		AskOrderListResult	askOrderListResult;
		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled() && ( askOrderListResult == null || mListData.size() < Integer.parseInt(askOrderListResult.data.totals))) {
					 // The page number is sent as a string, built from mPage.
					 askOrderListResult=OrderProcessService.getInstance().getAskOrderListResult(patient_id, mPage+ "",mUser.doctorId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			if (askOrderListResult.success) {
				mListData.addAll(askOrderListResult.data.pageData);
				++mPage;
				mAdapter.notifyDataSetChanged();
			}else{
				DialogUtil.showToasMsg(AskOrderListActivity.this, askOrderListResult.msg);
			}
			// Called on both success and failure, so the list can fire the next load-more request.
			lv_data.onLoadMoreComplete();
			if (mListData.size() == 0) {
				showNodataInListView(true);
			} else {
				showNodataInListView(false);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// Cancellation still resets the list's load-more state.
			lv_data.onLoadMoreComplete();
		}

	}
}
