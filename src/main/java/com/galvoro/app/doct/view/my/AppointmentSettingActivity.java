/*
 * Shows a doctor's appointment-service state and lets them apply to open the service. onCreate
 * reads the appointmentInfo list and the appStatus string from the launching Intent and picks a
 * layout from the status. For "5" or "6" it hides the submit button and writes fixed text into the
 * description field. For "1" it hides the second section and lists each schedule entry through
 * initUI. Any other value shows the second section with the submit button. submitData sends the
 * description as an ApplyAppointBill on a worker thread and, on success, returns result code 1 and
 * finishes.
 */
package com.galvoro.app.doct.view.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginIcareFilterActivity;
import com.galvoro.app.doct.entity.ApplyAppointBill;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.MyPrivadeServiceNewRes4Json;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.MySettingRoomService;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约服务相关页面
 */
public class AppointmentSettingActivity extends LoginIcareFilterActivity {
	private UserInfo mUser;
	private LinearLayout ll_my_service;
	private TextView tv_appoint_submit;
	private EditText et_service_desc;
	private LinearLayout ll_second_type;
	private String allIdStr = "";
	/**
	 * The initial empty list is replaced by the Intent extra in onCreate, so initUI iterates
	 * whatever list the caller passed.
	 */
	public List<MyPrivadeServiceNewRes4Json.AppointmentInfo> appointmentInfo = new ArrayList<MyPrivadeServiceNewRes4Json.AppointmentInfo>();
	private String appStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_myappoingtment_setting);
		setTitle("诊疗预约设置");
		mUser = getUser_2();
		Intent intent = getIntent();
		appointmentInfo = (List<MyPrivadeServiceNewRes4Json.AppointmentInfo>) intent
				.getSerializableExtra("appointmentInfo");
		appStatus = intent.getStringExtra("appStatus");
		mUser = getUser_2();
		et_service_desc = (EditText) findViewById(R.id.et_service_desc);
		ll_second_type = (LinearLayout) findViewById(R.id.ll_second_type);
		tv_appoint_submit = (TextView) findViewById(R.id.tv_appoint_submit);
		// Comparing on the constant keeps a missing appStatus (null) out of these branches; it
		// falls through to the default branch.
		if ("5".equals(appStatus)) {
			tv_appoint_submit.setVisibility(View.GONE);
			ll_second_type.setVisibility(View.VISIBLE);
			et_service_desc.setText("正在申请开启服务");
		} else if ("6".equals(appStatus)) {
			tv_appoint_submit.setVisibility(View.GONE);
			ll_second_type.setVisibility(View.VISIBLE);
			et_service_desc.setText("审核不通过");
		} else if ("1".equals(appStatus)) {
			ll_second_type.setVisibility(View.GONE);
			initUI();
		}else {
			ll_second_type.setVisibility(View.VISIBLE);
		}
		tv_appoint_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitData();

			}
		});
	}

	/**
	 * 提交网络请求申请业务准备
	 */
	private void submitData() {
		final String serviceDesc = et_service_desc.getText().toString();
		// Only empty text is rejected; text made only of spaces is submitted as it is.
		if (serviceDesc == null || "".equals(serviceDesc)) {
			showToast("请输入文字申请");
		} else {
			final ApplyAppointBill bill = new ApplyAppointBill();
			// The bill carries just the doctor id and the typed description.
			bill.doctorId = mUser.doctorId;
			bill.serviceDesc = serviceDesc;
			DialogUtil.showProgress(this);
			new Thread() {
				BaseBeanMy result = null;

				public void run() {
					// Needed for showToast on this worker thread. The looper is quit once its
					// pending messages are handled, so the thread ends.
					Looper.prepare();
					try {
						result = MySettingRoomService.getInstance()
								.submitAppointBill(bill);
						// On success the toast, the result (code 1, extra "result" = "1") and
						// finish are all issued before the progress dialog is dismissed below.
						if (result.success) {
							showToast(result.msg);
							Intent intent = new Intent();
							intent.putExtra("result", "1");
							setResult(1, intent);
							finish();

						} else {
							showToast(result.msg);
						}
					} catch (Exception e) {
						showToast("服务器返回的数据异常！");
						e.printStackTrace();
					}
					DialogUtil.dismissProgress();
					Looper.myLooper().quitSafely();
					Looper.loop();
				};
			}.start();
		}

	}

	private void initUI() {
		ll_my_service = (LinearLayout) findViewById(R.id.ll_my_service);
		LayoutInflater inflater = getLayoutInflater();// 实例化布局
		// One inflated row per schedule entry, appended to ll_my_service in list order.
		for (int i = 0; i < appointmentInfo.size(); i++) {
			View itemView = inflater.inflate(R.layout.list_item_my_sch, null);
			// 时间地点类型人数
			TextView tv_sc_time = (TextView) itemView
					.findViewById(R.id.tv_sc_time);
			// Day and time are joined with no separator between them.
			tv_sc_time.setText(appointmentInfo.get(i).schedule_day
					+ appointmentInfo.get(i).schedule_time);
			TextView tv_sc_place = (TextView) itemView
					.findViewById(R.id.tv_sc_place);
			// Each empty field gets placeholder text instead; a non-empty max_num gets a suffix,
			// so "20" is shown as "20人".
			if ("".equals(appointmentInfo.get(i).schedule_place)) {
				tv_sc_place.setText("未设置出诊地点");
			} else {
				tv_sc_place.setText(appointmentInfo.get(i).schedule_place);
			}
			TextView tv_sc_type = (TextView) itemView
					.findViewById(R.id.tv_sc_type);
			if ("".equals(appointmentInfo.get(i).schedule_type)) {
				tv_sc_type.setText("未设置出诊类型");
			} else {
				tv_sc_type.setText(appointmentInfo.get(i).schedule_type);
			}

			TextView tv_sc_count = (TextView) itemView
					.findViewById(R.id.tv_sc_count);
			if ("".equals(appointmentInfo.get(i).max_num)) {
				tv_sc_count.setText("未设置出诊人数");
			} else {
				tv_sc_count.setText(appointmentInfo.get(i).max_num + "人");
			}
			TextView tv_sc_reson = (TextView) itemView
					.findViewById(R.id.tv_sc_reson);
			if ("".equals(appointmentInfo.get(i).constraint_desc)) {
				tv_sc_reson.setText("未设置加号条件");
			} else {
				tv_sc_reson.setText(appointmentInfo.get(i).constraint_desc);
			}
			ll_my_service.addView(itemView);
		}

	}

}
