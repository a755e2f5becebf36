/*
 * Lists a patient's current and historical diagnoses in two lists and lets the doctor add, open,
 * edit or delete them. onCreateView resolves the activity, login and selected patient, binds both
 * lists through initUI, and then loadData fetches both sets on a worker thread. The worker posts
 * the new rows and then a status message to myHandler. Both go to the same queue, so the rows are
 * in place before the handler rebuilds the adapters or reports failure. Edits happen in
 * FormDiagnosisActivity, and returning from it reloads; deletes are confirmed, sent to the server
 * and removed locally.
 */
package com.obvetec.app.rounds.view.fregment.pages;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.solsanix.app.util.DialogUtil;
import com.obvetec.app.rounds.entity.BaseBean;
import com.galvoro.app.doct.entity.Diagnosis;
import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.service.DiagnosisManager;
import com.obvetec.app.rounds.view.FormDiagnosisActivity;
import com.obvetec.app.rounds.view.PatientViewPagerActivity;
import com.obvetec.app.rounds.view.fregment.BaseFragment;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.LoginInfo;
import com.galvoro.app.doct.exception.NotLoginException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.obvetec.app.rounds.view.dialog.ActionItem;
import com.obvetec.app.rounds.view.dialog.QuickAction;

/**
 * 诊断
 */
@SuppressLint("ValidFragment")
public class PageFrag2_diagnosis extends BaseFragment implements View.OnClickListener{
	
	private View mView = null;
	private LoginInfo mLogin = null;
	private PatientViewPagerActivity mActivity;
	/**
	 * The patient whose admId drives every load, delete and form; loadData re-reads it from the
	 * activity each time.
	 */
	private PatientInfo mPatientCurrSelected;
	private int mCheckedId = R.id.radio_curr; //默认显示第1个分页
	private View radioGroup;
	/**
	 * Holds the last server description or exception message, which is shown when a delete fails.
	 */
	private String mInfo = " test ";
	private ListView mListView_now,mListView_his;
	private DiagnosisAdapter mAdapter_now,mAdapter_his;
	/**
	 * Backing lists handed to the adapters; loads and deletes change their contents in place on
	 * the handler's thread.
	 */
	private List<Diagnosis> mListData_now = new ArrayList<Diagnosis>();
	private List<Diagnosis> mListData_his = new ArrayList<Diagnosis>();
	
	public PageFrag2_diagnosis() { }
	
	public PageFrag2_diagnosis(PatientViewPagerActivity ctx) {
		mActivity = ctx;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mView = inflater.inflate(R.layout.page2_diagnosis, null);
		
		if (mActivity == null) {
			mActivity = (PatientViewPagerActivity) getActivity();
		}
		try {
			this.mLogin = mActivity.getCurrLoginInfo();
			if (mPatientCurrSelected == null) {
				mPatientCurrSelected = mActivity.getSelectedPatient();
			}
			
		} catch (NotLoginException e) {
			getBaseActivity().toLoginActivity();
			e.printStackTrace();
		}
		
		initUI();
		loadData(); //启动时加载本页签
		return mView;
	}
	
