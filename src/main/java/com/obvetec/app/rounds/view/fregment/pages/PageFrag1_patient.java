/*
 * Shows one patient's basic, admission and cost details on a rounds page. onCreateView binds the
 * views and calls loadData with the activity's selected patient. loadData fetches fresh details on
 * a worker thread and stores them back as the activity's selected patient. It then triggers
 * myHandler, whose refreshUI fills the views from that stored patient on the UI thread. A patient
 * chosen later arrives through OnPatientSelected and takes the same path, while mLoadSeq lets only
 * the newest of overlapping loads change the selection.
 */
package com.obvetec.app.rounds.view.fregment.pages;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsanix.app.util.DialogUtil;
import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.service.BusyManager;
import com.obvetec.app.rounds.view.PatientViewPagerActivity;
import com.obvetec.app.rounds.view.fregment.BaseFragment;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.LoginInfo;

/**
 * 查房 -- 患者信息基本信息
 */
@SuppressLint("ValidFragment")
public class PageFrag1_patient extends BaseFragment implements View.OnClickListener{

	private View mView;
	/**
	 * Static, so every instance of this page shares whichever activity was assigned last, by a
	 * constructor or by onCreateView.
	 */
	private static PatientViewPagerActivity mActivity;
	private ImageView iv_head;

	//----------------- 患者信息
	private TextView tv_bedCode, tv_patName, tv_patSex, tv_patAge,
	            tv_bloodType, tv_occupation, tv_marital, tv_allergies,
	            tv_departmentName, tv_mainDoctor, tv_inDate, tv_inDays,
				tv_careLevel,tv_condition,tv_wardDesc;
	private View layout_content;//费用信息
	private TextView tv_payType,tv_deposit,tv_total,tv_patShare;
	private LayoutInflater inflater;
	/**
	 * Numbers each loadData call, guarded by this fragment's monitor; a worker stores its result
	 * only if its own number still equals this one.
	 */
	private int mLoadSeq;

	public PageFrag1_patient() {

	}

	//通用构造方法
	public PageFrag1_patient(PatientViewPagerActivity parentFragment) {
		mActivity = parentFragment;
	}
	
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		inflater = layoutInflater;
		// When hosted by a PatientViewPagerActivity, this replaces whatever a constructor stored;
		// otherwise the earlier value is kept.
		if (getActivity() instanceof PatientViewPagerActivity) {
			mActivity = (PatientViewPagerActivity) getActivity();
		}
		mView = inflater.inflate(R.layout.page1_content_patientinfo, null);
		
		this.initUI();

		loadData(mActivity.getSelectedPatient());//刷新
		
