/*
 * Lets a user enter a new diagnosis for a patient, or change only the remark of an existing one
 * passed in the "bean" extra. In new mode, typing in the diagnosis box or tapping a tab button
 * starts a background query, and its result comes back through mHandler on the UI thread.
 * mQuerySeq tags each item query so that only the latest reply is applied. Type and status are
 * picked from menus filled by further background calls. Saving checks that an item and a type were
 * chosen, then calls DiagnosisManager off the UI thread and closes with RESULT_OK when the result
 * code is "0".
 */
package com.obvetec.app.rounds.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanix.app.MyCallback;
import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.Validator;
import com.obvetec.app.rounds.entity.BaseBean;
import com.obvetec.app.rounds.entity.DiagItem;
import com.obvetec.app.rounds.entity.DiagStatus;
import com.obvetec.app.rounds.entity.DiagTabs;
import com.obvetec.app.rounds.entity.DiagType;
import com.galvoro.app.doct.entity.Diagnosis;
import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.service.DiagnosisManager;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginHospitalFilterActivity;
import com.galvoro.app.doct.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

import com.obvetec.app.rounds.view.dialog.ActionItem;
import com.obvetec.app.rounds.view.dialog.QuickAction;

public class FormDiagnosisActivity extends LoginHospitalFilterActivity{
		
	/**
	 * Set to true when a diagnosis is picked from a tab menu; while true, the text watcher starts
	 * no suggestion queries, so the text written by that pick does not trigger a new lookup.
	 */
	boolean isFromTab=false;
	private LinearLayout layout_tabs;
	private View hsv_tabs;
	private ArrayAdapter mAdapter;
	private EditText et_remark;
	private Button btn_save;
	private AutoCompleteTextView auto_diaDesc;
	private Button btn_diagType;
	private Button btn_diaStat;
	/**
	 * Display strings for the dropdown, kept index-for-index with mListDiagItem by applyDiagItems,
	 * so position i in one list names entry i in the other.
	 */
	private List<String> mListData=new ArrayList<String>();
	private List<DiagItem> mListDiagItem=new ArrayList<DiagItem>();
	/**
	 * Incremented on the UI thread before each item query and stamped into its message; the
	 * handler drops replies whose stamp no longer matches. For example, typing "a" then "ab"
	 * issues 1 and 2, so a late reply for 1 is ignored.
	 */
	private int mQuerySeq=0;
		

	private Diagnosis mDiagnosis;
	/**
	 * Written by the save thread and read in the Runnable it posts to the UI thread; it stays null
	 * if the call threw.
	 */
	private BaseBean mSaveResult=null;
	private DiagItem mSetlectedDiagItem=null;
	private DiagType mSetlectedDiaType=null;
	private LoginInfo mLogin;
	
