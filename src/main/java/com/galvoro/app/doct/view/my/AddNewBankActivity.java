/*
 * Collects a new bank card for the logged-in user and submits it to the server. onCreate sets up
 * the form and fills the account-holder field from the user, then locks that field. It then shows
 * a progress dialog and starts LoadDataTask, whose onPostExecute fills the bank spinner and
 * valueMap from the server's bank list. Pressing OK checks connectivity and calls addBnakSubmit.
 * That method checks the fields in a fixed order, stops with a toast at the first failure, and
 * otherwise posts the card on a worker thread. A successful add returns result code 1 with extra
 * "result" set to "1" and closes the screen.
 */
package com.galvoro.app.doct.view.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BankUpdateRes4Json;
import com.galvoro.app.doct.entity.QueryBankListRes4Json;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.BankUpdateService;
import com.galvoro.app.doct.util.NetUtil;
import com.galvoro.app.doct.view.qa.CommonlyUsedTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddNewBankActivity extends LoginIcareFilterActivity {
	private Spinner sp_bank;
	private UserInfo mUser;
	private EditText et_card_id;// 银行卡号
	private EditText et_khr_name;
	private EditText et_khr_sfzhm;
	private EditText et_open_bank;
	private Button btn_ok;
	private ArrayAdapter<String> arrayAdapter;
	private CheckBox cb_sfmr;
	/**
	 * Mirrors the checkbox state and is read only at submit time, where it decides whether
	 * defaultFlag becomes "Y".
	 */
	private boolean isMr;
	private String defaultFlag="N";// 是否设为默认
	/**
	 * Keys are the bank descriptions shown in the spinner, so the spinner's selected text is
	 * turned back into a bank code here; if two banks share a description, the later put
	 * overwrites the earlier code.
	 */
	private Map<String, String> valueMap =new HashMap<String, String>();//value值是银行的code
	/**
	 * Backing list handed to arrayAdapter, so arrayAdapter.add in onPostExecute grows this same
	 * list.
	 */
	private ArrayList<String> bankList=new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_add_bank);
		setTitle("添加银行卡");
		// mUser must be non-null here because its name is read straight away to fill the locked
		// account-holder field.
		mUser = getUser_2();
		
		et_khr_name =  (EditText) super.findViewById(R.id.et_khr_name);
		et_khr_name.setText(mUser.name);
		et_khr_name.setEnabled(false);
		et_khr_sfzhm =  (EditText) super.findViewById(R.id.et_khr_sfzhm);
		// Restricts ID-number input to the ten digits plus x and X; getInputType reports the
		// number input class to the keyboard.
		et_khr_sfzhm.setKeyListener(new NumberKeyListener() {

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_NUMBER;
			}

			@Override
			protected char[] getAcceptedChars() {
				char[] numberChars = { '1', '2', '3', '4', '5', '6', '7', '8',
						'9', '0','x','X' };
				return numberChars;
			}
		});
		et_card_id =  (EditText) super.findViewById(R.id.et_card_id);// 银行卡号
		et_open_bank = (EditText) super.findViewById(R.id.et_open_bank);
		arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, bankList);
		sp_bank = (Spinner) super.findViewById(R.id.sp_bank);
		//设置下拉列表的风格       
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//将adapter 添加到spinner中 
		sp_bank.setAdapter(arrayAdapter);
		cb_sfmr = (CheckBox) super.findViewById(R.id.cb_sfmr);
		cb_sfmr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isMr=isChecked;
			}
		});
		btn_ok = (Button) super.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetUtil.isNetWork(AddNewBankActivity.this)) {
					DialogUtil.showMyToast(AddNewBankActivity.this);
					return;
				}else {
					addBnakSubmit();
				}
				
			}
		});
		// Dismissed in LoadDataTask.onPostExecute once the bank list request has finished.
		DialogUtil.showProgress(this);
		new LoadDataTask().execute();
	}
	/**
	 * 手动校验添加银行卡信息提交
	 */
	private void addBnakSubmit() {
		final String bankCardNo = et_card_id.getText().toString();
		String accountName = et_khr_name.getText().toString();
		// The spinner has no selection while the bank list is empty (still loading or failed),
		// which gives "" and is rejected further down.
		String bankName = sp_bank.getSelectedItem() == null ? "" : sp_bank.getSelectedItem().toString();
		
		
		String openBank = et_open_bank.getText().toString();
		// The checks run in this order: card number present, card number check, holder name, ID
		// number, bank chosen, opening branch; only the first failing check is reported.
		if ("".equals(bankCardNo)) {
			Toast.makeText(this, "请输入您的银行卡号", Toast.LENGTH_SHORT).show();
			et_card_id.clearFocus();
		} else if(!CommonlyUsedTools.checkBankCard(bankCardNo)){
			Toast.makeText(this, "银行卡号校验失败", Toast.LENGTH_SHORT).show();
		}else if ("".equals(accountName)) {
			Toast.makeText(this, "请输入您的开户人姓名", Toast.LENGTH_SHORT).show();
			et_khr_name.clearFocus();
		}else{
			final String cardNo = et_khr_sfzhm.getText() == null ? "" : et_khr_sfzhm
					.getText().toString();
			if(cardNo.equals("")){
				showToast( "请输入身份证号码");
				et_khr_sfzhm.clearFocus();
				return;
			}else{
				// IDCardValidate returns "" for a valid number and a message otherwise; an
				// exception's text is also treated as a failure message, so either case shows a
				// toast and stops.
				String cardNoStr="";
				try {
					cardNoStr = CommonlyUsedTools.IDCardValidate(cardNo
							.toLowerCase());
				} catch (Exception e) {
					cardNoStr = e.toString();
				}
				if(!cardNoStr.equals("")){
					showToast(cardNoStr);
					return;
				}
			}
			if ("".equals(bankName)) {
				Toast.makeText(this, "请输选择开户行", Toast.LENGTH_SHORT).show();
				et_khr_name.clearFocus();
			}else{
				// Looks up the code for the chosen description, filled by LoadDataTask from the
				// same server response as the spinner entries.
				final String bankCode=valueMap.get(bankName);
				if ("".equals(openBank)) {
					Toast.makeText(this, "请输入您的开户行信息", Toast.LENGTH_SHORT).show();
					et_open_bank.clearFocus();
				} else{
					// defaultFlag is only ever set to "Y" here, so a card is marked default only
					// when the checkbox was ticked.
					if(isMr){
						defaultFlag="Y";
					}
					DialogUtil.showProgress(this);
					final String idCardNo=cardNo;
					new Thread(){
						BankUpdateRes4Json result=null;
						public void run() {
							// The looper lets Toast run on this worker thread. It is quit before
							// Looper.loop() below, so the thread ends once its messages are handled.
							Looper.prepare();
							try {
								result=BankUpdateService.getInstance().addNewBank(mUser.doctorId, "", bankCardNo, accountName, openBank, bankCode,idCardNo, defaultFlag);
								if(result.success){
									Toast.makeText(AddNewBankActivity.this,result.msg,Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(AddNewBankActivity.this,result.msg,Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Toast.makeText(AddNewBankActivity.this,"服务器返回的数据异常！",Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}
							DialogUtil.dismissProgress();
							// Only a successful add closes the screen; on failure or exception the
							// form stays open so the user can correct it.
							if (result != null && result.success) {
								Intent intent=new Intent();
								intent.putExtra("result", "1");
								setResult(1, intent);
								finish();
							}
							Looper.myLooper().quitSafely();
							Looper.loop();
						};
					}.start();
				}
					
			}			
		}
	}
	/**
	 * Fetches the bank list off the UI thread; onPostExecute runs on the UI thread and fills the
	 * spinner adapter and valueMap together.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		QueryBankListRes4Json queryResult=null;
		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				try {
					queryResult=BankUpdateService.getInstance().listBankManage();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			// When the response reports failure, the server message is shown; when the request
			// threw, queryResult stays null, nothing is shown and the spinner stays empty.
			if(queryResult != null && queryResult.success){
				for (int i = 0; i < queryResult.data.size(); i++) {
					arrayAdapter.add(queryResult.data.get(i).bankDesc);
					valueMap.put(queryResult.data.get(i).bankDesc, queryResult.data.get(i).bankCode);
				}
			} else if (queryResult != null) {
				DialogUtil.showToasMsg(AddNewBankActivity.this, queryResult.msg);
			}
			super.onPostExecute(result);
		}
		@Override
		protected void onCancelled() {
			
		}
	}	
}
