/*
 * Shows the doctor's bank cards in a list and lets the user add a card, make one the default, or
 * delete one. LoadDataTask fetches the whole list and appends it to mListData, so every reload
 * path clears the list first. Those paths are myHandler message 0, sent after a set-default or
 * delete call, and onActivityResult after the add-card screen reports success. Tapping a row
 * stores the row view and position in currentItemView and longClickPosition, which leftOnclick and
 * rightOnclick read when a popup button is pressed. Set-default and delete run on plain threads
 * and hand back to the UI through myHandler.
 */
package com.galvoro.app.doct.view.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.solsanix.app.component.LoadMoreListView;
import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BankUpdateRes4Json;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.BankUpdateService;
import com.galvoro.app.doct.util.NetUtil;
import com.galvoro.app.doct.view.BankUpdateAdapter;
import com.galvoro.app.doct.view.dialog.BankLongClickDlg;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the button callback for both BankLongClickDlg popups, through leftOnclick and
 * rightOnclick.
 */
public class BankUpadateActivity extends LoginIcareFilterActivity implements BankLongClickDlg.IDialogOnclickInterface{
	
	private LoadMoreListView lv_data;
	private List<BankUpdateRes4Json.BankData> mListData = new ArrayList<BankUpdateRes4Json.BankData>();
	private BankUpdateAdapter mAdapter;
	private UserInfo mUser;
	
