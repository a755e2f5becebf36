/*
 * Shows a paged list of the current doctor's orders, filtered by the "section_number" argument.
 * LoadDataTask fetches page mPage, ten rows at a time, in the background. It appends the rows,
 * advances mPage and reports the total to LoadMoreListView, which asks for the next page on
 * scroll. Returning from any detail activity clears the list and reloads from page 1. A failed
 * load or missing network hides the list and shows a reload panel with an animation.
 */
package com.galvoro.app.doct.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsanix.app.component.LoadMoreListView;
import com.solsanix.app.component.LoadMoreListView.OnLoadMoreListener;
import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.MyApplication;
import com.galvoro.app.doct.entity.OrderInfo;
import com.galvoro.app.doct.entity.OrderInfo4json;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.OrderProcessService;
import com.galvoro.app.doct.util.LogMe;
import com.galvoro.app.doct.util.NetUtil;
import com.galvoro.app.doct.view.DetailAppointInfoActivity;
import com.galvoro.app.doct.view.DetailVideoInfoActivity;
import com.galvoro.app.doct.view.qa.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderListNewFragment extends CommonFragment {

	/**
	 * The activity this fragment is attached to.
	 */
	private Activity mActivity;
	private  LoadMoreListView lv_data;
	private OrderListNewAdapter mAdapter;
	private List<OrderInfo> mListData;
	/**
	 * The most recently started task; onActivityResult cancels it and the reload button checks
	 * whether it has finished.
	 */
	private LoadDataTask mLoadTask;

	/**
	 * Read from the fragment arguments and sent as the last argument of listQuestions.
	 */
	private int mType;
	/**
	 * Starts at 1, rises by one after each successful page and goes back to 1 when a detail
	 * activity returns.
	 */
	private int mPage;// 记录http请求页数

	/**
	 * Server-reported total row count, passed with the loaded count to onLoadMoreComplete.
	 */
	private int total;

	private UserInfo mUser;
	

	View rootView;

	public OrderListNewFragment(){
		
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		mActivity = activity;
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.list_rows_askorder,container,false);

		MyApplication app = (MyApplication) getActivity().getApplication();
		mUser = app.getCurrUserICare();

		// The fragment must be created with arguments; getArguments() returning null would throw
		// here, and a missing key yields 0.
		mType = getArguments().getInt("section_number");
		lv_data = (LoadMoreListView) rootView.findViewById(R.id.lv_data);
		mListData = new ArrayList<OrderInfo>();
		mAdapter = new OrderListNewAdapter(getActivity(), mListData);
		lv_data.setAdapter(mAdapter);
		lv_data.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int position, long arg3) {
				OrderInfo info = mListData.get(position);
				String typeCode = info.type_code + "";
				// Codes 1, 2 and 5 open OrderDetailActivity, 4 opens DetailAppointInfoActivity by
				// id, and 3 opens DetailVideoInfoActivity; any other code does nothing. Request
				// code 1 makes onActivityResult reload the list.
				if ("1".equals(typeCode)
						|| "2".equals(typeCode)
						|| "5".equals(typeCode)) {
					Intent intent = new Intent(getActivity(),
							OrderDetailActivity.class);
					intent.putExtra("order_no", info.order_no);
					intent.putExtra("type_code", info.type_code + "");
					startActivityForResult(intent, 1);
				} else if ("4".equals(typeCode)) {
					Intent intent = new Intent(getActivity(),
							DetailAppointInfoActivity.class);
					intent.putExtra("id", info.id);
					startActivityForResult(intent, 1);
				} else if ("3".equals(typeCode)) {
					Intent intent = new Intent(getActivity(),
							DetailVideoInfoActivity.class);
					intent.putExtra("order_no", info.order_no);
					intent.putExtra("type_code", info.type_code + "");
					startActivityForResult(intent, 1);
				}
			}

		});
		lv_data.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				(mLoadTask = new LoadDataTask()).execute();
			}
		});
		mPage = 1;
		/* 找到ListView 后 第一次加载 数据 */

		if (!NetUtil.isNetWork(mActivity)) {
			//判断网络连接情况
			lv_data.setVisibility(View.GONE);
            showNetException();
		} else if (null != mUser) {

			// The progress dialog is shown only if the fragment is visible at this point; the load
			// runs either way.
			if (isVisible())
				DialogUtil.showProgress(mActivity);

			(mLoadTask = new LoadDataTask()).execute();
		}
		return rootView;
	}

	protected void showNodataInListView(boolean isNodata) {
		try {
			
			// Views are looked up in the activity's hierarchy rather than rootView, and any
			// exception, such as a missing view, is printed and ignored.
			View v = getActivity().findViewById(R.id.ll_nodata);
			if (isNodata) {
				mActivity.findViewById(R.id.lv_data).setVisibility(View.GONE);
				v.setVisibility(View.VISIBLE);
			} else {
				mActivity.findViewById(R.id.lv_data).setVisibility(View.VISIBLE);
				v.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mLoadTask != null)
			mLoadTask.cancel(false);
		mListData.clear();
		mPage = 1;
		// The cleared list is shown at once, before the page-1 reload returns.
		mAdapter.notifyDataSetChanged();
		//判断网络连接情况
		if (!NetUtil.isNetWork(mActivity)) {

			lv_data.setVisibility(View.GONE);
			showNetException();

		} else {
			(mLoadTask = new LoadDataTask()).execute();
			
			super.onActivityResult(requestCode, resultCode, data);
		}

	}
	



	/**
	 * 异步加载数据
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Stays null when the task was cancelled before the background check ran.
		 */
		OrderInfo4json orderResult;

		@Override
		protected Void doInBackground(Void... iparams) {
			if (!isCancelled()) {
				orderResult = OrderProcessService.getInstance().listQuestions(
						mUser.doctorId, 10, mPage, mType);

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// 异步加载完成
				// 设置能看见listview
				lv_data.setVisibility(View.VISIBLE);
				showNoNetException();
				DialogUtil.dismissProgress();

				// A null result changes nothing beyond the panel and progress steps above.
				if (null != orderResult) {
					if (orderResult.success) {
						total = orderResult.data.totals;
						mListData.addAll(orderResult.data.pageData);
	
						// Example: totals 23 gives pages of 10, 10 and 3, so the list reaches 23
						// after three loads and mPage ends at 4.
						mPage++;
						mAdapter.notifyDataSetChanged();
					} else {
						// A failed response hides the list and shows the reload panel, but
						// onLoadMoreComplete still runs so the footer leaves its loading state.
						lv_data.setVisibility(View.GONE);
						showNetException();
					}
					lv_data.onLoadMoreComplete(total, mListData.size());
					LogMe.d("================================" + mType);
					super.onPostExecute(result);
				}

		}

		@Override
		protected void onCancelled()
		{
			DialogUtil.dismissProgress();
			// Clears the load-more state without counts, since a cancelled task has no result to
			// report.
			lv_data.onLoadMoreComplete();
		}
	}
	
	public void showNetException()
	{
		rootView.findViewById(R.id.ll_nonet).setVisibility(View.VISIBLE);
		ImageView iv_reloadanimal = (ImageView) rootView.findViewById(R.id.iv_reloadanimal);
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_reloadanimal.getDrawable();
        animationDrawable.start();
        
        TextView tv_reloadbutton = (TextView) rootView.findViewById(R.id.tv_reloadbutton);
        // Each call replaces the button's listener, so repeated failures do not stack handlers.
        tv_reloadbutton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                if (null != mUser) {
                    // Taps are ignored while a task exists that has not finished; mPage is not
                    // reset, so a reload fetches the page after the last one loaded.
                    if (mLoadTask != null && mLoadTask.getStatus() != AsyncTask.Status.FINISHED)
                        return;
                    if (isVisible())
                        DialogUtil.showProgress(mActivity);

                    (mLoadTask = new LoadDataTask()).execute();
                }
            }
        });
	}
	/**
	 * Called at the start of every onPostExecute, so the reload panel is hidden before the new
	 * result decides whether to show it again.
	 */
	public void showNoNetException()
	{
		rootView.findViewById(R.id.ll_nonet).setVisibility(View.GONE);
	}
}