	private List<DiagType> mListDiagType=new ArrayList<DiagType>();
	private PatientInfo mPatientInfo=null;
	private boolean isCurr;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.form_diagnosis_layout);
		
		mLogin=getCurrUserHospital();
		Intent i=getIntent();
		mDiagnosis=(Diagnosis)i.getSerializableExtra("bean");
		mPatientInfo=(PatientInfo)i.getSerializableExtra("patientInfo");
		// Defaults to true when the caller sends no "isCurr" extra, which keeps the remark
		// editable.
		isCurr=i.getBooleanExtra("isCurr", true);
		// The "patientInfo" extra is required: it is dereferenced here and in every background
		// query.
		setTitle(mPatientInfo.bedCode+"-"+mPatientInfo.patName+" - 诊断录入");

		layout_tabs=(LinearLayout) findViewById(R.id.layout_tabs);
		hsv_tabs=(HorizontalScrollView) findViewById(R.id.hsv_tabs);
				
		auto_diaDesc=(AutoCompleteTextView)findViewById(R.id.auto_diaDesc);
		et_remark=(EditText)super.findViewById(R.id.et_remark);
		btn_diagType=(Button)super.findViewById(R.id.et_type);
		View tv_back=findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}	
		});
		btn_diaStat=(Button)super.findViewById(R.id.btn_diaStat);
		btn_diaStat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDiaStat();
			}
		});
		
		btn_save=(Button)super.findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submitDataToServer();
			}
		});
		
		// A null bean means new-diagnosis mode; otherwise the screen edits the existing diagnosis.
		if(mDiagnosis==null){
			// Gaining focus clears both the text and the chosen item, so an earlier pick cannot be
			// saved under text that was later edited.
			auto_diaDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						mSetlectedDiagItem=null;
						auto_diaDesc.setText("");						
					}
				}
			});
			auto_diaDesc.addTextChangedListener(new TextWatcher(){
				@Override
				public void afterTextChanged(Editable arg0) {
					String text=auto_diaDesc.getText().toString();
					// Blank text starts no query, so clearing the box on focus does not reach the
					// server.
					if(!Validator.isBlank(text) && !isFromTab){
						loadDataAsyn(text);			
					}								
				}
	
				@Override public void beforeTextChanged(CharSequence arg0,int arg1, int arg2, int arg3) { }
				
				@Override public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }
			});		
			
			auto_diaDesc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long rows) {
					// The picked text is looked up in mListData, which copyToList keeps in the
					// same order as mListDiagItem.
					int index=mListData.indexOf(arg0.getItemAtPosition(position));
					mSetlectedDiagItem=index<0?null:mListDiagItem.get(index);
				}
			});
			
			// The adapter is backed by mListData, so applyDiagItems refreshes it in place through
			// notifyDataSetChanged.
			mAdapter=new ArrayAdapter(FormDiagnosisActivity.this, android.R.layout.simple_dropdown_item_1line,mListData);
			auto_diaDesc.setAdapter(mAdapter);
			
			btn_diagType.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					loadDataTypeAsyn();
				}
			});
			hsv_tabs.setVisibility(View.VISIBLE);
			// Tab buttons are fetched once, and only in new mode.
			loadTypeTabs();
		}else
		{
			hsv_tabs.setVisibility(View.GONE);
			auto_diaDesc.setText(mDiagnosis.diaDesc);
			auto_diaDesc.setEnabled(false);
			btn_diagType.setText(mDiagnosis.diaType);
			btn_diagType.setEnabled(false);
			btn_diaStat.setText(mDiagnosis.diaStat);
			btn_diaStat.setEnabled(false);

			et_remark.setText(mDiagnosis.diaNote);
			if(!isCurr){//不是在床住院
				et_remark.setEnabled(false);
			}
		}
	}
	
	
	/**
	 * If the query throws, list stays null, and fillButtonsToLayout then adds no buttons; the
	 * layout update always runs on the UI thread.
	 */
	private void loadTypeTabs(){
		new Thread(){
			List<DiagTabs> list=null;
			public void run() {
				try{
					list=DiagnosisManager.loadDiagTabs(mLogin.userCode,mPatientInfo.admId,mLogin.defaultDeptId);
				}catch (Exception e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable(){
					public void run() {
						fillButtonsToLayout(list);
					}});
				
			}
		}.start();
	}
	
	private void fillButtonsToLayout(List<DiagTabs> list) {
		if(list!=null)
		for(DiagTabs t: list){
			// Copied into a final local so each button's listener keeps its own tab id.
			final String tabId=t.tabId;
			Button b=new Button(this);
			b.setText(t.tabName);
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					loadDiagItemByTab(tabId);
				}	
			});
			layout_tabs.addView(b);
			hsv_tabs.setVisibility(View.VISIBLE);
		}		
	}

	private void loadDiagItemByTab(final String tabId) {
		// The message is obtained and stamped on the calling thread before the worker starts, so
		// stamps follow click order.
		final Message msg=mHandler.obtainMessage();
		msg.arg1=++mQuerySeq;
		new Thread(){
			public void run() {				
				try{
					List<DiagItem> tempList=DiagnosisManager.loadDiagItemByTab(mLogin.userCode,mPatientInfo.admId,tabId);					
					msg.obj=tempList;
					Log.d("########loadDataAsyn########","tempList.size():"+tempList.size());
					// What 3 routes the reply to the handler branch that shows the items in a menu
					// under the diagnosis box rather than in the dropdown.
					msg.what=3;
				}catch (Exception e) {
					e.printStackTrace();
					msg.what=-1;
				}finally{					
					msg.sendToTarget();
					}
			}
		}.start();
	}
	
	
	/**
	 * 根据诊断名称联想查询诊断项
	 * @param mDiaCode
	 */
	private void loadDataAsyn(final String mDiaCode){
		final Message msg=mHandler.obtainMessage();
		msg.arg1=++mQuerySeq;
		new Thread(){
			public void run() {				
				try{
					List<DiagItem> tempList=DiagnosisManager.loadDiagItem(mLogin.userCode,mPatientInfo.admId,mDiaCode);					
					msg.obj=tempList;
					Log.d("########loadDataAsyn########","tempList.size():"+tempList.size());
					// What 0 routes the reply to the dropdown branch of mHandler.
					msg.what=0;
				}catch (Exception e) {
					e.printStackTrace();
					msg.what=-1;
				}finally{					
					msg.sendToTarget();
				}
			}
		}.start();
	}
	
	/**
	 * 查询诊断类型
	 */
	private void loadDataTypeAsyn(){
		// This message carries no sequence stamp; the type branch of the handler applies every
		// reply it gets.
		final Message msg=mHandler.obtainMessage();
		new Thread(){
			public void run() {				
				try{
					List<DiagType> tempList=DiagnosisManager.loadDiagType(mLogin.userCode,mPatientInfo.admId);					
					msg.obj=tempList;
					
					Log.d("########loadDataAsyn########","tempList.size():"+tempList.size());
					msg.what=1;
				}catch (Exception e) {
					e.printStackTrace();
					// Only this loader stores the error text, so failures of the other loaders
					// show whatever mInfo last held, starting with "error!".
					mInfo=e.getMessage();
					msg.what=-1;
				}finally{					
					msg.sendToTarget();
				}
			}
		}.start();
	}
	
	@Override
	protected void showToast(String mess) {
		Toast.makeText(this, mess, Toast.LENGTH_LONG).show();
	}
	
	private void submitDataToServer() {
		// Both checks apply only in new mode; an update needs just the existing diaId and the
		// remark.
		if(mDiagnosis==null&&mSetlectedDiagItem==null){
			auto_diaDesc.requestFocus();
			showToast("诊断名称不存在，请重新选择!");
			return;
		}
		
		if(mDiagnosis==null&&mSetlectedDiaType==null){
			showToast("诊断类型不能为空!");
			return;
		}
		
		final String remark=et_remark.getText().toString();
		final String userCode=mLogin.userCode;
		final String  departmentId=mLogin.defaultDeptId;
		final String admId=mPatientInfo.admId;
		// The status id is read from the button's hint, where loadDiaStat's callback stores
		// diagStatId; if no status was picked, the hint given here is sent, and a null hint is
		// sent as null.
		final CharSequence diagStatId=btn_diaStat.getHint();
		
		new Thread(){
			String msg;
			public void run() {
				try {					
					// Saving sends the ICD id, type id and chosen status id. Updating sends only the
					// existing diaId and the remark.
					if(mDiagnosis==null){
						mSaveResult=DiagnosisManager.saveDiagnosis(userCode,admId,departmentId,mSetlectedDiagItem.diagICDId,
								mSetlectedDiaType.diagTypeId,diagStatId==null?null:diagStatId.toString(),remark);
						msg=mSaveResult.getResultDesc();
					}else{
						mSaveResult=DiagnosisManager.updateDiagnosis(userCode,admId,departmentId,mDiagnosis.diaId,remark);
						msg=mSaveResult.getResultDesc();
					}
					
				} catch (Exception e) {
					msg="操作失败！"+e.getMessage();
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						// Only result code "0" sets RESULT_OK and closes the screen; the message
						// is shown in every case, including the failure text built in the catch.
						if(mSaveResult!=null&&"0".equals(mSaveResult.getResultCode())){
							setResult(RESULT_OK);
							finish();
						}
						showToastMsg(msg);
					}
				});	
			};
		}.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen; false is returned for every key.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}
	
	/**
	 * The parameter shadows the field of the same name; it is cleared and refilled with one
	 * description per item, in the same order.
	 */
	private void copyToList(List<String> mListData, List<DiagItem> list) {
		mListData.clear();
		for(DiagItem d:list){
			mListData.add(d.diagICDDesc);
		}
	}
	
	/**
	 * Replaces both parallel lists from one reply and then refreshes the adapter, which keeps
	 * their indexes aligned.
	 */
	private void applyDiagItems(List<DiagItem> list) {
		mListDiagItem.clear();
		mListDiagItem.addAll(list);
		copyToList(mListData, mListDiagItem);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Created during construction on the UI thread, so handleMessage runs there and may touch
	 * views and the shared lists directly.
	 */
	Handler mHandler = new Handler() {
        public void handleMessage(Message msg){  
        	Log.d("<<<<<<<<<<", "mListData:size "+mListData.size());
            switch(msg.what){
            case 0:
            	// A reply that is no longer the latest query is dropped before it touches the
            	// lists.
            	if(msg.arg1!=mQuerySeq) break;
            	applyDiagItems((List<DiagItem>)msg.obj);
            	if(mListData.size()!=0){
            		runOnUiThread(new Runnable(){
            			public void run() {
            		            // A fresh adapter is set over the same mListData before the
            		            // dropdown is shown.
            		            mAdapter=new ArrayAdapter(FormDiagnosisActivity.this, 
            		            		android.R.layout.simple_dropdown_item_1line,mListData);
            					auto_diaDesc.setAdapter(mAdapter);
            					mAdapter.notifyDataSetChanged();
            		            auto_diaDesc.showDropDown();
            			}	           			
            		});            		           				
            	}
            	break;   
            case 1:
            	// The type list is replaced and the menu opens only when at least one type came
            	// back.
            	mListDiagType.clear();
            	mListDiagType.addAll((List<DiagType>)msg.obj);
            	if(mListDiagType.size()!=0){         		
            		runOnUiThread(new Runnable(){
            			public void run() {	
            				showDiagTypeMenu(btn_diagType, mListDiagType);
            			}
            		});            							
            	}
            	break; 
            case 3:
            	// Same staleness check as the dropdown branch; both branches share mQuerySeq, so a
            	// newer typed query also makes a pending tab reply stale.
            	if(msg.arg1!=mQuerySeq) break;
            	applyDiagItems((List<DiagItem>)msg.obj);
            	if(mListData.size()!=0){
            		runOnUiThread(new Runnable(){
            			public void run() {
            				showDiagTypeMenuForTab(auto_diaDesc, mListDiagItem);            			            					
            			}	           			
            		});            		           				
            	}
            	break;   
            default:
            	// Covers what -1, which every loader sets when its call throws.
            	showToastMsg(mInfo);
            	break;
            }
            super.handleMessage(msg);  
        }  
	}; 
	private String mInfo="error!";
	
	/**
	 * Hides the keyboard, then builds one vertical menu entry per type, using the list index as
	 * the action id and the DiagType as attached data; picking an entry stores it as the chosen
	 * type and shows its description on the anchor.
	 */
	private void showDiagTypeMenu(TextView anchorView, List<DiagType> listDiaType) {
		InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(anchorView.getWindowToken(), 0);
		final QuickAction quickAction = new QuickAction(this, QuickAction.VERTICAL);
				
		for (int i = 0; i < listDiaType.size(); i++) {
			DiagType t=listDiaType.get(i);
			ActionItem actionItem = new ActionItem(i, t.diagTypeDesc,
					getResources().getDrawable(R.drawable.menu_info),t);
			actionItem.setSticky(false);
				
			quickAction.addActionItem(actionItem);
		}
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				ActionItem actionItem = quickAction.getActionItem(pos);
				mSetlectedDiaType=(DiagType) actionItem.getData();
				anchorView.setText(actionItem.getTitle());
			}
		});

		// Show the menu
		quickAction.show(anchorView);
		
	}
	
	
	/**
	 * Works like showDiagTypeMenu but lists diagnosis items; a pick sets the chosen item and
	 * writes its description into the diagnosis box.
	 */
	private void showDiagTypeMenuForTab(TextView anchorView, List<DiagItem> listDiaType) {
		InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(anchorView.getWindowToken(), 0);
		final QuickAction quickAction = new QuickAction(this, QuickAction.VERTICAL);
				
		for (int i = 0; i < listDiaType.size(); i++) {
			DiagItem t=listDiaType.get(i);
			ActionItem actionItem = new ActionItem(i, t.diagICDDesc,
					getResources().getDrawable(R.drawable.menu_info),t);
			actionItem.setSticky(false);
				
			quickAction.addActionItem(actionItem);
		}
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// Set before setText so the text watcher, which runs during setText, already skips
				// the query.
				isFromTab=true;
				ActionItem actionItem = quickAction.getActionItem(pos);
				mSetlectedDiagItem=(DiagItem) actionItem.getData();
				anchorView.setText(actionItem.getTitle());
			}
		});

		// Show the menu
		quickAction.show(anchorView);
		
	}

	
	/**
	 * Loads statuses in the background and opens a floating menu under the status button; if the
	 * call throws, nothing is shown.
	 */
	protected void loadDiaStat() {
		new Thread(){
			List<DiagStatus> tempList=null;
			@Override
			public void run() {
				try {
					tempList=DiagnosisManager.listDiagStatus(mLogin.userCode, mPatientInfo.admId);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DialogUtil.showFloatMenu(btn_diaStat, FormDiagnosisActivity.this, tempList,new MyCallback<DiagStatus>() {
								@Override
								public void onCallback(DiagStatus v) {
									// The hint doubles as storage for the chosen status id, which
									// submitDataToServer reads back.
									btn_diaStat.setHint(v.diagStatId);
									btn_diaStat.setText(v.diagStatDesc);
								}
							});
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}




	 
}