		return mView;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}
	
	private void initUI() {
		tv_bedCode = (TextView) mView.findViewById(R.id.tv_bedCode);
		iv_head = (ImageView) mView.findViewById(R.id.iv_head);
		
		tv_patName =(TextView)  mView.findViewById(R.id.tv_patName);
		tv_patSex =(TextView)  mView.findViewById(R.id.tv_patSex);
		tv_patAge =(TextView)  mView.findViewById(R.id.tv_patAge);
		tv_bloodType =(TextView)  mView.findViewById(R.id.tv_bloodType);
		tv_occupation =(TextView)  mView.findViewById(R.id.tv_occupation);
		tv_marital =(TextView)  mView.findViewById(R.id.tv_marital);
		tv_allergies =(TextView)  mView.findViewById(R.id.tv_allergies);
		
		tv_departmentName =(TextView)  mView.findViewById(R.id.tv_departmentName);
		tv_mainDoctor =(TextView)  mView.findViewById(R.id.tv_mainDoctor);
		tv_inDate =(TextView)  mView.findViewById(R.id.tv_inDate);
		tv_inDays =(TextView)  mView.findViewById(R.id.tv_inDays);
		tv_careLevel =(TextView)  mView.findViewById(R.id.tv_careLevel);
		
		tv_condition =(TextView)  mView.findViewById(R.id.tv_condition);
		tv_wardDesc =(TextView)  mView.findViewById(R.id.tv_wardDesc);

		layout_content = mView.findViewById(R.id.layout_content);
		tv_payType = (TextView)  mView.findViewById(R.id.tv_payType);
		tv_deposit = (TextView)  mView.findViewById(R.id.tv_deposit);
		tv_total = (TextView)  mView.findViewById(R.id.tv_total);
		tv_patShare = (TextView)  mView.findViewById(R.id.tv_patShare);
	}
	
	private void refreshUI() {
		// With no activity or no selected patient there is nothing to show, and the views are left
		// unchanged.
		if (mActivity == null || mActivity.getSelectedPatient() == null) {
			return ;
		}
		
		// Reached from myHandler on the worker thread (see loadData), so the view updates are
		// posted to the UI thread here.
		mActivity.runOnUiThread(new Runnable () {
			public void run() {
				mActivity.setTitle(mActivity.getSelectedPatient());
				initUIValue(mActivity.getSelectedPatient());
			}
		});
	}
	
	private void initUIValue(PatientInfo bean) {
		if (bean == null) {
			Log.e("###error#####", "PatientInfo：" + bean);
			return;
		}
		// The icon follows the activity's selected patient, which refreshUI also passes in as
		// bean; "女" picks the female picture, and any other value, null included, picks the male
		// one.
		if ("女".equals(mActivity.getSelectedPatient().patSex)) {
			iv_head.setBackgroundResource(R.drawable.doct_female);
		} else {
			iv_head.setBackgroundResource(R.drawable.doct_male);
		}
		tv_bedCode.setText(bean.bedCode);
		
		// The name row shows patRegNo, while patName goes to the activity title at the end.
		tv_patName.setText(bean.patRegNo);
		tv_patSex.setText(bean.patSex);
		tv_patAge.setText(bean.patAge);
		tv_bloodType.setText(bean.bloodType);
		tv_occupation.setText(bean.occupation);
		tv_marital.setText(bean.marital);
		tv_allergies.setText(bean.allergies);
		
		tv_departmentName.setText(bean.departmentName);
		tv_mainDoctor.setText(bean.mainDoctor);
		tv_inDate.setText(bean.inDate);
		tv_inDays.setText(bean.inDays);
		
		tv_careLevel.setText(bean.careLevel);
		tv_condition.setText(bean.condition);
		tv_wardDesc.setText(bean.wardDesc);

		layout_content.setVisibility(View.VISIBLE);
		tv_payType.setText(bean.payType);
		tv_deposit.setText(bean.deposit);
		tv_total.setText(bean.total);
		tv_patShare.setText(bean.patShare);
		
		mActivity.SetMyTitle(bean.patName);
		
	}

	@Override
	public void OnPatientSelected(PatientInfo p) {
		// Before onCreateView has run there are no views, and onCreateView loads the selected
		// patient itself.
		if (p != null && mView != null) {
			loadData(p);
		}
	}
	
	private void loadData(final PatientInfo p) {
		DialogUtil.showProgress(mActivity);
		final int seq;
		synchronized (this) {
			// Example: loads 1 and 2 overlap; when load 1's result arrives mLoadSeq is already 2,
			// so load 1's result is dropped and only load 2's patient is stored.
			seq = ++mLoadSeq;
		}
		new Thread() {
			public void run() {
				try {

					LoginInfo mLogin = mActivity.getCurrLoginInfo();

					if(p != null){
						PatientInfo qqq = BusyManager.loadPatientInfo(mLogin.userCode, p.admId);
						synchronized (PageFrag1_patient.this) {
							// A null result or a stale number leaves the activity's selection as
							// it was, but the refresh below still runs.
							if (qqq != null && seq == mLoadSeq)
								mActivity.setPatientSelected(qqq);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after every outcome, including a null patient or an exception, so the
				// progress dialog opened above is closed. dispatchMessage runs handleMessage
				// directly on this worker thread rather than queueing it.
				myHandler.dispatchMessage(new Message());
			}
		}.start();
	}
	
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			DialogUtil.dismissProgress();
			refreshUI();

			super.handleMessage(msg);
		}
	};

}
