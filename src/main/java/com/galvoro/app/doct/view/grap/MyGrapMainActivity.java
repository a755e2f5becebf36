/*
 * Shows two tabs of quick questions for the logged-in doctor: open questions that can be grabbed,
 * and questions this doctor has already grabbed. Each tab has its own load-more list, adapter,
 * backing list and page counter. Tab clicks, pull-to-refresh and load-more either reset the
 * counter and clear the list, or advance the counter, and then start an AsyncTask. That task
 * fetches one page from GrapService and appends it on the main thread. currentPage decides which
 * tab a pull-to-refresh reloads. Tapping an open question asks for confirmation, grabs it on a
 * background thread and then opens the talk screen, while tapping a grabbed question opens the
 * talk screen directly.
 */
package com.galvoro.app.doct.view.grap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solsanix.app.component.LoadMoreListView;
import com.solsanix.app.refresh.RefreshableLinerLayoutView;
import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.OrderContent;
import com.galvoro.app.doct.service.GrapService;

import java.util.ArrayList;
import java.util.List;

public class MyGrapMainActivity extends LoginIcareFilterActivity{
	private TextView tv_question_my;
	private TextView tv_question_list;
	private LoadMoreListView lv_data_order;
	private LoadMoreListView lv_data_my;
	private GrapQuestionAdapter mAdapter;
	private MyGrapQuestionAdapter grapAdapter;
	RefreshableLinerLayoutView reView;
	// 0 is 抢题， 1 is 已抢到的问题
	private int currentPage = 0;

