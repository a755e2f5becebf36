/*
 * Edits the fee for a doctor's picture-and-text consultation and saves it to the server as service
 * type 4. The supply id from the intent becomes an empty string when absent, and the fee extra
 * prefills the field. Submitting requires a non-empty fee that parses as a number and is at least
 * 10. It then calls saveOrUpdateService on a background thread with an empty duration and
 * description. Success returns result code 1 to the caller and finishes.
 */
package com.galvoro.app.doct.view.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.MySettingRoomService;

public class PhotoAndTextSettingActivity extends LoginIcareFilterActivity {
	private UserInfo mUser;
	private String photoSupplyId;
    private TextView tv_photo_fee;
	private String service_cost;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.page_myphoto_setting);
	    this.setTitle("图文咨询设置");	    
	    photoSupplyId=this.getIntent().getStringExtra("photoSupplyId");
	    // Guarantees the service call gets a non-null id.
	    if(photoSupplyId==null){
	    	photoSupplyId="";
	    }
	    service_cost=this.getIntent().getStringExtra("service_cost");
	    mUser=this.getUser_2();
	    initView();
	}
	
	private void initView(){
		tv_photo_fee=(TextView) findViewById(R.id.tv_photo_fee);
		tv_photo_fee.setText(service_cost);	
		tv_photo_submit = (TextView) findViewById(R.id.tv_photo_submit);	
		tv_photo_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submitData();		
			}
		});		
	}
	
	private TextView tv_photo_submit;
	private void submitData(){
		// Final so the anonymous thread below can capture it.
		final String photoFee = tv_photo_fee.getText().toString();
		// An empty field gets its own prompt before the numeric parse is tried.
		if(photoFee==null||"".equals(photoFee)){
			showToast("请输入价格");
			return;	
		}
		double photoFeeDoubl;
		try{
			photoFeeDoubl=Double.parseDouble(photoFee);
		}catch(Exception e){
			showToast("请输入正确的费用");
			return;
		}
		// "9.5" is rejected, "10" is accepted.
		if(photoFeeDoubl<10){
			DialogUtil.showToasMsg(this, "费用最低10元");
			return;
		}
		DialogUtil.showProgress(this);
		new Thread(){
			BaseBeanMy oc = null;
			@Override
			public void run() {
				Looper.prepare();
				try {
					// This service has no duration or description, so both are sent as empty
					// strings with type 4.
					oc = MySettingRoomService.getInstance().saveOrUpdateService(mUser.doctorId, photoSupplyId, photoFee, "", "", 4);
					if (oc.success) {
						// Unlike the phone and video screens, success always shows the server
						// message, whether or not an id was passed in.
						showToast(oc.msg);
						Intent intent = new Intent();
						intent.putExtra("result","1");
						setResult(1,intent);
						finish();						
					} else {
						showToast(oc.msg);
					}
				} catch (Exception e) {
					showToast("服务器返回的数据异常！");
					e.printStackTrace();
				}
				// Runs after both the success and the exception path, so the progress dialog is
				// always closed.
				DialogUtil.dismissProgress();
				Looper.myLooper().quitSafely();
				Looper.loop(); // 进入loop中的循环，查看消息队列
			};
		}.start();
	}
}
