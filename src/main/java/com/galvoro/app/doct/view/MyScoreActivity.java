/*
 * Shows the doctor's points balance in a list header, above a paged list of point transactions
 * loaded 15 at a time as the user scrolls. Each LoadDataTask run fetches page mPageNo, appends its
 * rows to mListData (shared with MyScoreAdapter) and advances the page. It stops requesting once
 * the list holds the reported total. The convert icon asks for confirmation and then posts a
 * conversion using the amounts from the last loaded response.
 */
package com.galvoro.app.doct.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsanix.app.MyCallback;
import com.solsanix.app.component.LoadMoreListView;
import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.entity.scoreDetail4Json;
import com.galvoro.app.doct.service.UserService;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 我的积分
 */
public class MyScoreActivity extends LoginIcareFilterActivity {

	private LoadMoreListView lv_data;
	/**
	 * Latest server response. The load task reads it to decide whether more pages remain, and the
	 * convert icon reads it for the amounts.
	 */
	scoreDetail4Json scoreDetail;
	private List<scoreDetail4Json.scoreDetail> mListData = new ArrayList<scoreDetail4Json.scoreDetail>();
	/**
	 * One-based number of the next page to request; it advances only after a successful page.
	 */
	private int mPageNo = 1;
	private MyScoreAdapter mAdapter;
	private TextView tv_banlance;
	private ImageView iv_convert;
	private String score;
	private UserInfo mUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_my_score);
		setTitle("我的积分");

		lv_data = (LoadMoreListView) findViewById(R.id.lv_data);

		// The header is added before setAdapter, which older Android list views require.
		lv_data.addHeaderView(initView());

		mAdapter = new MyScoreAdapter(this, mListData);
		lv_data.setAdapter(mAdapter);

		lv_data.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				new LoadDataTask().execute();
			}
		});
		lv_data.setDivider(null);

		// Without a logged-in user no load is started and the list stays empty.
		mUser = getCurrUserICare();
		if (mUser != null) {
			DialogUtil.showProgress(this);
			new LoadDataTask().execute();
		}

	}

	private View initView() {
		View vv = getLayoutInflater().inflate(R.layout.head_my_score, null);
		tv_banlance = (TextView) vv.findViewById(R.id.tv_balance);
		iv_convert = (ImageView) vv.findViewById(R.id.iv_convert);
		vv.findViewById(R.id.tv_desc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyScoreActivity.this, DuiHuanActivity.class));
			}
		});
		iv_convert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing can be converted until a response carrying data has arrived.
				if (scoreDetail == null || scoreDetail.data == null) {
					return;
				}
				DialogUtil.showAlertYesOrNoOnUIThread(MyScoreActivity.this, "确定兑换" + scoreDetail.data.ableConvert + "积分?", new MyCallback() {
					@Override
					public void onCallback(Object value) {
						if (((Boolean) value)) {
							convertMoney();
						}
					}
				});
			}
		});
		return vv;
	}

	private void convertMoney() {
		DialogUtil.showProgress(this);
		new Thread() {
			BaseBeanMy b4j = null;

			@Override
			public void run() {
				// The conversion sends the convertible amounts from the most recent page response.
				b4j = UserService.getInstance().convertMoney(mUser.doctorId, mUser.unifiedUser.userId, scoreDetail.data.convertMoney, scoreDetail.data.ableConvert);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtil.dismissProgress();
						if (b4j.success) {
							showToast(b4j.msg);
							finish();
							new LoadDataTask().execute();
						} else {
							showToast(b4j.msg);
						}
					}
				});
			}
		}.start();
	}

	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Set only when this run actually sent a request, so onPostExecute skips the result
		 * handling when nothing was fetched.
		 */
		private boolean mFetched;

		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				// A request is sent when there is no usable response yet or fewer rows than the
				// total. Example: with a total of 40, pages give 15, 30 and then 40 rows; then 40
				// < 40 is false and no further request goes out.
				if (scoreDetail == null || scoreDetail.data == null || mListData.size() < scoreDetail.data.detail.totals) {
					mFetched = true;
					try {
						scoreDetail = UserService.getInstance().getscoreDetail(mUser.doctorId, mUser.unifiedUser.userId, mPageNo, 15);
						// A null result becomes a failure object so that onPostExecute can read
						// success and msg without a null check.
						if (scoreDetail == null) {
							scoreDetail = new scoreDetail4Json(false, "请求服务器异常！");
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Exceptions also become a failure object. Its data stays null, so the
						// next load-more retries the same page.
						scoreDetail = new scoreDetail4Json();
						scoreDetail.success = false;
						scoreDetail.msg = "调用接口异常！" + e.getMessage();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			// Rows are appended and the page advanced only on success; a failed fetch just shows
			// its message.
			if (mFetched && scoreDetail.success) {
				// Missing nested fields in a successful response are caught here rather than
				// crashing the screen.
				try {
					tv_banlance.setText(scoreDetail.data.ledCount.balance);
					mPageNo++;
					mListData.addAll(scoreDetail.data.detail.pageData);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (mFetched) {
				showToast(scoreDetail.msg);
			}
			// The list is told loading finished on every path, so it can trigger the next
			// load-more.
			lv_data.onLoadMoreComplete();
			if (mListData.size() == 0) {
				showNodata(true);
			} else {
				showNodata(false);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// Cancelling also releases the list's loading state; otherwise no further load-more
			// would fire.
			lv_data.onLoadMoreComplete();
		}
	}

}
