/*
 * Edits a doctor's phone consultation offer (duration, fee and description), prefilled from intent
 * extras, and saves it to the server as service type 2. Submitting reads the three on-screen
 * fields, requires the duration to parse as a number and the fee to parse and be at least 30. It
 * then calls MySettingRoomService.saveOrUpdateService on a background thread while a progress
 * dialog shows. On success it returns result code 1 with extra "result" set to "1" and finishes;
 * otherwise it shows the server message.
 */
package com.galvoro.app.doct.view.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.MySettingRoomService;

public class PhoneSettingActivity extends LoginIcareFilterActivity{
	private UserInfo mUser;
	/**
	 * When null or empty, success shows a fixed "added" toast instead of the server message.
	 */
	private String phoneSupplyId;
    private TextView tv_phone_time,tv_phone_coast;
    private EditText et_serviceDesc;
	private String service_cost,service_limit_value,service_desc;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.page_myphone_setting);
	    this.setTitle("电话咨询设置");
	    
	    // The doctorId of this user is sent with every save.
	    mUser=this.getUser_2();
	    phoneSupplyId=this.getIntent().getStringExtra("phoneSupplyId");
	    service_cost=this.getIntent().getStringExtra("service_cost");
	    service_limit_value=this.getIntent().getStringExtra("service_limit_value");
	    service_desc=this.getIntent().getStringExtra("service_desc");
	    mUser=this.getUser_2();
	    initView();
	}
	
	private void initView(){
		tv_phone_time=(TextView) findViewById(R.id.tv_phone_time);
		tv_phone_time.setText(service_limit_value);
		tv_phone_coast=(TextView) findViewById(R.id.tv_phone_coast);
		tv_phone_coast.setText(service_cost);	
		et_serviceDesc = (EditText) findViewById(R.id.et_serviceDesc);	
		et_serviceDesc.setText(service_desc);
		tv_phone_submit = (TextView) findViewById(R.id.tv_phone_submit);	
		tv_phone_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submitData();		
			}
		});		
	}
	
	private TextView tv_phone_submit;
	private void submitData(){
		// Screen values overwrite the extras read in onCreate, so what is shown is what gets
		// saved.
		service_limit_value=tv_phone_time.getText().toString();
		service_cost=tv_phone_coast.getText().toString();
		service_desc=et_serviceDesc.getText().toString();
		try{
			// Only the parse is checked; the original string is sent. "15" passes, while "abc"
			// shows a toast and stops.
			Double.parseDouble(service_limit_value);
		}catch(Exception e){
			showToast("请输入正确的通话时长");
			return;
		}
		try{
			// "29.9" is rejected with the minimum-fee message, "30" passes, and an empty field
			// fails the parse.
			Double obj=Double.parseDouble(service_cost);
			if(obj<30){
				DialogUtil.showToasMsg(this, "费用最低30元");
				return;
			}
		}catch(Exception e){
			showToast("请输入正确的费用");
			return;
		}
		DialogUtil.showProgress(this);
		new Thread(){
			BaseBeanMy oc = null;
			@Override
			public void run() {
				// Gives the worker thread a Looper, which Android toasts need when they are
				// created off the main thread.
				Looper.prepare();
				try {
					// The last argument selects the service type; the video and picture-and-text
					// screens pass 3 and 4.
					oc = MySettingRoomService.getInstance().saveOrUpdateService(mUser.doctorId, phoneSupplyId, service_cost, service_limit_value, service_desc, 2);
					if (oc.success) {
						if(phoneSupplyId!=null&&!"".equals(phoneSupplyId)){
							showToast(oc.msg);
						}else{
							showToast("新增成功");
						}
						Intent intent = new Intent();
						intent.putExtra("result","1");
						// Result code 1 and the "result" extra are what the calling screen
						// receives.
						setResult(1,intent);
						finish();						
					} else {
						showToast(oc.msg);
					}
				} catch (Exception e) {
					// Any exception, including a null response reaching oc.success, ends here with
					// a generic toast.
					showToast("服务器返回的数据异常！");
					e.printStackTrace();
				}
				// Reached on the success, failure and exception paths, so the progress dialog is
				// always closed.
				DialogUtil.dismissProgress();
				Looper.myLooper().quitSafely();
				Looper.loop(); // 进入loop中的循环，查看消息队列
			};
		}.start();
	}
}
