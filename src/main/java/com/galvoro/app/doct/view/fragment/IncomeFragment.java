/*
 * Shows the doctor's balance figures and score. Each resume takes the current user from the
 * application and starts LoginActivity when there is none. Otherwise it fetches the balance on a
 * background thread and posts the result to the UI thread. On success refreshUI fills four text
 * views and then starts a second thread for the score detail. When the fragment becomes visible, a
 * "first_pref" flag (default true) decides whether InComeDlg is shown.
 */
package com.galvoro.app.doct.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsanix.app.component.LoadMoreListView;
import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.MyApplication;
import com.galvoro.app.doct.entity.DoctBalance4json;
import com.galvoro.app.doct.entity.IssuingRecords;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.entity.scoreDetail4Json;
import com.galvoro.app.doct.service.UserService;
import com.galvoro.app.doct.view.InComeDlg;
import com.galvoro.app.doct.view.ListIssiuingActivity;
import com.galvoro.app.doct.view.ListIssuingRecordAdapter;
import com.galvoro.app.doct.view.LoginActivity;
import com.galvoro.app.doct.view.MyScoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收入
 */
public class IncomeFragment extends CommonFragment {

	private Activity ctx;
	private View mView;

	private UserInfo u;
	private MyApplication app;

	private TextView tv_balance;
	private TextView tv_shareamount;
	private TextView tv_weekamount;
	private TextView tv_monthamount;
	private TextView tv_score;

	private LinearLayout ll_score;
	private LinearLayout ll_issuingrecords;

	/**
	 * Last score string taken from a successful score-detail response.
	 */
	private String score;

	private ListIssuingRecordAdapter mAdapter;
	private List<IssuingRecords> mListData = new ArrayList<IssuingRecords>();
	private LoadMoreListView lv_data;

	/**
	 * Starts at 1 and is not changed in this class; it is sent as the page argument of
	 * getscoreDetail.
	 */
	private int mPageNo = 1;
	boolean isIncomeFragmentFirstIn = false;

	@Override
	public void onAttach(Activity activity) {
		ctx = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			// The flag is read on every visibility change, and this class never writes it back, so
			// the dialog appears each time the flag is still true.
			isIncomeFragmentFirstIn = ctx.getSharedPreferences("first_pref", ctx.MODE_PRIVATE).getBoolean("isIncomeFragmentFirstIn", true);
			if (isIncomeFragmentFirstIn) {
				Dialog dialog  =new InComeDlg(ctx);
				dialog.show();
			}
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		app = (MyApplication) ctx.getApplication();
		mView = inflater.inflate(R.layout.income_doctor, null);
 
		tv_balance = (TextView) mView.findViewById(R.id.tv_balance);
		tv_shareamount = (TextView) mView.findViewById(R.id.tv_shareamount);
		tv_weekamount = (TextView) mView.findViewById(R.id.tv_weekamount);
		tv_monthamount = (TextView) mView.findViewById(R.id.tv_monthamount);
		
		
		tv_score = (TextView) mView.findViewById(R.id.tv_score);
		ll_score = (LinearLayout) mView.findViewById(R.id.ll_score);
		ll_issuingrecords = (LinearLayout) mView.findViewById(R.id.ll_issuingrecords);

		ll_score.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ctx, MyScoreActivity.class);
				startActivity(i);
			}
		});
		
		ll_issuingrecords.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent in = new Intent(ctx,ListIssiuingActivity.class);
				startActivity(in);
				
			}
			
		});


		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {

		super.onResume();

		// Both background threads read u, so it is refreshed here before any load starts.
		u = app.getCurrUserICare();
		if (u != null) {
			
			loadDataAsyn();
			
		} else {		
			// With no current user, nothing is loaded and the login screen opens instead.
			Intent i = new Intent(ctx, LoginActivity.class);
			startActivity(i);		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	public void loadDataAsyn() {
		new Thread() {
			public void run() {
				DoctBalance4json doctBalance;
				try {
					// Any exception becomes a failed DoctBalance4json carrying a fixed prefix plus
					// the exception message, so the UI callback always receives a non-null result.
					doctBalance = UserService.getInstance().getDocBalance(u.doctorId);

				} catch (Exception e) {
					e.printStackTrace();
					doctBalance = new DoctBalance4json(false,"调用接口异常！"  + e.getMessage());
				}

				final DoctBalance4json fnialresult = doctBalance;
				// The result is handed to the UI thread because the text views may only be touched
				// there.
				ctx.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (fnialresult.success) {
							refreshUI(fnialresult.data);
						} else {
							// Failures, including caught exceptions, surface only as a toast with
							// the response message.
							DialogUtil.showToasMsg(getActivity(),fnialresult.msg);

						}
					}
				});
			};
		}.start();

	}

	/**
	 * The score load is chained here, so it only runs after a successful balance load; a failed
	 * balance load skips the score too.
	 */
	public void refreshUI(DoctBalance4json.DoctBalance balance4json) {
		tv_balance.setText(balance4json.balance);
		tv_weekamount.setText(balance4json.weekAmount);
		tv_monthamount.setText(balance4json.monthAmount);
		tv_shareamount.setText(balance4json.shareAmount);
		loadScoreDetail();
	}

	
	public void loadScoreDetail() {

		new Thread() {
			public void run() {
				
				scoreDetail4Json scoreDetail;
				try {
					scoreDetail  = UserService
							.getInstance().getscoreDetail(u.doctorId,u.unifiedUser.userId,  mPageNo, 0);

				} catch (Exception e) {
					e.printStackTrace();
					scoreDetail = new scoreDetail4Json(false,"调用接口异常！"  + e.getMessage());
				}

				final scoreDetail4Json fnialresult = scoreDetail;
				ctx.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (fnialresult.success) {
							score = fnialresult.data.ledCount.balance;
							tv_score.setText(score);

						}

					}
				});

			};
		}.start();
	}



	

}
