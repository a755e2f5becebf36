/*
 * Shows the doctor's user reviews as a paged list, ten per request. mPageNo and totals track
 * progress: each successful LoadDataTask appends one page, advances mPageNo and takes totals from
 * the response, and the list's load-more callback starts the next task. A failed request swaps the
 * list for a retry panel through showNetException, and every completed load first swaps it back
 * through showNoNetException.
 */
package com.galvoro.app.doct.view.my;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsanix.app.component.LoadMoreListView;
import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.Evalutedoct4json;
import com.galvoro.app.doct.entity.EvalutedoctInfo;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.EvalutedoctService;
import com.galvoro.app.doct.util.NetUtil;
import com.galvoro.app.doct.view.EvalutedoctAdapter;

import java.util.ArrayList;
import java.util.List;

public class EvalutedoctActivity extends LoginIcareFilterActivity {

	private LoadMoreListView lv_data;
	private List<EvalutedoctInfo> mListData = new ArrayList<EvalutedoctInfo>();
	private EvalutedoctAdapter mAdapter;
	/**
	 * Next page to request, starting at 1; only a successful load advances it.
	 */
	private int mPageNo = 1;
	public int totals;
	private UserInfo mUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("用户评价");
		setContentView(R.layout.list_rows_loadmore);
		mUser = getUser_2();

		lv_data = (LoadMoreListView) findViewById(R.id.lv_data);
		mAdapter = new EvalutedoctAdapter(this, mListData);
		lv_data.setAdapter(mAdapter);
		lv_data.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// 加载数据
				new LoadDataTask().execute();
			}
		});

		if (!NetUtil.isNetWork(EvalutedoctActivity.this)) {
			showNetException();
		} else {
			if (mUser != null) {
				DialogUtil.showProgress(EvalutedoctActivity.this);
				new LoadDataTask().execute();
			}
		}


	}

	/**
	 * The retry button re-runs the task for the same mPageNo, because a failure does not advance
	 * the page.
	 */
	public void showNetException() {
		lv_data.setVisibility(View.GONE);
		findViewById(R.id.ll_nonet).setVisibility(View.VISIBLE);
		ImageView iv_reloadanimal = (ImageView) findViewById(R.id.iv_reloadanimal);
		AnimationDrawable animationDrawable = (AnimationDrawable) iv_reloadanimal.getDrawable();
		animationDrawable.start();
		TextView tv_reloadbutton = (TextView) findViewById(R.id.tv_reloadbutton);
		tv_reloadbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogUtil.showProgress(EvalutedoctActivity.this);
				new LoadDataTask().execute();
			}
		});
	}

	/**
	 * Hides the retry panel and shows the list again.
	 */
	public void showNoNetException(){
		lv_data.setVisibility(View.VISIBLE);
		findViewById(R.id.ll_nonet).setVisibility(View.GONE);
	}
	
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		Evalutedoct4json r4j;
		

		@Override
		protected void onCancelled() {
			// onPostExecute does not run for a cancelled task, so the loading footer is closed
			// here.
			lv_data.onLoadMoreComplete();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				// Fetches only for the first page or while fewer items are held than totals. With
				// totals of 23, pages 1 to 3 return 10, 10 and 3 items; the next call sees 23 is
				// not below 23, skips the request, and leaves r4j null.
				if (mPageNo == 1
						|| mListData.size() < totals) {
					try {
						r4j = EvalutedoctService.getInstance().Evalutedoct4json(mUser.doctorId, mPageNo, 10);
					} catch (Exception e) {
						e.printStackTrace();
						r4j = new Evalutedoct4json(false, "调用接口异常！"+ e.getMessage());
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showNoNetException();
			DialogUtil.dismissProgress();
			// A null result means no request was made, so the code only closes the footer.
			if (r4j == null) {
				lv_data.onLoadMoreComplete(totals, mListData.size());
				return;
			}
			if (r4j.success) {
				mPageNo++;
				totals = r4j.data.totals;
				mListData.addAll(r4j.data.pageData);
				mAdapter.notifyDataSetChanged();
				// A successful load that still leaves the list empty switches to the no-data view.
				if(mListData.size()==0){
					showNodata(true);
				}else{
					showNodata(false);
				}
			} else {
				showNetException();
			}
			
			// 设置列表完成
			lv_data.onLoadMoreComplete(totals, mListData.size());
			super.onPostExecute(result);
		}
	}

}
