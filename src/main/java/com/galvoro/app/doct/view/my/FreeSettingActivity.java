/*
 * Edits the doctor's free-consultation setting: start date, end date and head count. Existing
 * values come in as intent extras; without freeSupplyId all four fields start empty and an empty
 * id is sent. submitData checks the fields in order, then calls openFreeService on a worker
 * thread. On success it returns result code 1 with extra "result" = "1" and finishes, which is the
 * same pair BankUpadateActivity's onActivityResult checks for.
 */
package com.galvoro.app.doct.view.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solsanix.app.util.DateDialogUtil;
import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.MySettingRoomService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FreeSettingActivity extends LoginIcareFilterActivity {

	private TextView tv_chose_time_start;
	private TextView tv_chose_time_end;
	private TextView tv_free_coast;
	private TextView tv_free_submit;
	private UserInfo mUser;
	
	private String freeSupplyId;
	private String service_count;
	private String service_start_time;
	private String service_end_time;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_myfree_setting);
		setTitle("我的义诊设置");
		
		mUser = getUser_2();

		freeSupplyId       = getIntent().getStringExtra("freeSupplyId");
		service_count      = getIntent().getStringExtra("service_limit_value");
		service_start_time = getIntent().getStringExtra("service_start_time");
		service_end_time   = getIntent().getStringExtra("service_end_time");
		
		// A missing id means a new setting, so the other three values are blanked too and no
		// partial extras are shown.
		if(freeSupplyId==null){
			freeSupplyId = "";
			service_count = "";
			service_start_time = "";
			service_end_time = "";
		}

		mUser = getUser_2();

		tv_chose_time_start = (TextView) findViewById(R.id.tv_chose_time_start);
		tv_chose_time_end = (TextView) findViewById(R.id.tv_chose_time_end);
		tv_free_coast = (TextView) findViewById(R.id.tv_free_coast);
		tv_free_coast.setText(service_count);
		tv_free_submit = (TextView) findViewById(R.id.tv_free_submit);
		
		tv_chose_time_start.setText(service_start_time);
		tv_chose_time_end.setText(service_end_time);
		
		tv_chose_time_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker writes the chosen date into the TextView, and submitData reads the
				// value back from there.
				DateDialogUtil.afterTodayAutoSetTextView(FreeSettingActivity.this,tv_chose_time_start);
			}
		});
		
		tv_chose_time_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateDialogUtil.afterTodayAutoSetTextView(FreeSettingActivity.this, tv_chose_time_end);
			}
		});
		
		tv_free_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submitData();
			}
		});
	}
	
	/**
	 * 提交数据验证
	 */
	private void submitData() {
		
		//判断时间
		final String freeCount = tv_free_coast.getText().toString();
		final String startTime = tv_chose_time_start.getText().toString();
		final String endTime   = tv_chose_time_end.getText().toString();
		
		if(startTime == null || "".equals(startTime)){
			showToast("请输入义诊起始时间");
	        return;
		}
		
		if(endTime == null || "".equals(endTime)){
			showToast("请输入义诊结束时间");
	        return;
		}
		
		// Only a start later than the end is rejected; the same day for both is accepted.
		if( (compare_date(startTime, endTime)) > 0){
			showToast("义诊起始时间不能大于结束时间");
			return;
		}
		
		// "".endsWith(freeCount) is true only when freeCount is empty, so this works as an
		// emptiness check.
		if(freeCount == null || "".endsWith(freeCount)){
			showToast("请输入义诊人数");
			return;
		}
		DialogUtil.showProgress(this);
		new Thread() {
			BaseBeanMy oc = null;

			public void run() {
				// This uses the same Looper pattern as BankUpadateActivity: prepare here, then
				// quitSafely and loop at the end, so queued messages are delivered before the
				// thread exits.
				Looper.prepare();
				try {
					// Arguments go in the order doctor id, start, count, setting id, end; the
					// setting id is empty for a new setting.
					oc = MySettingRoomService.getInstance().openFreeService(mUser.doctorId,
																			startTime,
																			freeCount,
																			freeSupplyId,
																			endTime);
					if (oc.success) {
						showToast(oc.msg);
						Intent intent = new Intent();
						intent.putExtra("result","1");
						// The result is set before finish() so the calling screen receives it.
						setResult(1,intent);
						finish();
					} else {
						showToast(oc.msg);
					}
				} catch (Exception e) {
					showToast("服务器返回的数据异常！");
					e.printStackTrace();
				}
				DialogUtil.dismissProgress();
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}
	
	//判断时间大小
	public int compare_date(String DATE1, String DATE2) {

		int back_value = 0;

		// Both strings are parsed as yyyy-MM-dd and compared by milliseconds, giving 1, -1 or 0.
		// If either parse fails, the value stays 0, so unparsable text counts as equal and passes
		// the start-before-end check.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		try {

			Date dt1 = df.parse(DATE1);

			Date dt2 = df.parse(DATE2);

			if (dt1.getTime() > dt2.getTime()) {

				back_value = 1;

			} else if (dt1.getTime() < dt2.getTime()) {

				back_value = -1;

			} else {

				back_value = 0;

			}

		} catch (Exception exception) {

			exception.printStackTrace();

		}

		return back_value;

	}
}
