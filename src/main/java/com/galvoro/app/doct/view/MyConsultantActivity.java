/*
 * Lists the doctor's consultants page by page, with filter buttons for each service type. When a
 * user exists, onCreate fetches the doctor's service list on a thread to reveal the matching type
 * buttons, and starts LoadDataTask for the first page. Each load asks OrderProcessService for 10
 * records of the current type at mPageNo and appends them to mListData, which the adapter shares.
 * Scrolling to the end loads the next page, and a filter button resets the list, page and type
 * before loading again.
 */
package com.galvoro.app.doct.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solsanix.app.component.LoadMoreListView;
import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.DoctServerListRes4Json;
import com.galvoro.app.doct.entity.MyConsultInfo;
import com.galvoro.app.doct.entity.MyConsultInfo4json;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.OrderProcessService;

import java.util.ArrayList;
import java.util.List;

public class MyConsultantActivity extends LoginIcareFilterActivity implements
		View.OnClickListener {

	private LinearLayout ll_content_zxfs;
	private Button btn_all;
	private Button btn_photo;
	private Button btn_phone;

	private Button btn_video;
	private Button btn_zlyy;

	private LoadMoreListView lv_data;
	private MyConsultantAdapter mAdapter;
	/**
	 * Shared by reference with the adapter, so changes show once notifyDataSetChanged is called.
	 */
	private List<MyConsultInfo> mListData = new ArrayList<MyConsultInfo>();
	/**
	 * 1-based page to request next; raised only after a successful load.
	 */
	private int mPageNo = 1;
	/**
	 * Only the latest task is kept; starting a new one cancels the previous one.
	 */
	private LoadDataTask mLoadTask;

	private UserInfo mUser;

	private DoctServerListRes4Json doctServiceList = null;// 按钮信息
	/**
	 * 电话: 2 视频: 3 会诊/转诊 4 咨询 1(图文问诊)
	 */
	private String type = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows_loadmore);
		setTitle("咨询者");
		mUser = getUser_2();

		ll_content_zxfs = (LinearLayout) findViewById(R.id.ll_content_zxfs);
		ll_content_zxfs.setVisibility(View.VISIBLE);
		// 控制按钮显示
		btn_all = (Button) findViewById(R.id.btn_all);
		btn_all.setOnClickListener(this);
		btn_photo = (Button) findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(this);
		btn_phone = (Button) findViewById(R.id.btn_phone);
		btn_phone.setOnClickListener(this);
		btn_video = (Button) findViewById(R.id.btn_video);
		btn_video.setOnClickListener(this);
		btn_zlyy = (Button) findViewById(R.id.btn_zlyy);
		btn_zlyy.setOnClickListener(this);

		lv_data = (LoadMoreListView) findViewById(R.id.lv_data);

		mAdapter = new MyConsultantAdapter(this, mListData);
		lv_data.setAdapter(mAdapter);
		lv_data.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				startLoadTask();
			}

		});
		// Without a user nothing is fetched and no progress dialog is shown.
		if (mUser != null) {
			// This dialog is dismissed by LoadDataTask.onPostExecute; loadButton never touches it.
			DialogUtil.showProgress(this);
			loadButton();
			startLoadTask();
		}
	}

	private void startLoadTask() {
		if (mLoadTask != null) {
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, which ends the
			// load-more state.
			mLoadTask.cancel(true);
		}
		mLoadTask = new LoadDataTask();
		mLoadTask.execute();
	}

	// 加载按钮数据
	private void loadButton() {
		new Thread() {

			@Override
			public void run() {
				try {
					doctServiceList = OrderProcessService.getInstance()
							.getDoctServiceList(mUser.doctorId);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							refreshUI(doctServiceList);
						}
					});
				} catch (Exception e) {
					// A failed fetch shows a toast on the UI thread; the type buttons then keep
					// their layout visibility.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(MyConsultantActivity.this,
									"顶部菜单栏加载错误，请重试", Toast.LENGTH_LONG).show();
						}
					});
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 根据服务列表，刷新UI
	private void refreshUI(DoctServerListRes4Json oc) {
		// Only buttons for type codes "1" to "4" in the response are made visible; other codes are
		// ignored and no button is hidden here.
		if (oc.success) {
			List<DoctServerListRes4Json.Services> ser = oc.data.results.services;
			for (int i = 0; i < ser.size(); i++) {
				String type = ser.get(i).type_code;
				if ("1".equals(type)) {
					btn_photo.setVisibility(View.VISIBLE);
				} else if ("2".equals(type)) {
					btn_phone.setVisibility(View.VISIBLE);
				} else if ("3".equals(type)) {
					btn_video.setVisibility(View.VISIBLE);
				} else if ("4".equals(type)) {
					btn_zlyy.setVisibility(View.VISIBLE);
				}
			}
		} else {
			Toast.makeText(MyConsultantActivity.this, oc.msg,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_all) {
			reloadData("");
		}
		if (v == btn_photo) {
			reloadData("1");
		}
		if (v == btn_phone) {
			reloadData("2");
		}
		if (v == btn_video) {
			reloadData("3");
		}
		if (v == btn_zlyy) {
			reloadData("4");
		}
	}

	private void reloadData(String buttnType) {
		// Resetting the list and mPageNo to 1 before loading makes the new type start from its
		// first page; startLoadTask cancels any load still running for the old type.
		type = buttnType;
		mListData.clear();
		mAdapter.notifyDataSetChanged();
		mPageNo = 1;
		DialogUtil.showProgress(this);
		startLoadTask();
	}

	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Null when each new task starts, so the first part of the check below holds and the page
		 * is fetched.
		 */
		MyConsultInfo4json consultResult;

		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				if (consultResult == null
						|| mListData.size() < consultResult.data.totals) {
					try {

						consultResult = OrderProcessService.getInstance()
								.getMyConsultantResult(mUser.doctorId,
										type, "", mPageNo, 10);
					} catch (Exception e) {
						e.printStackTrace();
						// An exception becomes a failed result carrying its message, so
						// onPostExecute shows a toast instead of crashing.
						consultResult = new MyConsultInfo4json(false,
								"调用接口异常！" + e.getMessage());
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			// The page advances only on success, so a failed page is asked for again on the next
			// scroll; e.g. after pages 1 and 2 load, mPageNo is 3.
			if (consultResult.success) {
				mPageNo++;
				mListData.addAll(consultResult.data.pageData);
				mAdapter.notifyDataSetChanged();
			} else {
				showToast(consultResult.msg);
			}
			// Called in both branches so the list can ask for the next page again.
			lv_data.onLoadMoreComplete();
			// The empty view replaces the list when nothing is loaded, e.g. after a filter with no
			// results.
			if (mListData.size() == 0) {
				showNodataInListView(true);
			} else {
				showNodataInListView(false);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			lv_data.onLoadMoreComplete();
		}

		protected void showNodataInListView(boolean isNodata) {
			View v = findViewById(R.id.ll_nodata);
			if (isNodata) {
				findViewById(R.id.lv_data).setVisibility(View.GONE);
				v.setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.lv_data).setVisibility(View.VISIBLE);
				v.setVisibility(View.GONE);
			}
		}
	}

}