	/**
	 * Page numbers are 1-based. They are incremented before each load-more request and set back to
	 * 1 by every reload or tab switch.
	 */
	private int mPageNo = 1;
	private int myPageNo = 1;
	/**
	 * These lists are shared by reference with their adapters. The load tasks append pages to them
	 * and reloads clear them, followed by a notify so the rows match.
	 */
	private List<OrderContent> mListData = new ArrayList<OrderContent>();
	private List<OrderContent> myGrapData = new ArrayList<OrderContent>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_my_grap_main);
		setTitle("抢题");	
		// mUser supplies doctorId to every request, and the refresh listener checks it before
		// reloading.
		mUser = getCurrUserICare();
		tv_question_my=((TextView) findViewById(R.id.tv_question_my));
		tv_question_list=((TextView) findViewById(R.id.tv_question_list));
		lv_data_order = ((LoadMoreListView) findViewById(R.id.lv_data_order));
		reView = (RefreshableLinerLayoutView) findViewById(R.id.refresh_root);
		reView.setRefreshListener(new RefreshInnerLinerListener());
		lv_data_my = ((LoadMoreListView) findViewById(R.id.lv_data_my));
		grapAdapter = new MyGrapQuestionAdapter(this, myGrapData);
		lv_data_my.setAdapter(grapAdapter);
		lv_data_my.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent i = new Intent(MyGrapMainActivity.this,
						QuickQuestionTalkActivity.class);
				// The tapped order's number, id and status are passed as extras, and the screen is
				// started with request code 1.
				OrderContent oc = myGrapData.get(position);
				i.putExtra("orderNo", oc.order_no);
				i.putExtra("orderId", oc.id);
				i.putExtra("status_desc", oc.status_desc);
				i.putExtra("name", "医患交互");
				startActivityForResult(i, 1);
			}
			});
		lv_data_my
				.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

					public void onLoadMore() {
						// The page number is advanced before the task starts, so the task requests
						// the next page.
						myPageNo++;
						new LoadMyGrapData().execute();
					}
				});
		mAdapter = new GrapQuestionAdapter(this, mListData);
		lv_data_order.setAdapter(mAdapter);
		lv_data_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The tapped open question's id and order number go into the confirmation dialog
				// before any grab request is sent.
				grabOrder(mListData.get(position).id,mListData.get(position).order_no);
			}

		});
		lv_data_order
				.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

					public void onLoadMore() {
						mPageNo++;
						new LoadDataTask().execute();
					}
				});
		tv_question_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching to the question list resets its page, then clears and notifies so the
				// old rows disappear before the first page arrives. No progress dialog is shown
				// here, unlike reLoadQuestionList.
				currentPage = 0;
				mPageNo = 1;
				mListData.clear();
				mAdapter.notifyDataSetChanged();
				tv_question_list.setTextColor(getResources().getColor(R.color.orange_check));
				tv_question_my.setTextColor(getResources().getColor(R.color.black4a));
				lv_data_order.setVisibility(View.VISIBLE);
				lv_data_my.setVisibility(View.GONE);
				new LoadDataTask().execute();
			}
		});
		tv_question_my.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This mirrors the question-list tab for the grabbed list: reset the page to 1,
				// clear the rows, swap the highlighted title and visible list, then fetch.
				currentPage = 1;
				myPageNo = 1;
				myGrapData.clear();
				grapAdapter.notifyDataSetChanged();
				tv_question_list.setTextColor(getResources().getColor(R.color.black4a));
				tv_question_my.setTextColor(getResources().getColor(R.color.orange_check));
				lv_data_order.setVisibility(View.GONE);
				lv_data_my.setVisibility(View.VISIBLE);
				new LoadMyGrapData().execute();
			}
		});
		// currentPage is still 0 at this point, so the first load is always the question list.
		if(currentPage == 0){
			reLoadQuestionList();
		}else if (currentPage == 1){
			reLoadMyQuestion();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.quick_talk_jlgz, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			// This menu item opens a web view page titled with the reward-rules label.
			case R.id.order_jlgz:
				Intent i = new Intent(MyGrapMainActivity.this, WebViewActivity.class);
				String url = "http://www.health-portal.example/js/app/appstaticjsp/doctorhelpInfo.jsp";
				i.putExtra("url", url);
				i.putExtra("adver_name", "奖励规则");
				startActivity(i);
				break;
			default:
				break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	private class RefreshInnerLinerListener implements RefreshableLinerLayoutView.RefreshListener{
		@Override
		public void onRefresh(RefreshableLinerLayoutView view) {
			// A refresh does nothing when there is no current user. Otherwise it reloads whichever
			// tab currentPage names.
			if (mUser != null) {
				if (currentPage == 0) {
					reLoadQuestionList();
				} else {
					reLoadMyQuestion();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	//重新加载数据
	private void reLoadQuestionList(){
		mListData.clear();
		mAdapter.notifyDataSetChanged();
		mPageNo = 1;
		showProgress();
		new LoadDataTask().execute();
	}
	private void reLoadMyQuestion(){
		myPageNo = 1;
		myGrapData.clear();
		grapAdapter.notifyDataSetChanged();
		showProgress();
		new LoadMyGrapData().execute();
	}
	/**
	 * Fetches one page of questions this doctor has grabbed. A null result or an exception becomes
	 * a failed response carrying a message, so onPostExecute always has a response to read.
	 */
	private class LoadMyGrapData extends AsyncTask<Void, Void, Void> {

		com.galvoro.app.doct.entity.DoctQuickOrder4Json response;

		@Override
		protected Void doInBackground(Void... arg0) {
			if (isCancelled()) {
				return null;
			}

			// 说明数据已全部加载完,不再执行加载数据任务
			if (response != null
					&& myGrapData.size() >= response.data.totals) {
				return null;
			}

			try {
				response = GrapService.getInstance().getDoctQuickOrde(
						mUser.doctorId, myPageNo);
				if (response == null) {
					response = new com.galvoro.app.doct.entity.DoctQuickOrder4Json(
							false, "请求服务器异常！");
				}
			} catch (Exception e) {
				e.printStackTrace();
				response = new com.galvoro.app.doct.entity.DoctQuickOrder4Json();
				response.success = false;
				response.msg = "调用接口异常！" + e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			// totalMy stays 0 when the request failed or its data could not be read, and that 0 is
			// the total handed to the list.
			int totalMy = 0;
			if (response.success) {

				try {
					totalMy = response.data.totals;

					// The page is appended and the tab title shows the server total. For example,
					// totals 12 gives "已抢到的问题(12)".
					myGrapData.addAll(response.data.pageData);
					grapAdapter.notifyDataSetChanged();
					tv_question_my.setText("已抢到的问题("+totalMy+")");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showToast(response.msg);
			}
			// These calls run after success and after failure alike, so the load-more state and
			// the pull-to-refresh indicator both finish whatever the outcome.
			lv_data_my.onLoadMoreComplete(totalMy, myGrapData.size());
			reView.finishRefresh();
			// The empty-state view follows the size of the grabbed list after this page.
			if (myGrapData.size() == 0) {
				showNodata(true);
			} else {
				showNodata(false);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// When cancelled, the task still ends the list's load-more state, but with no totals.
			lv_data_my.onLoadMoreComplete();
		}
	}

	/**
	 * This task does the same for open questions through getAllQuickOrde. Its response nests the
	 * totals under data.orderList and also carries countResult, the number of grabbed questions.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		com.galvoro.app.doct.entity.QuickOrder4Json orderResponse;

		@Override
		protected Void doInBackground(Void... arg0) {
			if (isCancelled()) {
				return null;
			}

			// 说明数据已全部加载完,不再执行加载数据任务
			if (orderResponse != null
					&& mListData.size() >= orderResponse.data.orderList.totals) {
				return null;
			}

			try {
				orderResponse = GrapService.getInstance().getAllQuickOrde(
						mUser.doctorId, mPageNo);
				if (orderResponse == null) {
					orderResponse = new com.galvoro.app.doct.entity.QuickOrder4Json(
							false, "请求服务器异常！");
				}
			} catch (Exception e) {
				e.printStackTrace();
				orderResponse = new com.galvoro.app.doct.entity.QuickOrder4Json();
				orderResponse.success = false;
				orderResponse.msg = "调用接口异常！" + e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			int totals = 0;
			if (orderResponse.success) {

				try {
					// totals stays 0 if the response fails or its data cannot be read. That 0 then
					// reaches onLoadMoreComplete below.
					totals = orderResponse.data.orderList.totals;

					mListData.addAll(orderResponse.data.orderList.pageData);
					mAdapter.notifyDataSetChanged();
					// One response updates both tab titles. For example, countResult 4 and totals
					// 30 give "已抢到的问题(4)" and "问题列表(30)".
					tv_question_my.setText("已抢到的问题("+orderResponse.data.countResult+")");
					tv_question_list.setText("问题列表("+totals+")");

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showToast(orderResponse.msg);
			}
			lv_data_order.onLoadMoreComplete(totals, mListData.size());
			reView.finishRefresh();
			if (mListData.size() == 0) {
				showNodata(true);
			} else {
				showNodata(false);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			lv_data_order.onLoadMoreComplete();
		}
	}
	/**
	 * Asks for confirmation first. On confirm, the grab request runs on a plain thread because it
	 * blocks on the network, and its result is handled back on the UI thread. On success the talk
	 * screen opens with topShow "1" and without status_desc, unlike a tap on an already grabbed
	 * question. On failure only the server's message is shown.
	 */
	public  void grabOrder(final String orderId,final String orderNo){
		new AlertDialog.Builder(this)
				.setTitle("抢题")
				.setMessage("您确定要抢答该题？")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showProgress();
								new Thread() {

									BaseBeanMy baseBean=null;
									@Override
									public void run() {
										try {
											baseBean = GrapService
													.getInstance().grabOrder(
															mUser.doctorId,orderId);
										} catch (Exception e) {
											// Any exception becomes a failed result with a fixed
											// message, so the UI step always has a result to show.
											baseBean = new
													BaseBeanMy(false, "抢题失败");
										}finally {
											// Running this in finally means the progress dialog is
											// dismissed whether or not the request threw.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													dismissProgress();
													if (baseBean.success) {
														showToast(baseBean.msg);
														Intent i = new Intent(MyGrapMainActivity.this,
																QuickQuestionTalkActivity.class);
														i.putExtra("orderNo", orderNo);
														i.putExtra("orderId", orderId);
														i.putExtra("name", "医患交互");
														i.putExtra("topShow", "1");
														startActivity(i);
													}else{
														showToast(baseBean.msg);
													}
												}
											});
										}
									}
								}.start();
							}

						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int whichButton) {
								// Cancelling only closes the dialog, and no request is made.
								dialog.dismiss();
							}
						}).show();
	}
}