	public void initUI() {
		
		// A null diagnosis opens an empty form for a new entry.
		mView.findViewById(R.id.btn_input).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//新增 诊断
				toDiagnosisActivity(null,true);
			}
		});
		
		mListView_now = (ListView) mView.findViewById(R.id.lv_data_now);
		mAdapter_now = new DiagnosisAdapter(mActivity, mListData_now);
		mListView_now.setAdapter(mAdapter_now);
		mListView_now.setCacheColorHint(0);
		mListView_now.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {

				// Rows open the form with isCurr false; the input button and a long press's 更新 pass true.
				Diagnosis d = mListData_now.get(position);
				//打开 FormActivity
				toDiagnosisActivity(d,false);
			}
		});
		mListView_now.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Only the current list has a long-press menu; rows of the history list can only
				// be opened.
				showActionWindow(itemView, mListData_now.get(position));
				return true;
			}
		});
		
		mListView_his = (ListView) mView.findViewById(R.id.lv_data_his);
		mAdapter_his = new DiagnosisAdapter(mActivity, mListData_his);
		mListView_his.setAdapter(mAdapter_his);
		mListView_his.setCacheColorHint(0);
		mListView_his.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				Diagnosis d = mListData_his.get(position);
				//打开 FormActivity
				toDiagnosisActivity(d,false);
			}
		});
	}

	private void loadData() {
		// With no selected patient nothing is fetched, and both lists keep their rows.
		mPatientCurrSelected =  mActivity.getSelectedPatient();
		if (mPatientCurrSelected != null) {
			loadDataThreadCurr();
		}
	}
	
	//加载当前及历史诊断
	private void loadDataThreadCurr() {
		DialogUtil.showProgress(mActivity);
		// Clearing before the fetch empties the current list on screen while it loads; the history
		// list keeps its old rows until the result arrives.
		mListData_now.clear();
		mAdapter_now.notifyDataSetChanged();
		new Thread() {
			public void run() {
				Message message = new Message();
				try {
					Looper.prepare();
					
					Map map = new HashMap();
					map.put("userCode", mLogin.userCode);
					map.put("admId", mPatientCurrSelected.admId);
					
					// Both calls must succeed: if either throws, the posted update below is
					// skipped and message.what becomes 1.
					final List<Diagnosis> list = DiagnosisManager.listDiagnosisCurr(map);
					final List<Diagnosis> listHis = DiagnosisManager.listDiagnosisHis(map);
					
					// Posted before the status message sent in finally, and the handler's queue
					// keeps that order, so case 0 sees the new rows.
					myHandler.post(new Runnable() {
						public void run() {
							mListData_now.clear();
							mListData_now.addAll(list);
							
							mListData_his.clear();
							mListData_his.addAll(listHis);
						}
					});
					
					message.what = 0;		
					
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
					message.what = 1;	
				} finally {
					// Sent on success and on failure alike, so the progress dialog always closes.
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}
	
	//历史诊断记录
	private void loadDataThreadHis() {
		DialogUtil.showProgress(mActivity);
		mListData_his.clear();
		mAdapter_his.notifyDataSetChanged();
		new Thread() {
			public void run() {
				Message message = new Message();
				try {
					Looper.prepare();
					
					Map map = new HashMap();
					map.put("userCode", mLogin.userCode);
					map.put("admId", mPatientCurrSelected.admId);

					final List<Diagnosis> list = DiagnosisManager.listDiagnosisHis(map);
					message.obj = list;
					message.what = 1;				
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
					message.what = -1;	
				} finally {
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}
	
	@SuppressWarnings("unchecked")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			DialogUtil.dismissProgress();
			switch(msg.what)
	        {   
	        // Builds fresh adapters over the same two lists; any what other than 0 falls to the
	        // failure branch.
	        case 0: // 现在
	        	//加载第1个 列表
	        	mAdapter_now = new DiagnosisAdapter(mActivity, mListData_now);
				mListView_now.setAdapter(mAdapter_now);
				mListView_now.invalidate();
				mAdapter_now.notifyDataSetChanged();
				
				//加载第2个 列表
				mAdapter_his = new DiagnosisAdapter(mActivity, mListData_his);
				mListView_his.setAdapter(mAdapter_his);
				mListView_his.invalidate();
				mAdapter_his.notifyDataSetChanged();
	        	break;
	        // The failure branch shows only a generic toast; the exception text kept in mInfo is
	        // not shown here.
	        default:
	        	showNodata(true);
	        	showResultToast("操作失败！");
				break; 
	        } 
	        super.handleMessage(msg);
		}
	};
	
	private void showResultToast(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
	}
	
	//更新、删除的 action 窗口
	private void showActionWindow(View anchorView,final Diagnosis diagnosis) {
		// Action ids: 100 deletes after confirmation, and any other id (101 here) opens the form
		// with isCurr true.
		final QuickAction quickAction = new QuickAction(mActivity, 0);

		ActionItem actionItemDel = new ActionItem(100, "删除",
				getResources().getDrawable(R.drawable.menu_cancel));
		actionItemDel.setSticky(false);
		quickAction.addActionItem(actionItemDel);
		
		ActionItem actionItemUpdate = new ActionItem(101, "更新",
				getResources().getDrawable(R.drawable.menu_info));
		actionItemUpdate.setSticky(false);
		quickAction.addActionItem(actionItemUpdate);
		
		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						if (actionId == 100) {
							showAlertDialog(diagnosis);
						} else {
							toDiagnosisActivity(diagnosis,true);
						}
					}
				});
		quickAction.show(anchorView);
	}
	
	private void showAlertDialog(final Diagnosis diagnosis) {
		// Only the positive button deletes; the neutral button just closes the dialog.
		Dialog dialog = new AlertDialog.Builder(mActivity)
				.setTitle("友情提示").setMessage("您确定要删除吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface confirmDialog, int whichButton) {
								// 点击“确定”后的操作
								delDiagnosis(diagnosis);
								confirmDialog.dismiss();
							}
						}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface cancelDialog, int whichButton) {
								// 点击“取消”后关闭对话框
								cancelDialog.dismiss();
							}
						}).create();// 创建对话框
		dialog.show(); // 显示对话框
	}
	
	/*
	 * 删除 服务器数据及列表数据
	 */
	private void delDiagnosis(final Diagnosis d) {
		DialogUtil.showProgress(mActivity);
		new Thread() {
			// Kept as a field of the thread object so the runnable in finally can read it; it
			// stays null when delDiagItem throws.
			BaseBean result =null ;
			public void run() {
				try {
					result =  DiagnosisManager.delDiagItem(
							mLogin.userCode, 
							mPatientCurrSelected.admId,
							mLogin.defaultDeptId, 
							d.diaId);
					// If delDiagItem returned null, this line throws and the catch stores that
					// exception's message instead.
					mInfo = result.getResultDesc();
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
				} finally {
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							DialogUtil.dismissProgress();
							// Result code "0" means success, and the row is removed from the local
							// list without a reload. Otherwise mInfo, the server text or the
							// exception message, is toasted.
							if (result != null && "0".equals(result.getResultCode())) {
								// 删除 成功，直接删除列表数据，不重新加载
								mListData_now.remove(d);
								mAdapter_now.notifyDataSetChanged();
							} else {
								DialogUtil.showToasMsg(mActivity, mInfo);
							}
						}
					});
				}
			}
		}.start();
	}
	
	
	private void toDiagnosisActivity(Diagnosis d,boolean isCurr) {
		Intent intent = new Intent(mActivity,FormDiagnosisActivity.class);
		
		if (d != null) {
			// The bean extra is left out for a new diagnosis, so the form then receives only the
			// patient and isCurr.
			intent.putExtra("bean", d);
		}
		intent.putExtra("patientInfo", mPatientCurrSelected);
		intent.putExtra("isCurr", isCurr);
		this.startActivityForResult(intent, 1000);
	}
	
	/**
	 * Reloads after any return from the form, whatever the request or result code, so a cancelled
	 * form still triggers a new fetch.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		loadData();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	
	@Override
	public void OnPatientSelected(PatientInfo p) {
		if (p != null && mView == null) {
		}
	}
	
	//刷新列表
	public void refresh() {
		// Adapters stay null until initUI has run, so a call made before the view exists does
		// nothing.
		if (mAdapter_now != null) {
			mAdapter_now.notifyDataSetChanged();
		}
		if (mAdapter_his != null) {
			mAdapter_his.notifyDataSetChanged();
		}
	}

}