	private LinearLayout ll_add_bank;
	//长按item弹出的Dialog
	private BankLongClickDlg 	myDialog;
	/**
	 * Built with the extra argument 1 and shown only for the card whose defaultFlag is "Y";
	 * myDialog is shown for every other card.
	 */
	private BankLongClickDlg 	myDialog2;
	/**
	 * Both fields are set when a row is tapped and read later by the popup buttons and cancel
	 * listeners, so they must be set before either popup is shown.
	 */
	private int                 longClickPosition;                      //长按item的位置
	private View                currentItemView;                        //点击的当前view
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("银行卡设置");
		setContentView(R.layout.list_bank_rows_loadmore);
		mUser = getUser_2();
		ll_add_bank = (LinearLayout) findViewById(R.id.ll_add_bank);
		ll_add_bank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(BankUpadateActivity.this, AddNewBankActivity.class);
				// Request code 1 is not checked on return; onActivityResult switches on the result
				// code instead.
				startActivityForResult(i, 1);
			}
		});
		lv_data = (LoadMoreListView) findViewById(R.id.lv_data);
		//设置适配器
		mAdapter = new BankUpdateAdapter(this, mListData);
		lv_data.setAdapter(mAdapter);

		myDialog  = new BankLongClickDlg(this,R.style.MyDialogStyle);
		myDialog2 = new BankLongClickDlg(this,R.style.MyDialogStyle,1);
		
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, final View view, int position,
					long arg3) {
				//如果点击的是默认银行卡
				if("Y".equals(mListData.get(position).defaultFlag)){
					int  xy[] = new int[2];
					view.getLocationOnScreen(xy);//获取该视图在屏幕的位置
					
					view.setBackgroundColor(getResources().getColor(R.color.c_999999));
					currentItemView = view;
					longClickPosition = position;
					
					DisplayMetrics displayMetrics= new DisplayMetrics(); 
					
					Display display = BankUpadateActivity.this.getWindowManager().getDefaultDisplay();	
					display.getMetrics(displayMetrics);
					
					WindowManager.LayoutParams layoutParams = myDialog2.getWindow().getAttributes(); 
					layoutParams.gravity = Gravity.BOTTOM;
					// With Gravity.BOTTOM, y is measured up from the screen bottom, so height
					// minus the row's top puts the popup's bottom edge at the row's top. For
					// example, a height of 1920 and a row top of 800 give y = 1120, so the popup
					// sits just above the tapped row.
					layoutParams.y = display.getHeight()-xy[1];
					myDialog2.getWindow().setAttributes(layoutParams);
					myDialog2.setCanceledOnTouchOutside(true);
					myDialog2.show();
				}else{
					int  xy[] = new int[2];
					view.getLocationOnScreen(xy);//获取该视图在屏幕的位置
					
					view.setBackgroundColor(getResources().getColor(R.color.c_999999));
					currentItemView = view;
					longClickPosition = position;
					
					DisplayMetrics displayMetrics= new DisplayMetrics(); 
					
					Display display = BankUpadateActivity.this.getWindowManager().getDefaultDisplay();	
					display.getMetrics(displayMetrics);
					
					WindowManager.LayoutParams layoutParams = myDialog.getWindow().getAttributes(); 
					layoutParams.gravity = Gravity.BOTTOM;
					layoutParams.y = display.getHeight()-xy[1];
					myDialog.getWindow().setAttributes(layoutParams);
					myDialog.setCanceledOnTouchOutside(true);
					myDialog.show();
				}
			}
		});

		
		// Cancelling by back or by an outside touch restores the white row background. The button
		// handlers reset it themselves, because dismiss() does not fire onCancel.
		myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				currentItemView.setBackgroundColor(getResources().getColor(android.R.color.white));
			}
		});
		
		myDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				currentItemView.setBackgroundColor(getResources().getColor(android.R.color.white));
			}
		});
		
		
		if (!NetUtil.isNetWork(BankUpadateActivity.this)) {
			DialogUtil.showMyToast(BankUpadateActivity.this);
		} else {
			// Loading needs a logged-in user because LoadDataTask reads mUser.doctorId.
			if (mUser != null) {
				DialogUtil.showProgress(BankUpadateActivity.this);
				new LoadDataTask().execute();
			}
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread even though messages come from the worker threads in leftOnclick and rightOnclick.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch(msg.what){
			// Message 0 reloads the list from scratch; message 1 only redraws the current data.
			case 0:
				if (!NetUtil.isNetWork(BankUpadateActivity.this)) {
					DialogUtil.showMyToast(BankUpadateActivity.this);
				} else {
					DialogUtil.showProgress(BankUpadateActivity.this);
					// The list is cleared before the task runs because the task appends and does
					// not replace.
					mListData.clear();
					mAdapter.notifyDataSetChanged();
					new LoadDataTask().execute();
				}
				break;
			case 1:
				mAdapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	private class LoadDataTask extends AsyncTask<Void,Void,Void>{
		BankUpdateRes4Json r4j;
		@Override
		protected void onCancelled() {	
			
		}
		
		@Override
		protected Void doInBackground(Void... params) {	
			if (!isCancelled()) {
				try {
					r4j = BankUpdateService.getInstance().getBankListByDoctId(mUser.doctorId);
				} catch (Exception e) {
					e.printStackTrace();
					// A thrown exception becomes a failed result carrying the error text, so
					// onPostExecute still has a result to read and shows that text as a toast.
					r4j = new BankUpdateRes4Json(false,"调用接口异常！"+e.getMessage());
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			if(r4j.success){
				mListData.addAll(r4j.data);
				mAdapter.notifyDataSetChanged();
			}else{
				showToast(r4j.msg);
			}
			super.onPostExecute(result);
		}
	}

	
	/**
	 * 长按弹出框的左边按钮点击事件
	 */
	@Override
	public void leftOnclick() {
	       myDialog.dismiss();
	       myDialog2.dismiss();
	       currentItemView.setBackgroundColor(getResources().getColor(android.R.color.white));
	       
	       DialogUtil.showProgress(BankUpadateActivity.this);
	       // The card is taken from the position recorded at tap time before the thread starts, so
	       // the thread never touches mListData.
	       final BankUpdateRes4Json.BankData bank = mListData.get(longClickPosition);
	       new Thread() {
				BaseBeanMy oc = null;
				public void run() {
					Message message = new Message();
					// Gives the worker thread its own message queue, so calls that need a Looper
					// on the current thread can run here.
					Looper.prepare();
					try {
						oc =BankUpdateService.getInstance().setDefaultBank(bank.doctorId,
															              bank.id);
						if (oc.success) {
							message.what = 0;
							showToast(oc.msg);
						} else {
							showToast(oc.msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Sent in finally so the handler gets a message even when the service call
						// throws.
						myHandler.sendMessage(message);
					}
					DialogUtil.dismissProgress();
					// Quitting before loop() lets loop() deliver the messages already due on this
					// thread's queue and then return, so the thread ends.
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}.start();
	}

	/**
	 * 长按弹出框的右边按钮点击事件
	 */
	@Override
	public void rightOnclick() {
	       myDialog.dismiss();
	       myDialog2.dismiss();
	       currentItemView.setBackgroundColor(getResources().getColor(android.R.color.white));
	       //添加进入“删除银行卡”
	       new AlertDialog.Builder(this)
			.setTitle("删除银行卡").setMessage("确定删除该银行卡？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					DialogUtil.showProgress(BankUpadateActivity.this);
					final BankUpdateRes4Json.BankData bank = mListData.get(longClickPosition);
					new Thread() {
						BaseBeanMy oc = null;

						public void run() {
							Message message = new Message();
							Looper.prepare();
							try {
								oc = BankUpdateService.getInstance().deleteBankByDoctId(bank.doctorId,
																						bank.id);
								if (oc.success) {
									// The reload triggered by what = 0 clears the list.
									message.what = 0;
									showToast(oc.msg);
								} else {
									showToast(oc.msg);
								}
							} catch (Exception e) {
								// Any exception, including a null result, is reported with a fixed
								// message instead of the server's text.
								showToast("服务器返回的数据异常！");
								e.printStackTrace();
							} finally {
								myHandler.sendMessage(message);
							}
							DialogUtil.dismissProgress();
							Looper.myLooper().quitSafely();
							Looper.loop();
						}
					}.start();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			}).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A reload happens only for result code 1 with a "result" extra equal to "1". Any other
		// code, missing data or missing extras leaves the list as it is.
		switch (resultCode) {
		case 1:
			if(data != null){
				Bundle bundle = data.getExtras();
				if(bundle != null){
					String isSuccess = bundle.getString("result");
					if("1".equals(isSuccess)){
						DialogUtil.showProgress(BankUpadateActivity.this);
						mListData.clear();
						mAdapter.notifyDataSetChanged();
						if (!NetUtil.isNetWork(BankUpadateActivity.this)) {
							DialogUtil.showMyToast(BankUpadateActivity.this);
							return;
						}
						new LoadDataTask().execute();
					}
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
